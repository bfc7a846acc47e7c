/*
 * A plain mutable bean with no checks: the strings stay null and type stays 0 until set. The
 * native listener receives it in onADReady and onADClick.
 */
package com.aiming.mdt.sdk.bean;

/**
 * What an app needs to show a native ad: its texts, icon and the network type it came from.
 */
public class AdInfo {
    /**
     * An int whose values are set by whatever fills the bean; nothing here reads or checks it.
     */
    private int type;
    private String title;
    private String desc;
    private String iconUrl;
    private String callToActionText;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public void setCallToActionText(String callToActionText) {
        this.callToActionText = callToActionText;
    }
}
