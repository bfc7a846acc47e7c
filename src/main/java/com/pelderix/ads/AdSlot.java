/*
 * Holds one placement's tag, label, index, value and limit, with accessors that advance two static
 * counters, mixState and mixIndex, shared by every AdSlot and kept in 0..127. Each step adds a
 * fixed constant to one counter and stores the sum mod 128 in the other. getLabel, getIndex and
 * getTag have no parity test, while the other accessors return only when their tested sum has the
 * right parity, so call order across all AdSlot objects decides which calls succeed.
 */
package com.pelderix.ads;

public class AdSlot {
    private String tag;
    private String label;
    private int index;
    private String value;
    private int limit;

    // Counters stirred by every accessor; some parities end in a runtime exception.
    private static int mixState;
    /**
     * Starts at 1 while mixState starts at 0, so a first getValue tests 0+97=97 and 0+31=31, both
     * odd, and returns.
     */
    private static int mixIndex;

    /**
     * Runs two tests on mixState: mixState+97 must be odd and mixState+31 must be odd, so the
     * value comes back only when mixState is even; mixIndex ends as mixState+31.
     */
    public String getValue() {
        int current = mixState;
        int xor = current ^ 0x61;
        int inverted = current ^ 0xffffff9e;
        int carry = (current & 0x61) << 1;
        int mixed = ((xor | carry) << 1) - (carry ^ xor);
        mixIndex = mixed % 128;
        String value;
        if (mixed % 2 == 0) {
            value = this.value;
            int fault = 9 / 0;
        } else {
            value = this.value;
        }
        // shifted is mixState+32, and 2*s + ~s on the next line equals s-1.
        int shifted = mixState + 32;
        int next = ((shifted & -1) << 1) + (-1 ^ shifted);
        mixIndex = next % 128;
        if (next % 2 == 0) {
            int fault = 86 / 0;
        }
        return value;
    }

    /**
     * mixState becomes mixIndex+69, then mixIndex becomes mixState+57; the total 126 is even, so
     * the call returns only when mixIndex began odd, e.g. 1 gives mixState 70 and mixIndex 127.
     */
    public void setValue(String value) {
        int current = mixIndex;
        int offset = -69;
        int mixed = (current | -offset) + (-offset & current);
        mixState = mixed % 128;
        this.value = value;
        int current2 = mixState;
        int offset2 = -57;
        int next = ((current2 & -offset2) << 1) + (-offset2 ^ current2);
        mixIndex = next % 128;
        if (next % 2 == 0) {
            ((AdSlot) null).hashCodeOf();
        }
    }

    /**
     * Has no parity test; both mixState writes read mixIndex, so only mixIndex+45 remains.
     */
    public String getLabel() {
        int current = mixIndex;
        int offset = -67;
        int negated = -offset;
        int negated2 = -offset;
        int mixed = ((negated & current | current ^ negated) << 1) - ((current | negated2) & ~(current & negated2));
        mixState = mixed % 128;
        String label = this.label;
        int current2 = mixIndex;
        int offset2 = -45;
        int next = ((current2 & -offset2) << 1) + (-offset2 ^ current2);
        mixState = next % 128;
        return label;
    }

    /**
     * Both mixIndex writes read mixState, leaving mixState+97; the call returns only when mixState
     * is even.
     */
    public void setLabel(String label) {
        int current = mixState;
        int doubled = (current ^ 0x5d | current & 0x5d) << 1;
        int negated = -(~current & 0x5d | current & ~0x5d);
        int mixed = ((doubled | negated) << 1) - (negated ^ doubled);
        mixIndex = mixed % 128;
        this.label = label;
        int current2 = mixState;
        int xor = ~(current2 & 0x61) & (current2 | 0x61);
        int inverted = current2 ^ 0xffffff9e;
        int carry = -((current2 & 0x61) << 1);
        int next = ((-carry | xor) << 1) - (-carry ^ xor);
        mixIndex = next % 128;
        if (next % 2 == 0) {
            ((AdSlot) null).hashCodeOf();
        }
    }

