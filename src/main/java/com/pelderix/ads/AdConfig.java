/*
 * Holds one ad's settings (ids, type, display limits, video timing, a mark and a map of AdSlot
 * placements) behind getters and setters that advance two static counters shared by every
 * AdConfig. Each counter step adds a fixed constant to one counter and stores the sum mod 128 in
 * the other. The sums are written as bitwise identities such as 2*(a|b) - (a^b) = a+b. Many
 * accessors finish only when the sum they test has the right parity, so whether a call returns
 * depends on every earlier accessor call on any instance. toString renders the fields as a
 * JSON-like string.
 */
package com.pelderix.ads;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the settings for one ad and its named placements. Every accessor but the plain
 * getPopSpace and getIcUrl, and toString, steps the static state and index by fixed amounts mod
 * 128. Both are shared by all instances and stay in 0..127. Many calls return only for one
 * parity, so call order across all AdConfig objects matters. Setters assign their field before
 * that check.
 */
public class AdConfig {
    private int id;

    /**
     * Decimal text of id, written only by setId together with id.
     */
    private String idStr;

    private int type;

    /**
     * Read back by getPopSpace without touching the counters.
     */
    private int popSpace;

    private int maxAlert;
    private int weights;
    private String icUrl;

    private boolean admuing;

    private int videoDuration;

    private int videoSkip;

    private int videoDelay;

    private int maxImpr;

    private int imprInterval;

    /**
     * Starts at 1 from the constructor; every other int field starts at 0.
     */
    private int adMark;
    // Counters stirred by every accessor; some parities end in a runtime exception.
    private static int state;
    /**
     * Starts at 1 while state starts at 0, so a first getId after class load tests 0+7=7, which is
     * odd, and returns.
     */
    private static int index;
    /**
     * Never null after construction: the constructor installs an empty immutable map, and
     * setMplacements replaces it with a read-only view of the caller's map, so later changes the
     * caller makes to that map still show through it.
     */
    private Map<String, AdSlot> mplacementsMap;

    static {
        state = 0;
        index = 1;
    }


    public AdConfig() {
        // Gives getMplacements and toString a map before any setter runs.
        this.mplacementsMap = Collections.emptyMap();
        this.adMark = 1;
    }

    /**
     * Stores state+7 in index and leaves state unchanged; it returns only when that sum is odd,
     * i.e. when state is even, e.g. state 0 gives 7 and returns, state 1 gives 8 and does not.
     */
    public int getId() {
        int mixed = state + 7;
        index = mixed % 128;
        int id;
        if (mixed % 2 == 0) {
            id = this.id;
            int fault = 63 / 0;
        } else {
            id = this.id;
        }
        return id;
    }

    public String getIdStr() {
        int current = state;
        // 2*(s|85) minus (s^85) reduces to state+85, saved in index; the value comes back only for
        // an odd sum, i.e. an even state.
        int mixed = ((current ^ 0x55 | current & 0x55) << 1) - ~-(current ^ 0x55) - 1;
        index = mixed % 128;
        String idStr;
        if (mixed % 2 != 0) {
            idStr = this.idStr;
        } else {
            idStr = this.idStr;
            int fault = 13 / 0;
        }
        return idStr;
    }

    /**
     * Sets state to index+71 and then overwrites it with index+69, so only the second sum counts;
     * the call returns only when index+69 is even, i.e. index is odd, e.g. index 7 gives state 76
     * and returns.
     */
    public void setId(int id) {
        int shifted = index - ~-(-72) - 1;
        int mixed = ((shifted & -1) << 1) + (-1 ^ shifted);
        state = mixed % 128;
        this.id = id;
        // idStr mirrors the last id passed here, e.g. 42 becomes "42".
        this.idStr = String.valueOf(id);
        int current = index;
        int offset = -69;
        int negated = -offset;
        int negated2 = -offset;
        int inverted = ~negated2 ^ current;
        int next = (negated & ~current | ~negated & current) - ~-(-((current & negated2) << 1)) - 1;
        state = next % 128;
        if (next % 2 != 0) {
            int fault = ((Object[]) null).length;
        }
    }

