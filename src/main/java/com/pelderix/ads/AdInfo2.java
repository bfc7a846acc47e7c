/*
 * Holds one ad's data: ids, text, media and store URLs, tracker lists, an expiry value and a
 * server code, with getters, setters and a JSON-like toString. Each public method also moves one
 * of two static counters. It reads opCounter or opCounterAlt, adds a fixed positive constant
 * written as a mix of bitwise and arithmetic steps, and stores the sum modulo 128 in a counter.
 * The parity of that sum picks a switch case or an if branch, but the field value stored or
 * returned is the same whichever case runs. Because the counters are static, their values depend
 * on the order of every earlier call on every instance.
 */
package com.pelderix.ads;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Fields left unset keep Java defaults: String and list fields are null, numbers zero and booleans
 * false. toString prints them as they are.
 */
public class AdInfo2 {
    // counters whose parity selects the branches taken in every accessor
    private static int opCounter = 0;
    /**
     * The counters start at 0 and 1, so their parities start opposite. Each update adds a positive
     * constant below 128 to a counter value in 0..127 and takes the result modulo 128, so the
     * counters never go negative and never leave 0..127.
     */
    private static int opCounterAlt = 1;
    private int action;
    private String adId;
    private String adName;
    private String adType;
    private String adUrl;
    private String apkUrl;         //下载包

    private String campaignId;
    private String cid;
    private ArrayList<String> clickTrackers; //点击监测

    private boolean cacheVideo;
    private ArrayList<String> impTrackers; //曝光监测
    private long expireAt; //过期时间
    private String description;
    private String googlePlayId; //google app唯一id
    private String iconUrl;

    private String mainImgUrl;

    private String packageName;    //app 包名

    private String playUrl;
    private double rating;         // google app 评分

    private ArrayList<String> resources;
    private String resourceMd5;    //resource md5
    private int serverCode;
    private String title;
    private String videoUrl;
    private boolean webview;


    public String getAdName() {
        int i = opCounter;
        // OR plus AND of two ints equals their sum, so this is opCounter + 11. With opCounter at
        // its initial 0 the result is 11, which is odd.
        int i1 = (i | 0xb) + (i & 0xb);
        opCounterAlt = i1 % 128;
        String adName;
        // An even sum selects case 0 and an odd one the default. Both read the same field, so the
        // returned name does not depend on the parity.
        switch (i1 % 2 == 0 ? 0 : 1) {
            case 0:
                {
                    adName = this.adName;
                    ((AdInfo2) null).superHashCode();
                    break;
                }
            default:
                adName = this.adName;
                break;
        }
        return adName;
    }

    public void setAdName(String adName) {
        int i = opCounter;
        int i1 = i ^ 0xffffffa8;
        int i2 = i & 0x57;
        int i3 = i | 0x57;
        // i2 | i3 is just i3, and i3 ^ i2 is i ^ 0x57, so twice the OR minus the XOR gives i + 87.
        // From opCounter 0 this stores 87, which is odd, in opCounterAlt and selects case 1.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        opCounterAlt = i4 % 128;
        switch (i4 % 2 == 0 ? 0 : 1) {
            case 1:
                this.adName = adName;
                break;
            default:
                {
                    this.adName = adName;
                    int length = ((Object[]) null).length;
                    break;
                }
        }
    }

