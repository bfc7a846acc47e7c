/*
 * Holds a request and its outcome in one object. url, method and headers are fixed at build time,
 * while NetworkExecutor writes responseCode and respMsg straight into the package-private fields.
 * Both builders take a body, GET included, and the headers map is stored as given, not copied.
 */
package com.aiming.mdt.sdk.common.network;

import java.util.Map;

/**
 * One request for NetworkExecutor, and after it has run, its status and message.
 */
public class NetworkInfo {
    final String url;
    final String method;
    final Map<String, String> headers;
    byte[] reqContent;
    int responseCode;
    /**
     * Both are 0 and null until a request has run. After a failure, respMsg holds the exception
     * text.
     */
    String respMsg;

    private NetworkInfo(String url, String method, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.reqContent = body;
    }

    public static NetworkInfo buildPostInfo(String url, Map<String, String> headers, byte[] body) {
        return new NetworkInfo(url, "POST", headers, body);
    }

    public static NetworkInfo buildGetInfo(String url, Map<String, String> headers, byte[] body) {
        return new NetworkInfo(url, "GET", headers, body);
    }

    public void setReqContent(byte[] reqContent) {
        this.reqContent = reqContent;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getRespMsg() {
        return respMsg;
    }
}