    /**
     * Writes state twice, first index+75 then index+3, and has no parity test, so it always
     * returns; only index+3 remains in state.
     */
    public int getType() {
        int current = index;
        int doubled = (current ^ 0x4b | current & 0x4b) << 1;
        int xor = (current | 0x4b) & ~(current & 0x4b);
        int mixed = (-xor | doubled) + (-xor & doubled);
        state = mixed % 128;
        int type = this.type;
        int current2 = index;
        int step = -(-3);
        // step is 3, ~3 is -4, and current2 - ~-(-4) - 1 works out to index+4, which the next line
        // lowers by one.
        int shifted = current2 - ~-((step | 0xffffffff) & ~(step & ~0)) - 1;
        int next = ((shifted & -1) << 1) + (-1 ^ shifted);
        state = next % 128;
        return type;
    }

    /**
     * Moves state+45 into index and returns only when that sum is odd, i.e. state is even; the
     * field is written on both branches.
     */
    public void setType(int type) {
        int current = state;
        int offset = -45;
        int negated = -offset;
        int negated2 = -offset;
        int inverted = ~negated2 ^ current;
        int mixed = ((current & negated2) << 1) + ((negated | current) & ~(current & negated));
        index = mixed % 128;
        if (mixed % 2 != 0) {
            this.type = type;
        } else {
            this.type = type;
            int fault = ((Object[]) null).length;
        }
    }

    /**
     * Has no parity test; state ends as index+43, replacing the index+111 written just before.
     */
    public void setPopSpace(int popSpace) {
        int current = index;
        int step = -(-111);
        int inverted = ~step & ~0 | step & 0;
        int mixed = (current | -inverted) + (-inverted & current) - ~-1 - 1;
        state = mixed % 128;
        this.popSpace = popSpace;
        int current2 = index;
        int offset = -43;
        int next = ((current2 & -offset) << 1) + (-offset ^ current2);
        state = next % 128;
    }

    public int getPopSpace() {
        return popSpace;
    }

    /**
     * Chains the counters: state becomes index+71, then index becomes state+41. The tested sum has
     * the parity of the starting index (71+41=112), so the call returns only when index began odd.
     */
    public void setMaxAlert(int maxAlert) {
        int current = index;
        int offset = -71;
        int negated = -offset;
        int negated2 = -offset;
        int mixed = ((negated & current | current ^ negated) << 1) - ~-((current | negated2) & ~(current & negated2)) - 1;
        state = mixed % 128;
        this.maxAlert = maxAlert;
        int current2 = state;
        int step = -(-41);
        int next = current2 - ~-(~step & ~0 | step & 0) - 1 - 1;
        index = next % 128;
        if (next % 2 == 0) {
            int fault = 81 / 0;
        }
    }

    /**
     * Adds 33 twice: index becomes state+33, then state becomes index+33. The final sum has the
     * parity of the starting state, and the value is returned only when that state was even.
     */
    public int getWeights() {
        int current = state;
        int offset = -33;
        int negated = -offset;
        int xor = (negated | current) & ~(current & negated);
        int negated2 = -offset;
        int inverted = ~negated2 ^ current;
        int carry = (current & negated2) << 1;
        int mixed = ((xor | carry) << 1) - (carry ^ xor);
        index = mixed % 128;
        int weights = this.weights;
        int current2 = index;
        int doubled = (current2 ^ 0x21 | current2 & 0x21) << 1;
        int negatedXor = -((current2 | 0x21) & ~(current2 & 0x21));
        int next = ((doubled | negatedXor) << 1) - (negatedXor ^ doubled);
        state = next % 128;
        if (next % 2 != 0) {
            int fault = ((Object[]) null).length;
        }
        return weights;
    }

    /**
     * state becomes index+79 and index then becomes state+101; the total 180 is even, so the call
     * returns only when index began odd.
     */
    public void setWeights(int weights) {
        int current = index;
        int mixed = ((current & 0x4f) << 1) + (current ^ 0x4f);
        state = mixed % 128;
        this.weights = weights;
        // ~-(-102) is -103, so shifted is state+102, and the next line subtracts one more.
        int shifted = state - ~-(-102) - 1;
        int next = ((shifted & -1) << 1) + (-1 ^ shifted);
        index = next % 128;
        if (next % 2 == 0) {
            int fault = ((Object[]) null).length;
        }
    }

