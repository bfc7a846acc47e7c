/*
 * Holder for one /cl answer: the campaign list and the skip seconds. campaigns stays null until
 * setCampaigns runs.
 */
package com.pelderix.ads;

import java.util.LinkedList;

/**
 * The campaigns of one /cl answer, in answer order, and the placement's allowed skip seconds.
 */
public class CampaignResponse {
    private LinkedList<AdInfo2> campaigns;
    private int allowSkipSeconds;

    public LinkedList<AdInfo2> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(LinkedList<AdInfo2> campaigns) {
        this.campaigns = campaigns;
    }

    public void setAllowSkipSeconds(int allowSkipSeconds) {
        this.allowSkipSeconds = allowSkipSeconds;
    }
}
