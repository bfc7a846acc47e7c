/*
 * Carries the mid and client SDK values; with no setters or constructor shown, both stay at their
 * defaults, 0 and null.
 */
package com.pelderix.ads;

/**
 * Client data HttpRequest sends with a request: the Client-SDK header goes out only when mid is 2.
 */
public class AdData {
    private int mid;
    private String clientSdk;

    public int getMid() {
        return mid;
    }

    public String getClientSdk() {
        return clientSdk;
    }
}