    /**
     * The expression on the next line reduces to state+78, and the trailing - ~-1 - 1 takes one
     * off, giving index = state+77; the call returns only when state is even.
     */
    public void setIcUrl(String icUrl) {
        int current = state;
        int step = -(-78);
        int mixed = ((current | step) << 1) - (current ^ step) - ~-1 - 1;
        index = mixed % 128;
        if (mixed % 2 != 0) {
            this.icUrl = icUrl;
        } else {
            this.icUrl = icUrl;
            int fault = 54 / 0;
        }
    }

    public String getIcUrl() {
        return this.icUrl;
    }

    /**
     * index becomes state+47, and the map is returned only when that is odd, i.e. state is even;
     * on that path state then becomes index+101.
     */
    public Map<String, AdSlot> getMplacements() {
        int current = state;
        int mixed = ((current & 0x2f) << 1) + (current ^ 0x2f);
        index = mixed % 128;
        Map<String, AdSlot> placements;
        if (mixed % 2 != 0) {
            placements = this.mplacementsMap;
        } else {
            placements = this.mplacementsMap;
            ((AdConfig) null).hashCodeOf();
        }
        int current2 = index;
        int next = ((current2 | 0x65) << 1) - (current2 ^ 0x65);
        state = next % 128;
        return placements;
    }

    /**
     * state becomes index+39, and the call returns only when index is odd.
     * Collections.unmodifiableMap throws NullPointerException for a null map, so null is never
     * stored here.
     */
    public void setMplacements(Map<String, AdSlot> map) {
        int shifted = index + 40;
        int mixed = ((shifted & -1) << 1) + (-1 ^ shifted);
        state = mixed % 128;
        if (mixed % 2 == 0) {
            this.mplacementsMap = Collections.unmodifiableMap(map);
        } else {
            this.mplacementsMap = Collections.unmodifiableMap(map);
            ((AdConfig) null).hashCodeOf();
        }
    }

    /**
     * Both index writes read state, which this method does not change, so only state+103 remains;
     * the call returns only when state is even.
     */
    public void setVideoDelay(int videoDelay) {
        int mixed = state + 46 - 1;
        index = mixed % 128;
        this.videoDelay = videoDelay;
        int current = state;
        int doubled = (current ^ 0x67 | current & 0x67) << 1;
        int xor = (current | 0x67) & ~(current & 0x67);
        int next = (-xor | doubled) + (-xor & doubled);
        index = next % 128;
        if (next % 2 == 0) {
            ((AdConfig) null).hashCodeOf();
        }
    }

    /**
     * state becomes index+77, and the value is returned only when index is odd.
     */
    public int getVideoDelay() {
        int current = index;
        int offset = -77;
        int negated = -offset;
        int doubled = (negated & current | current ^ negated) << 1;
        int negated2 = -offset;
        int xor = ~current & negated2 | ~negated2 & current;
        int mixed = (-xor | doubled) + (-xor & doubled);
        state = mixed % 128;
        int videoDelay;
        if (mixed % 2 != 0) {
            videoDelay = this.videoDelay;
            ((AdConfig) null).hashCodeOf();
        } else {
            videoDelay = this.videoDelay;
        }
        return videoDelay;
    }

    /**
     * index becomes state+85, then state becomes index+17; the final sum has the parity of the
     * starting state, and the flag is returned only when that state was even.
     */
    public boolean isAdmuing() {
        int current = state;
        int offset = -85;
        int negated = -offset;
        int negated2 = -offset;
        int mixed = ((negated & current | current ^ negated) << 1) - ~-(~current & negated2 | ~negated2 & current) - 1;
        index = mixed % 128;
        boolean admuing = this.admuing;
        int current2 = index;
        int inverted = current2 ^ 0xffffffee;
        int next = ((current2 & 0x11) << 1) + (current2 & ~0x11 | ~current2 & 0x11);
        state = next % 128;
        if (next % 2 != 0) {
            int fault = ((Object[]) null).length;
        }
        return admuing;
    }

    /**
     * state becomes index+67, then index becomes state+125; the total 192 is even, so the call
     * returns only when index began odd.
     */
    public void setAdmuing(boolean admuing) {
        int current = index;
        int xor = current ^ 0x43;
        int inverted = current ^ 0xffffffbc;
        int carry = -((current & 0x43) << 1);
        int mixed = ((-carry | xor) << 1) - (-carry ^ xor);
        state = mixed % 128;
        this.admuing = admuing;
        int current2 = state;
        int inverted2 = current2 ^ 0xffffff82;
        int next = ((current2 & 0x7d) << 1) + (current2 ^ 0x7d);
        index = next % 128;
        if (next % 2 == 0) {
            int fault = ((Object[]) null).length;
        }
    }