    public String getCampaignId() {
        int i = opCounter;
        int i1 = -(-86);
        int i2 = (i | i1) + (i & i1);
        int i3 = ((i2 & -1) << 1) + (-1 ^ i2);
        opCounterAlt = i3 % 128;
        String campaignId;
        switch (i3 % 2 == 0 ? 69 : 29) {
            case 29:
                campaignId = this.campaignId;
                break;
            default:
                {
                    campaignId = this.campaignId;
                    int length = ((Object[]) null).length;
                    break;
                }
        }
        int i4 = opCounter;
        int i5 = -75;
        int i6 = -i5;
        int i7 = i6 & ~i4 | ~i6 & i4;
        int i8 = -((i4 & -i5) << 1);
        int i9 = ((-i8 & i7) << 1) + (-i8 ^ i7);
        opCounterAlt = i9 % 128;
        if (i9 % 2 == 0) {}
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        int i = opCounterAlt;
        int i1 = -101;
        // Twice (101 | i) minus (i ^ 101) is i + 101, which is stored in opCounter.
        int i2 = ((-i1 | i) << 1) - (i ^ -i1);
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        this.campaignId = campaignId;
        // This reads opCounterAlt again, which this method has not changed, and overwrites
        // opCounter. Only opCounterAlt + 45 remains in opCounter on return.
        int i3 = opCounterAlt + 45;
        opCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 1 : 0) {
            case 1:
                {
                    int i4 = 67 / 0;
                    break;
                }
            default:
                break;
        }
    }

    public void setAdId(String adId) {
        int i = opCounter;
        int i1 = -(-77);
        int i2 = i - ~-(~i1 & ~0 | i1 & 0) - 1;
        int i3 = -1;
        int i4 = (i2 | i3) + (i2 & i3);
        opCounterAlt = i4 % 128;
        if (i4 % 2 == 0) {}
        this.adId = adId;
        int i5 = opCounterAlt;
        int i6 = -9;
        int i7 = -i6;
        int i8 = -i6;
        int i9 = ~i8 ^ i5;
        // Twice (i5 & 9) plus (i5 ^ 9) is i5 + 9. This reads the opCounterAlt just written, so
        // starting from opCounter 0 the chain runs 0 → 77 → 86.
        int i10 = ((i5 & i8) << 1) + (i7 & ~i5 | ~i7 & i5);
        opCounter = i10 % 128;
        if (i10 % 2 != 0) {}
    }

    public String getTitle() {
        // This is opCounterAlt + 75. From the initial 1 it gives 76, which is even, so case 7
        // runs.
        int i = opCounterAlt + 76 - 1;
        opCounter = i % 128;
        String title;
        switch (i % 2 != 0 ? 36 : 7) {
            case 7:
                title = this.title;
                break;
            default:
                {
                    title = this.title;
                    int length = ((Object[]) null).length;
                    break;
                }
        }
        int i1 = opCounter;
        int i2 = -7;
        int i3 = -i2;
        int i4 = (i3 & i1 | i1 ^ i3) << 1;
        int i5 = -i2;
        int i6 = (i5 | i1) & ~(i1 & i5);
        // i4 is 2 * (i1 | 7) and -i6 is -(i1 ^ 7). Adding them the AND/XOR way gives i1 + 7, so
        // opCounterAlt ends as opCounter + 7.
        int i7 = ((-i6 & i4) << 1) + (-i6 ^ i4);
        opCounterAlt = i7 % 128;
        if (i7 % 2 == 0) {}
        return title;
    }

    public void setTitle(String title) {
        int i = 1;
        int i1 = opCounterAlt;
        int i2 = -101;
        int i3 = -i2;
        int i4 = ~i3 ^ i1;
        int i5 = i3 & i1;
        int i6 = -i2;
        int i7 = i1 & i6 | i1 ^ i6;
        // i7 is i1 | 101 and i5 is i1 & 101, so i5 | i7 is i7. Twice i7 minus their XOR gives
        // opCounterAlt + 101.
        int i8 = ((i5 | i7) << 1) - (i7 ^ i5);
        opCounter = i8 % 128;
        if (i8 % 2 != 0) {}
        this.title = title;
        int i9 = opCounterAlt + 82;
        // Twice (-1 | i9) is -2 and subtracting (i9 ^ -1) adds i9 + 1, so the result is i9 - 1.
        // opCounter therefore ends as opCounterAlt + 81; from 1 that is 82.
        int i10 = ((-1 | i9) << 1) - (i9 ^ -1);
        opCounter = i10 % 128;
        // For an odd sum the label comes from i, which is 1; an even sum selects case 0.
        switch (i10 % 2 == 0 ? 0 : i) {
            case 0:
                break;
            default:
                {
                    int i11 = 61 / 0;
                    break;
                }
        }
    }

    public String getDescription() {
        int i = opCounter;
        int i1 = -7;
        // Twice (7 | i) minus (i ^ 7) is opCounter + 7.
        int i2 = ((-i1 | i) << 1) - (i ^ -i1);
        opCounterAlt = i2 % 128;
        String description;
        switch (i2 % 2 == 0 ? 28 : 64) {
            case 28:
                {
                    description = this.description;
                    int length = ((Object[]) null).length;
                    break;
                }
            default:
                description = this.description;
                break;
        }
        int i3 = opCounter;
        int i4 = i3 ^ 0x3f;
        int i5 = i3 ^ 0xffffffc0;
        int i6 = -((i3 & 0x3f) << 1);
        // -i6 is 2 * (i3 & 63), and adding it to i3 ^ 63 gives i3 + 63. The result overwrites the
        // opCounterAlt written above.
        int i7 = ((-i6 | i4) << 1) - (-i6 ^ i4);
        opCounterAlt = i7 % 128;
        switch (i7 % 2 == 0 ? 0 : 1) {
            case 1:
                break;
            default:
                {
                    ((AdInfo2) null).superHashCode();
                    break;
                }
        }
        return description;
    }

    public void setDescription(String description) {
        int i = opCounter;
        int i1 = -29;
        int i2 = -i1 ^ i;
        int i3 = -i1;
        int i4 = ~i3 ^ i;
        int i5 = -((i & i3) << 1);
        // Twice (i & 29) plus (29 ^ i) is opCounter + 29.
        int i6 = ((-i5 & i2) << 1) + (-i5 ^ i2);
        opCounterAlt = i6 % 128;
        if (i6 % 2 == 0) {}
        this.description = description;
        int i7 = opCounterAlt;
        int i8 = -5;
        int i9 = -i8;
        int i10 = -i8;
        int i11 = ~i10 ^ i7;
        // The double negation yields 2 * (i7 & 5), and the ~ and -1 pair cancel, so this is (i7 ^
        // 5) + 2 * (i7 & 5), that is opCounterAlt + 5.
        int i12 = (i9 & ~i7 | ~i9 & i7) - ~-(-((i7 & i10) << 1)) - 1;
        opCounter = i12 % 128;
        switch (i12 % 2 != 0 ? 1 : 0) {
            case 1:
                {
                    int length = ((Object[]) null).length;
                    break;
                }
            default:
                break;
        }
    }

    public String getAdUrl() {
        int i = opCounter;
        int i1 = -17;
        int i2 = -i1;
        int i3 = ~i2 ^ i;
        int i4 = i2 & i;
        int i5 = -i1;
        int i6 = -(i & i5 | i ^ i5);
        // -i6 is i | 17 and i4 is i & 17, so the sum is opCounter + 17.
        int i7 = ((-i6 | i4) << 1) - (-i6 ^ i4);
        opCounterAlt = i7 % 128;
        if (i7 % 2 == 0) {}
        String adUrl = this.adUrl;
        int i8 = opCounterAlt;
        // Twice (i8 | 93) minus (i8 ^ 93) is i8 + 93. This chains from the value just stored, so
        // opCounter 0 becomes 17 in opCounterAlt and then 110 in opCounter.
        int i9 = ((i8 ^ 0x5d | i8 & 0x5d) << 1) - (~i8 & 0x5d | i8 & ~0x5d);
        opCounter = i9 % 128;
        if (i9 % 2 != 0) {}
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        int i = opCounter;
        int i1 = -(-45);
        int i2 = i - ~-(~i1 & ~0 | i1 & 0) - 1;
        int i3 = -1;
        // This has the same shape as setAdId with 45 in place of 77: +46 from the first expression
        // and -1 from the second, so opCounter + 45.
        int i4 = (i2 | i3) + (i2 & i3);
        opCounterAlt = i4 % 128;
        switch (i4 % 2 == 0 ? 92 : 80) {
            case 80:
                this.adUrl = adUrl;
                break;
            default:
                {
                    this.adUrl = adUrl;
                    int i5 = 64 / 0;
                    break;
                }
        }
    }

    public void setCacheVideo(boolean cacheVideo) {
        int i = opCounterAlt;
        int i1 = -57;
        // Twice (i & 57) plus (57 ^ i) is opCounterAlt + 57, stored in opCounter.
        int i2 = ((i & -i1) << 1) + (-i1 ^ i);
        opCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 33 : 93) {
            case 93:
                this.cacheVideo = cacheVideo;
                break;
            default:
                {
                    this.cacheVideo = cacheVideo;
                    int length = ((Object[]) null).length;
                    break;
                }
        }
        int i3 = opCounter;
        int i4 = -15;
        int i5 = -i4;
        int i6 = i5 & ~i3 | ~i5 & i3;
        int i7 = -i4;
        int i8 = ~i7 ^ i3;
        int i9 = -((i3 & i7) << 1);
        // This reads the opCounter just written and adds 15. Net opCounterAlt moves by 72 modulo
        // 128: from 1 it goes through 58 to 73.
        int i10 = ((-i9 & i6) << 1) + (-i9 ^ i6);
        opCounterAlt = i10 % 128;
        if (i10 % 2 == 0) {}
    }

    public String getIconUrl() {
        int i = opCounter;
        // Twice (i & 15) plus (i ^ 15) is opCounter + 15.
        int i1 = ((i & 0xf) << 1) + (i ^ 0xf);
        opCounterAlt = i1 % 128;
        if (i1 % 2 == 0) {}
        String iconUrl = this.iconUrl;
        int i2 = opCounter;
        int i3 = -93;
        int i4 = -i3;
        int i5 = (i4 & i2 | i2 ^ i4) << 1;
        int i6 = -i3;
        int i7 = -((i2 | i6) & ~(i2 & i6));
        // i5 is 2 * (i2 | 93) and i7 is -(i2 ^ 93), so their sum is i2 + 93. Since opCounter is
        // re-read unchanged, this overwrites the first result: opCounter 0 leaves opCounterAlt at
        // 93.
        int i8 = (i7 | i5) + (i5 & i7);
        opCounterAlt = i8 % 128;
        if (i8 % 2 == 0) {}
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        int i = opCounter;
        int i1 = -91;
        int i2 = -i1;
        int i3 = (i2 | i) & ~(i & i2);
        int i4 = -i1;
        int i5 = ~i4 ^ i;
        int i6 = -((i & i4) << 1);
        // i3 is i ^ 91 and -i6 is 2 * (i & 91), so OR plus AND of them gives opCounter + 91.
        int i7 = (-i6 | i3) + (-i6 & i3);
        opCounterAlt = i7 % 128;
        if (i7 % 2 == 0) {}
        this.iconUrl = iconUrl;
        int i8 = opCounter;
        int i9 = -89;
        int i10 = -i9;
        int i11 = ~i10 ^ i8;
        int i12 = i10 & i8;
        int i13 = -i9;
        int i14 = -(i8 & i13 | i8 ^ i13);
        int i15 = ((-i14 & i12) << 1) + (-i14 ^ i12);
        opCounterAlt = i15 % 128;
        switch (i15 % 2 == 0 ? 3 : 99) {
            case 3:
                {
                    int length = ((Object[]) null).length;
                    break;
                }
            default:
                break;
        }
    }

    public void setCid(String cid) {
        int i = opCounterAlt + 46;
        int i1 = ((-1 | i) << 1) - (i ^ -1);
        opCounter = i1 % 128;
        switch (i1 % 2 != 0 ? 0 : 1) {
            case 0:
                {
                    this.cid = cid;
                    ((AdInfo2) null).superHashCode();
                    break;
                }
            default:
                this.cid = cid;
                break;
        }
        int i2 = opCounter;
        int i3 = -5;
        int i4 = -i3;
        int i5 = ~i4 ^ i2;
        int i6 = i4 & i2;
        int i7 = -(i2 | -i3);
        // -i7 is i2 | 5 and i6 is i2 & 5, so opCounterAlt ends as opCounter + 5.
        int i8 = (-i7 | i6) + (-i7 & i6);
        opCounterAlt = i8 % 128;
        if (i8 % 2 == 0) {}
    }

    public String getMainImgUrl() {
        int i = opCounter;
        int i1 = -9;
        int i2 = (-i1 | i) << 1;
        int i3 = -i1;
        int i4 = -((i | i3) & ~(i & i3));
        // i2 is 2 * (i | 9) and i4 is -(i ^ 9). Twice their OR minus their XOR sums them, giving
        // opCounter + 9.
        int i5 = ((i2 | i4) << 1) - (i4 ^ i2);
        opCounterAlt = i5 % 128;
        String mainImgUrl;
        switch (i5 % 2 == 0 ? 80 : 46) {
            case 80:
                {
                    mainImgUrl = this.mainImgUrl;
                    int length = ((Object[]) null).length;
                    break;
                }
            default:
                mainImgUrl = this.mainImgUrl;
                break;
        }
        return mainImgUrl;
    }

    public void setMainImgUrl(String mainImgUrl) {
        int i = opCounterAlt;
        int i1 = i ^ 0xffffffd6;
        // The XOR part plus twice the AND part, after the ~ and -1 cancel, is opCounterAlt + 41.
        int i2 = (i & ~0x29 | ~i & 0x29) - ~((i & 0x29) << 1) - 1;
        opCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 1 : 0) {
            case 0:
                this.mainImgUrl = mainImgUrl;
                break;
            default:
                {
                    this.mainImgUrl = mainImgUrl;
                    int i3 = 87 / 0;
                    break;
                }
        }
    }

    public void setResourceMd5(String resourceMd5) {
        int i = opCounterAlt;
        // Twice (66 | i) minus (i ^ 66) is i + 66, and the trailing -1 makes it opCounterAlt + 65.
        // From 1 that is 66.
        int i1 = ((-(-66) | i) << 1) - (i ^ -(-66)) - 1;
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.resourceMd5 = resourceMd5;
        int i2 = opCounter;
        // -~x - 1 is x, so this is (i2 & 33) + (i2 | 33), that is i2 + 33. Continuing the example,
        // 66 becomes 99 in opCounterAlt.
        int i3 = (i2 & 0x21) - ~(i2 & 0x21 | i2 ^ 0x21) - 1;
        opCounterAlt = i3 % 128;
        if (i3 % 2 == 0) {}
    }

    public void setRating(double rating) {
        int i = opCounterAlt;
        int i1 = i ^ 0xffffff84;
        // The first term is i ^ 123 and the rest adds twice i & 123, so the result is opCounterAlt
        // + 123. From 1 that is 124, which is even, so the default runs.
        int i2 = (~(i & 0x7b) & (i | 0x7b)) - ~-(-((i & 0x7b) << 1)) - 1;
        opCounter = i2 % 128;
        switch (i2 % 2 != 0 ? 1 : 0) {
            case 1:
                {
                    this.rating = rating;
                    int i3 = 34 / 0;
                    break;
                }
            default:
                this.rating = rating;
                break;
        }
    }

    public void setAdType(String adType) {
        int i = opCounter;
        int i1 = i ^ 0xffffffac;
        // Twice (i & 0x53) plus (i ^ 0x53) is opCounter + 83.
        int i2 = ((i & 0x53) << 1) + (i ^ 0x53);
        opCounterAlt = i2 % 128;
        switch (i2 % 2 == 0 ? 82 : 35) {
            case 35:
                this.adType = adType;
                break;
            default:
                {
                    this.adType = adType;
                    int length = ((Object[]) null).length;
                    break;
                }
        }
        int i3 = opCounterAlt;
        int i4 = -(-45);
        int i5 = i3 - ~-(~i4 & ~0 | i4 & 0) - 1;
        int i6 = ((i5 & -1) << 1) + (-1 ^ i5);
        opCounter = i6 % 128;
        switch (i6 % 2 != 0 ? 1 : 0) {
            case 1:
                {
                    int i7 = 96 / 0;
                    break;
                }
            default:
                break;
        }
    }

    public void setResources(ArrayList<String> resources) {
        // This is opCounter + 91. From 0 the result is 91, which is odd, so the default runs.
        int i = opCounter + 92 - 1;
        opCounterAlt = i % 128;
        switch (i % 2 == 0 ? 1 : 0) {
            case 1:
                {
                    this.resources = resources;
                    int i1 = 7 / 0;
                    break;
                }
            default:
                this.resources = resources;
                break;
        }
    }

    public ArrayList<String> getResources() {
        int i = opCounterAlt;
        int i1 = i ^ 0xffffff82;
        // XOR plus twice AND is opCounterAlt + 125, stored in opCounter.
        int i2 = (i & ~0x7d | ~i & 0x7d) - ~-(-((i & 0x7d) << 1)) - 1;
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        ArrayList<String> resources = this.resources;
        // opCounterAlt is read again unchanged, so opCounter ends at opCounterAlt + 33.
        int i3 = opCounterAlt + 33;
        opCounter = i3 % 128;
        switch (i3 % 2 != 0 ? 0 : 1) {
            case 1:
                break;
            default:
                {
                    int i4 = 20 / 0;
                    break;
                }
        }
        return resources;
    }

    public ArrayList<String> getImpTrackers() {
        int i = 1;
        int i1 = opCounterAlt;
        int i2 = -109;
        // Twice (109 | i1) minus (i1 ^ 109) is opCounterAlt + 109.
        int i3 = ((-i2 | i1) << 1) - (i1 ^ -i2);
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {}
        ArrayList<String> impTrackers = this.impTrackers;
        int i4 = opCounterAlt;
        int i5 = -1;
        int i6 = -i5;
        int i7 = ~i6 ^ i4;
        int i8 = i6 & i4;
        int i9 = i4 | -i5;
        // i8 is i4 & 1 and i9 is i4 | 1. Twice i9 minus their XOR is i4 + 1, so opCounter ends at
        // opCounterAlt + 1.
        int i10 = ((i8 | i9) << 1) - (i9 ^ i8);
        opCounter = i10 % 128;
        switch (i10 % 2 != 0 ? 0 : i) {
            case 0:
                {
                    int length = ((Object[]) null).length;
                    break;
                }
            default:
                break;
        }
        return impTrackers;
    }

    public void setImpTrackers(ArrayList<String> impTrackers) {
        int i = 1;
        int i1 = opCounterAlt;
        int i2 = i1 ^ 0xffffffd2;
        // XOR with 0x2d plus twice the AND is opCounterAlt + 45.
        int i3 = (~(i1 & 0x2d) & (i1 | 0x2d)) - ~-(-((i1 & 0x2d) << 1)) - 1;
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {}
        this.impTrackers = impTrackers;
        int i4 = opCounter + 18;
        int i5 = -1;
        // Twice (i4 & -1) plus (i4 ^ -1) is 2 * i4 + ~i4, which is i4 - 1, so this is opCounter +
        // 17.
        int i6 = ((i4 & i5) << 1) + (i4 ^ i5);
        opCounterAlt = i6 % 128;
        switch (i6 % 2 != 0 ? 0 : i) {
            case 0:
                break;
            default:
                {
                    ((AdInfo2) null).superHashCode();
                    break;
                }
        }
    }

    public void setClickTrackers(ArrayList<String> clickTrackers) {
        int i = 1;
        int i1 = opCounter;
        int i2 = -(-120);
        int i3 = (i1 | i2) + (i1 & i2);
        int i4 = -1;
        // Adding 120 and then -1 gives opCounter + 119. Because of the modulo, opCounter 10 gives
        // 129 and then 1.
        int i5 = (i3 | i4) + (i3 & i4);
        opCounterAlt = i5 % 128;
        if (i5 % 2 == 0) {}
        this.clickTrackers = clickTrackers;
        int i6 = opCounterAlt;
        int i7 = -39;
        int i8 = -i7;
        int i9 = (i8 | i6) & ~(i6 & i8);
        int i10 = -i7;
        int i11 = ~i10 ^ i6;
        int i12 = -((i6 & i10) << 1);
        // -i12 is 2 * (i6 & 39) and i9 is i6 ^ 39. Twice their OR minus their XOR sums them, so
        // this is opCounterAlt + 39.
        int i13 = ((-i12 | i9) << 1) - (-i12 ^ i9);
        opCounter = i13 % 128;
        switch (i13 % 2 == 0 ? 0 : i) {
            case 0:
                break;
            default:
                {
                    int i14 = 71 / 0;
                    break;
                }
        }
    }

    public void setAction(int action) {
        int i = opCounterAlt;
        // Twice (i | 0x3b) minus (i ^ 0x3b) is opCounterAlt + 59.
        int i1 = ((i | 0x3b) << 1) - (i ^ 0x3b);
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.action = action;
        int i2 = opCounterAlt;
        int i3 = -(-3);
        int i4 = ~i3 & ~0 | i3 & 0;
        // ~3 is -4, so -i4 is 4. Twice (4 | i2) minus (i2 ^ 4) is i2 + 4, and the trailing -1
        // leaves opCounterAlt + 3.
        int i5 = ((-i4 | i2) << 1) - (i2 ^ -i4) - 1;
        opCounter = i5 % 128;
        if (i5 % 2 != 0) {}
    }

    public void setGooglePlayId(String googlePlayId) {
        int i = opCounter;
        int i1 = -71;
        int i2 = (-i1 | i) << 1;
        int i3 = i ^ -i1;
        // i2 is 2 * (i | 71) and i3 is i ^ 71. OR plus AND of i2 and -i3 is i2 - i3, which is
        // opCounter + 71.
        int i4 = (-i3 | i2) + (-i3 & i2);
        opCounterAlt = i4 % 128;
        if (i4 % 2 == 0) {}
        this.googlePlayId = googlePlayId;
        int i5 = opCounterAlt;
        int i6 = -(-81);
        int i7 = i5 - ~-((i6 | 0xffffffff) & ~(i6 & ~0)) - 1;
        int i8 = ((i7 & -1) << 1) + (-1 ^ i7);
        opCounter = i8 % 128;
        switch (i8 % 2 != 0 ? 7 : 26) {
            case 7:
                {
                    int i9 = 69 / 0;
                    break;
                }
            default:
                break;
        }
    }

    public String getVideoUrl() {
        int i = opCounter;
        // Twice (i & 0x7d) plus (i ^ 0x7d) is opCounter + 125.
        int i1 = ((i & 0x7d) << 1) + (i ^ 0x7d);
        opCounterAlt = i1 % 128;
        if (i1 % 2 == 0) {}
        String videoUrl = this.videoUrl;
        int i2 = opCounterAlt;
        int i3 = -57;
        // Twice (i2 & 57) plus (57 ^ i2) is opCounterAlt + 57, stored in opCounter.
        int i4 = ((i2 & -i3) << 1) + (-i3 ^ i2);
        opCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 0 : 1) {
            case 1:
                break;
            default:
                {
                    int length = ((Object[]) null).length;
                    break;
                }
        }
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        int i = opCounter;
        int i1 = ~(i & 0x37) & (i | 0x37);
        int i2 = i ^ 0xffffffc8;
        int i3 = -((i & 0x37) << 1);
        // -i3 is 2 * (i & 55) and i1 is i ^ 55, so OR plus AND of them is opCounter + 55.
        int i4 = (-i3 | i1) + (-i3 & i1);
        opCounterAlt = i4 % 128;
        if (i4 % 2 == 0) {}
        this.videoUrl = videoUrl;
        int i5 = opCounterAlt;
        int i6 = -(-75);
        int i7 = -((i6 | 0xffffffff) & ~(i6 & ~0));
        // i7 is -(~75), which is 76. ~-1 is 0, so the tail subtracts 1, and opCounter gets
        // opCounterAlt + 75.
        int i8 = (i5 | i7) + (i5 & i7) - ~-1 - 1;
        opCounter = i8 % 128;
        if (i8 % 2 != 0) {}
    }

    public String getPackageName() {
        int i = opCounterAlt;
        int i1 = (i ^ 0x1f | i & 0x1f) << 1;
        int i2 = -(~i & 0x1f | i & ~0x1f);
        // i1 is 2 * (i | 31) and i2 is -(i ^ 31). Twice their OR minus their XOR sums them, so
        // this is opCounterAlt + 31.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        opCounter = i3 % 128;
        String packageName;
        switch (i3 % 2 != 0 ? 44 : 98) {
            case 44:
                {
                    packageName = this.packageName;
                    int i4 = 95 / 0;
                    break;
                }
            default:
                packageName = this.packageName;
                break;
        }
        return packageName;
    }

    public void setPackageName(String packageName) {
        int i = opCounterAlt;
        int i1 = i ^ 0xffffffc0;
        // (i & 63) | (i ^ 63) is i | 63. OR plus AND is opCounterAlt + 63.
        int i2 = (i & 0x3f | i ^ 0x3f) + (i & 0x3f);
        opCounter = i2 % 128;
        if (i2 % 2 != 0) {}
        this.packageName = packageName;
        int i3 = opCounter;
        int i4 = -51;
        int i5 = -i4 ^ i3;
        int i6 = -i4;
        int i7 = ~i6 ^ i3;
        int i8 = -((i3 & i6) << 1);
        // -i8 is 2 * (i3 & 51) and i5 is i3 ^ 51, so the result is opCounter + 51.
        int i9 = (-i8 | i5) + (-i8 & i5);
        opCounterAlt = i9 % 128;
        if (i9 % 2 == 0) {}
    }

    public String getPlayUrl() {
        // -(-106) is 106 and ~106 is -107, giving +107 - 1. ~-1 is 0, so another -1 follows, for
        // opCounter + 105 in total.
        int i = opCounter - ~-(-106) - 1 - ~-1 - 1;
        opCounterAlt = i % 128;
        if (i % 2 == 0) {}
        String playUrl = this.playUrl;
        int i1 = opCounter;
        int i2 = -87;
        int i3 = -i2;
        int i4 = (i3 | i1) & ~(i1 & i3);
        int i5 = -((i1 & -i2) << 1);
        // opCounter is re-read unchanged, and opCounter + 87 overwrites the opCounterAlt value
        // from the first step.
        int i6 = ((-i5 | i4) << 1) - (-i5 ^ i4);
        opCounterAlt = i6 % 128;
        switch (i6 % 2 == 0 ? 11 : 28) {
            case 11:
                {
                    ((AdInfo2) null).superHashCode();
                    break;
                }
            default:
                break;
        }
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        int i = opCounterAlt;
        // Twice (i & 0x6b) plus (i ^ 0x6b) is opCounterAlt + 107.
        int i1 = ((i & 0x6b) << 1) + (i & ~0x6b | ~i & 0x6b);
        opCounter = i1 % 128;
        if (i1 % 2 != 0) {}
        this.playUrl = playUrl;
        int i2 = opCounter;
        int i3 = -29;
        int i4 = -i3;
        int i5 = ~i4 ^ i2;
        // (29 ^ i2) plus 2 * (i2 & 29), once the ~ and -1 cancel, is opCounter + 29.
        int i6 = (-i3 ^ i2) - ~((i2 & i4) << 1) - 1;
        opCounterAlt = i6 % 128;
        switch (i6 % 2 == 0 ? 0 : 1) {
            case 0:
                {
                    int i7 = 39 / 0;
                    break;
                }
            default:
                break;
        }
    }

    public void setApkUrl(String apkUrl) {
        int i = opCounter;
        // -~-(-x) - 1 with x = i | 91 works out to + x, so the result is (i & 91) + (i | 91),
        // which is opCounter + 91.
        int i1 = (i & 0x5b) - ~-(-(i & 0x5b | i ^ 0x5b)) - 1;
        opCounterAlt = i1 % 128;
        if (i1 % 2 == 0) {}
        this.apkUrl = apkUrl;
        int i2 = opCounter;
        int i3 = -21;
        int i4 = -i3 ^ i2;
        int i5 = -i3;
        int i6 = ~i5 ^ i2;
        int i7 = -((i2 & i5) << 1);
        // This re-reads opCounter, adds 21 and overwrites opCounterAlt.
        int i8 = (-i7 | i4) + (-i7 & i4);
        opCounterAlt = i8 % 128;
        if (i8 % 2 == 0) {}
    }

    public boolean isWebview() {
        int i = 1;
        int i1 = opCounter;
        int i2 = (i1 ^ 1 | i1 & 1) << 1;
        int i3 = -((i1 | 1) & ~(i1 & 1));
        // i2 is 2 * (i1 | 1) and i3 is -(i1 ^ 1); their sum is opCounter + 1.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        opCounterAlt = i4 % 128;
        if (i4 % 2 == 0) {}
        boolean webview = this.webview;
        int i6 = opCounter;
        int i7 = -(-19);
        int i8 = i6 - (~i7 & ~0 | i7 & 0);
        int i9 = -1;
        // ~19 is -20, so i8 is i6 + 20. OR plus AND with -1 subtracts 1, for opCounter + 19.
        int i10 = (i8 | i9) + (i8 & i9);
        opCounterAlt = i10 % 128;
        // An even sum selects case 0 and an odd one takes its label from i, which is 1.
        switch (i10 % 2 == 0 ? 0 : i) {
            case 0:
                {
                    int i11 = 95 / 0;
                    break;
                }
            default:
                break;
        }
        return webview;
    }

    public void setWebview(boolean webview) {
        int i1 = opCounterAlt;
        int i2 = -(-56);
        int i3 = ((i1 & i2) << 1) + (i1 ^ i2);
        int i4 = ((-1 | i3) << 1) - (i3 ^ -1);
        opCounter = i4 % 128;
        switch (i4 % 2 != 0 ? 0 : 1) {
            case 0:
                {
                    this.webview = webview;
                    ((AdInfo2) null).superHashCode();
                    break;
                }
            default:
                this.webview = webview;
                break;
        }
    }

    public long getExpireAt() {
        int i = opCounter;
        int i1 = -13;
        int i2 = -i1;
        // Twice (i & 13) plus (i ^ 13) is opCounter + 13.
        int i3 = ((i & -i1) << 1) + ((i2 | i) & ~(i & i2));
        opCounterAlt = i3 % 128;
        long expireAt;
        switch (i3 % 2 == 0 ? 0 : 1) {
            case 0:
                {
                    expireAt = this.expireAt;
                    ((AdInfo2) null).superHashCode();
                    break;
                }
            default:
                expireAt = this.expireAt;
                break;
        }
        // This sets opCounter to opCounterAlt + 57, using the opCounterAlt just written.
        int i4 = opCounterAlt + 58 - 1;
        opCounter = i4 % 128;
        if (i4 % 2 != 0) {}
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        int i = opCounterAlt;
        int i1 = (i ^ 0x3f | i & 0x3f) << 1;
        int i2 = ~i & 0x3f | i & ~0x3f;
        // i1 is 2 * (i | 63) and i2 is i ^ 63. Twice (-i2 | i1) minus their XOR is i1 - i2, which
        // is opCounterAlt + 63.
        int i3 = ((-i2 | i1) << 1) - (-i2 ^ i1);
        opCounter = i3 % 128;
        if (i3 % 2 != 0) {}
        this.expireAt = expireAt;
        int i4 = opCounter;
        // Twice (i4 | 3) minus (i4 ^ 3) is i4 + 3.
        int i5 = ((i4 | 3) << 1) - (i4 ^ 3);
        opCounterAlt = i5 % 128;
        if (i5 % 2 == 0) {}
    }

    public int getServerCode() {
        // -(-73) is 73 and ~73 is -74, so this is opCounterAlt + 74 - 1, that is + 73. From 1 the
        // result is 74, which is even, so the default runs.
        int i = opCounterAlt - ~-(-73) - 1;
        opCounter = i % 128;
        int serverCode;
        switch (i % 2 != 0 ? 41 : 42) {
            case 41:
                {
                    serverCode = this.serverCode;
                    int length = ((Object[]) null).length;
                    break;
                }
            default:
                serverCode = this.serverCode;
                break;
        }
        return serverCode;
    }

    public void setServerCode(int serverCode) {
        int i = opCounter;
        int i1 = i ^ 0xffffffa4;
        int i2 = i & 0x5b;
        int i3 = -(i & 0x5b | i ^ 0x5b);
        // -i3 is i | 91 and i2 is i & 91, so the sum is opCounter + 91.
        int i4 = ((-i3 & i2) << 1) + (-i3 ^ i2);
        opCounterAlt = i4 % 128;
        if (i4 % 2 == 0) {}
        this.serverCode = serverCode;
        int i5 = opCounterAlt;
        int i6 = -33;
        int i7 = -i6;
        int i8 = ~i7 ^ i5;
        int i9 = i7 & i5;
        int i10 = -i6;
        int i11 = i5 & i10 | i5 ^ i10;
        // i11 is i5 | 33 and i9 is i5 & 33. Twice their AND plus their XOR sums them, giving
        // opCounterAlt + 33.
        int i12 = ((i11 & i9) << 1) + (i9 ^ i11);
        opCounter = i12 % 128;
        switch (i12 % 2 != 0 ? 93 : 47) {
            case 47:
                break;
            default:
                {
                    ((AdInfo2) null).superHashCode();
                    break;
                }
        }
    }

    @Override
    public String toString() {
        // String values go inside single quotes; booleans, rating, action and expireAt go bare;
        // serverCode is quoted under the key 'sc'. Several keys differ from field names, such as
        // play_url, is_webview, package_name, apk_url, imptrackers, clktrackers and expire_at. The
        // three lists are rendered through org.json's JSONArray, so each prints as a JSON array.
        String str = "{'campaignId':'" + this.campaignId + "', 'adId':'" + this.adId + "', 'title':'" + this.title
                + "', 'description':'" + this.description + "', 'adUrl':'" + this.adUrl + "', 'play_url':'" + this.playUrl
                + "', 'videoUrl':'" + this.videoUrl + "', 'cacheVideo':" + this.cacheVideo + ", 'is_webview':" + this.webview
                + ", 'iconUrl':'" + this.iconUrl + "', 'cid':'" + this.cid + "', 'sc':'" + this.serverCode
                + "', 'mainimgUrl':'" + this.mainImgUrl + "', 'resourceMd5':'" + this.resourceMd5 + "', 'googlePlayId':'"
                + this.googlePlayId + "', 'rating':" + this.rating + ", 'package_name':'" + this.packageName
                + "', 'apk_url':'" + this.apkUrl + "', 'adType':'" + this.adType + "', 'resources':"
                + new JSONArray(this.resources).toString() + ", 'imptrackers':" + new JSONArray(this.impTrackers).toString()
                + ", 'clktrackers':" + new JSONArray(this.clickTrackers).toString() + ", 'action':" + this.action
                + ", 'expire_at':" + this.expireAt + "}";
        // ~-1 is 0, so this is opCounterAlt + 46 - 1, that is + 45, stored in opCounter.
        int i = opCounterAlt + 46 - ~-1 - 1;
        opCounter = i % 128;
        if (i % 2 != 0) {}
        return str;
    }

    /**
     * Returns Object's hash code for this instance, since the class declares no hashCode of its
     * own.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