    /**
     * Has no parity test; mixIndex becomes mixState+69, then mixState becomes mixIndex+17.
     */
    public int getIndex() {
        int current = mixState;
        int common = current & 0x45;
        int negated = -(current & 0x45 | current ^ 0x45);
        int mixed = (-negated | common) + (-negated & common);
        mixIndex = mixed % 128;
        int result = this.index;
        int current2 = mixIndex;
        int offset = -17;
        int negated2 = -offset;
        int inverted = ~negated2 ^ current2;
        int negated3 = -offset;
        int next = (current2 & negated3 | current2 ^ negated3) + (negated2 & current2);
        mixState = next % 128;
        return result;
    }

    /**
     * mixState becomes mixIndex+121, and the call returns only when mixIndex is odd; mixState is
     * then replaced by mixIndex+107.
     */
    public void setIndex(int index) {
        int current = mixIndex;
        int offset = -121;
        int negated = -offset;
        int xor = (negated | current) & ~(current & negated);
        int negated2 = -offset;
        int inverted = ~negated2 ^ current;
        int carry = -((current & negated2) << 1);
        int mixed = (-carry | xor) + (-carry & xor);
        mixState = mixed % 128;
        if (mixed % 2 != 0) {
            this.index = index;
            int fault = ((Object[]) null).length;
        } else {
            this.index = index;
        }
        int current2 = mixIndex;
        int offset2 = -107;
        int negated3 = -offset2;
        int doubled = (negated3 & current2 | current2 ^ negated3) << 1;
        int negated4 = -offset2;
        int xor2 = (current2 | negated4) & ~(current2 & negated4);
        int next = (-xor2 | doubled) + (-xor2 & doubled);
        mixState = next % 128;
    }

    /**
     * Returns only when mixIndex+101 is even, i.e. mixIndex is odd; the earlier mixIndex+33 write
     * to mixState is replaced.
     */
    public void setLimit(int limit) {
        int current = mixIndex;
        int doubled = (current ^ 0x21 | current & 0x21) << 1;
        int xor = (current | 0x21) & ~(current & 0x21);
        int mixed = (-xor | doubled) + (-xor & doubled);
        mixState = mixed % 128;
        this.limit = limit;
        int current2 = mixIndex;
        // ~-(-x) is -x-1, so this is (c&101)+(c|101), which equals mixIndex+101.
        int next = (current2 & 0x65) - ~-(-(current2 | 0x65)) - 1;
        mixState = next % 128;
        if (next % 2 != 0) {
            int fault = 64 / 0;
        }
    }

    /**
     * Has no parity test; only the second write, mixIndex+31, stays in mixState.
     */
    public String getTag() {
        int current = mixIndex;
        int offset = -117;
        int negated = -offset;
        int negated2 = -offset;
        int mixed = ((negated & current | current ^ negated) << 1) - (~current & negated2 | ~negated2 & current);
        mixState = mixed % 128;
        String tag = this.tag;
        int current2 = mixIndex;
        int step = -(-32);
        int next = ((current2 | step) << 1) - (current2 ^ step) - 1;
        mixState = next % 128;
        return tag;
    }

    /**
     * mixState becomes mixIndex+33, and the call returns only when mixIndex is odd.
     */
    public void setTag(String tag) {
        int current = mixIndex;
        int inverted = current ^ 0xffffffde;
        int common = current & 0x21;
        int negated = -(current | 0x21);
        int mixed = (-negated | common) + (-negated & common);
        mixState = mixed % 128;
        if (mixed % 2 != 0) {
            this.tag = tag;
            int fault = ((Object[]) null).length;
        } else {
            this.tag = tag;
        }
    }

    /**
     * Returns Object.hashCode; its callers in this class reach it only through a null AdSlot
     * reference.
     */
    private int hashCodeOf() {
        return super.hashCode();
    }

    static {
        mixState = 0;
        mixIndex = 1;
    }
}