    /**
     * Formats every field except videoDelay into a JSON-like string, quoting each value through %s
     * and appending the map's own toString unquoted; afterwards index becomes state+111, with no
     * parity test.
     */
    @Override
    public String toString() {
        String format = String.format("{\"id\":\"%s\", \"id_str\":\"%s\", \"admuing\":\"%s\", \"type\":\"%s\", \"pop_space\":\"%s\", \"max_alert\":\"%s\", \"weights\":\"%s\", \"ic_url\":\"%s\", \"video_duration\":\"%s\", \"video_skip\":\"%s\", \"max_impr\":\"%s\", \"impr_interval\":\"%s\", \"ad_mark\":\"%s\", \"mplacements\":%s}", this.id, this.idStr, this.admuing, this.type, this.popSpace, this.maxAlert, this.weights, this.icUrl, this.videoDuration, this.videoSkip, this.maxImpr, this.imprInterval, this.adMark, this.mplacementsMap);
        int current = state;
        int inverted = current ^ 0xffffff90;
        int mixed = ((current & 0x6f) << 1) + (current & ~0x6f | ~current & 0x6f);
        index = mixed % 128;
        return format;
    }

    /**
     * state becomes index+43; the call returns only when index is odd, which makes that sum even.
     */
    public void setVideoDuration(int videoDuration) {
        int current = index;
        int mixed = ((current ^ 0x2b | current & 0x2b) << 1) - ~-(current ^ 0x2b) - 1;
        state = mixed % 128;
        if (mixed % 2 != 0) {
            this.videoDuration = videoDuration;
            int fault = 55 / 0;
        } else {
            this.videoDuration = videoDuration;
        }
    }

    public int getVideoDuration() {
        int current = index;
        int step = -(-45);
        int negated = -(~step & ~0 | step & 0);
        int sum = (current | negated) + (current & negated);
        int minusOne = -1;
        int mixed = ((sum & minusOne) << 1) + (sum ^ minusOne);
        state = mixed % 128;
        int videoDuration = this.videoDuration;
        int next = state + 33;
        index = next % 128;
        return videoDuration;
    }

    /**
     * index is set from state twice, first state+53 then state+105, and only the second counts;
     * the call returns only when state is even.
     */
    public void setVideoSkip(int videoSkip) {
        int current = state;
        int offset = -53;
        int doubled = (-offset | current) << 1;
        int xor = current ^ -offset;
        int mixed = ((-xor | doubled) << 1) - (-xor ^ doubled);
        index = mixed % 128;
        this.videoSkip = videoSkip;
        int current2 = state;
        int offset2 = -105;
        int doubled2 = (-offset2 | current2) << 1;
        int negated = -offset2;
        int negatedXor = -((current2 | negated) & ~(current2 & negated));
        int next = (negatedXor | doubled2) + (doubled2 & negatedXor);
        index = next % 128;
        if (next % 2 == 0) {
            ((AdConfig) null).hashCodeOf();
        }
    }

    /**
     * index becomes state+27, then state becomes index+17; the total 44 is even, so the value is
     * returned only when state began even.
     */
    public int getVideoSkip() {
        int current = state;
        int offset = -27;
        int negated = -offset;
        int doubled = (negated & current | current ^ negated) << 1;
        int negated2 = -offset;
        int negatedXor = -((current | negated2) & ~(current & negated2));
        int mixed = ((doubled | negatedXor) << 1) - (negatedXor ^ doubled);
        index = mixed % 128;
        int videoSkip = this.videoSkip;
        int current2 = index;
        int offset2 = -17;
        int negated3 = -offset2;
        int negated4 = -offset2;
        int next = ((negated3 & current2 | current2 ^ negated3) << 1) - (~current2 & negated4 | ~negated4 & current2);
        state = next % 128;
        if (next % 2 != 0) {
            int fault = ((Object[]) null).length;
        }
        return videoSkip;
    }

    /**
     * Has no parity test; index becomes state+19, then state becomes index+107.
     */
    public int getMaxImpr() {
        int current = state;
        int offset = -19;
        int common = -offset & current;
        int negated = -(current | -offset);
        int mixed = (-negated | common) + (-negated & common);
        index = mixed % 128;
        int maxImpr = this.maxImpr;
        int current2 = index;
        int offset2 = -107;
        int negated2 = -offset2;
        int negated3 = -offset2;
        int inverted = ~negated3 ^ current2;
        int next = ((negated2 | current2) & ~(current2 & negated2)) - ~-(-((current2 & negated3) << 1)) - 1;
        state = next % 128;
        return maxImpr;
    }

    /**
     * 2*(-1|s) - (s^-1) equals s-1, so index becomes state+103; state then becomes index+23. There
     * is no parity test.
     */
    public void setMaxImpr(int maxImpr) {
        int shifted = state + 104;
        int mixed = ((-1 | shifted) << 1) - (shifted ^ -1);
        index = mixed % 128;
        this.maxImpr = maxImpr;
        int current = index;
        int inverted = current ^ 0xffffffe8;
        int next = (~(current & 0x17) & (current | 0x17)) - ~-(-((current & 0x17) << 1)) - 1;
        state = next % 128;
    }

    /**
     * index becomes state+121, then state becomes index+119; the total 240 is even, so the value
     * is returned only when state began even.
     */
    public int getImprInterval() {
        int current = state;
        int offset = -121;
        int mixed = ((current & -offset) << 1) + (-offset ^ current);
        index = mixed % 128;
        int imprInterval = this.imprInterval;
        int current2 = index;
        int offset2 = -119;
        int negated = -offset2;
        int xor = negated & ~current2 | ~negated & current2;
        int negated2 = -offset2;
        int inverted = ~negated2 ^ current2;
        int carry = (current2 & negated2) << 1;
        int next = (carry | xor) + (xor & carry);
        state = next % 128;
        if (next % 2 != 0) {
            int fault = 94 / 0;
        }
        return imprInterval;
    }

    /**
     * state becomes index+95, then index becomes state+41; the total 136 is even, so the call
     * returns only when index began odd.
     */
    public void setImprInterval(int imprInterval) {
        int current = index;
        int offset = -95;
        int xor = -offset ^ current;
        int negated = -offset;
        int inverted = ~negated ^ current;
        int carry = -((current & negated) << 1);
        int mixed = ((-carry | xor) << 1) - (-carry ^ xor);
        state = mixed % 128;
        this.imprInterval = imprInterval;
        int current2 = state;
        int offset2 = -41;
        int negated2 = -offset2;
        int inverted2 = ~negated2 ^ current2;
        int negated3 = -offset2;
        // ~(a|b) is -(a|b)-1, so this sums (n&s)+(n|s), which equals state+41.
        int next = (negated2 & current2) - ~(current2 & negated3 | current2 ^ negated3) - 1;
        index = next % 128;
        if (next % 2 == 0) {
            int fault = ((Object[]) null).length;
        }
    }

    /**
     * state becomes index+25, and the mark is returned only when index is even, unlike setAdMark,
     * which needs index odd.
     */
    public int getAdMark() {
        int current = index;
        int inverted = current ^ 0xffffffe6;
        int common = current & 0x19;
        int negated = -(current | 0x19);
        int mixed = ((-negated & common) << 1) + (-negated ^ common);
        state = mixed % 128;
        int adMark;
        if (mixed % 2 != 0) {
            adMark = this.adMark;
            int fault = ((Object[]) null).length;
        } else {
            adMark = this.adMark;
        }
        return adMark;
    }

    /**
     * state becomes index+73, and the call returns only when index is odd; on that path index then
     * becomes state+103.
     */
    public void setAdMark(int adMark) {
        int current = index;
        int step = -(-73);
        int shifted = current - ~-(~step & ~0 | step & 0) - 1;
        int mixed = ((shifted & -1) << 1) + (-1 ^ shifted);
        state = mixed % 128;
        if (mixed % 2 == 0) {
            this.adMark = adMark;
        } else {
            this.adMark = adMark;
            int fault = ((Object[]) null).length;
        }
        int current2 = state;
        int offset = -103;
        int next = ((-offset | current2) << 1) - (current2 ^ -offset);
        index = next % 128;
    }

    /**
     * Returns Object.hashCode for this instance; every call site in this class reaches it through
     * a null AdConfig reference.
     */
    private int hashCodeOf() {
        return super.hashCode();
    }
}
