/*
 * Stores an ad placement's id, width, height, type and state, and renders the id and size as text.
 * In each method the bitwise expressions reduce to adding a fixed constant to one static counter
 * and keeping the remainder mod 128. Both counters are shared by all instances, so what a call
 * does depends on the order of every earlier call on any object.
 */
package com.pelderix.ads;

// Every accessor but setType and setState also advances the two static counters with bitwise
// arithmetic; depending on the parity of the result some calls end in a runtime exception.
public class PlacementInfo {
    private String placementId;
    private int width;
    private int height;
    private int type;
    private int state;
    /**
     * Static, so shared by all instances; each update takes the remainder of a non-negative sum,
     * which keeps both counters in 0..127.
     */
    private static int lastResult = 0;
    private static int stateFlag = 1;

    public String getPlacementId() {
        int flag = stateFlag;
        int offset = -111;
        int negated = -offset;
        // 2*(flag & 111) plus (flag ^ 111) equals flag + 111; from the initial stateFlag of 1 this
        // gives 112.
        int sum = ((flag & -offset) << 1) + (negated & ~flag | ~negated & flag);
        lastResult = sum % 128;
        if (sum % 2 != 0) {
        }
        String result = this.placementId;
        int last = lastResult;
        int doubled = (last | 73) << 1;
        int mixed = ~last & 73 | last & ~73;
        // (-mixed | doubled) + (-mixed & doubled) is doubled - mixed, that is last + 73; after the
        // 112 above, stateFlag becomes 185 % 128 = 57.
        int next = (-mixed | doubled) + (-mixed & doubled);
        stateFlag = next % 128;
        if (next % 2 == 0) {
        }
        return result;
    }

    public void setPlacementId(String placementId) {
        int flag = stateFlag;
        int offset = -11;
        int negated = -offset;
        int mixed = ~negated ^ flag;
        // Reduces to flag + 11.
        int sum = ((flag & negated) << 1) + (-offset ^ flag);
        lastResult = sum % 128;
        if (sum % 2 != 0) {
        }
        this.placementId = placementId;
        int current = stateFlag;
        // Equals current + 55 and goes to lastResult, so this setter leaves stateFlag unchanged.
        int next = ((current | 55) << 1) - (current ^ 55);
        lastResult = next % 128;
        if (next % 2 != 0) {
            Object obj = null;
            obj.hashCode();
        }
    }

    public int getWidth() {
        int flag = stateFlag;
        int offset = -81;
        int negated = -offset;
        int doubled = (negated & flag | flag ^ negated) << 1;
        int negatedAgain = -offset;
        int mixed = ~flag & negatedAgain | ~negatedAgain & flag;
        // doubled is 2*(flag | 81) and mixed is flag ^ 81, so the sum is flag + 81.
        int sum = ((-mixed & doubled) << 1) + (-mixed ^ doubled);
        lastResult = sum % 128;
        if (sum % 2 != 0) {
        }
        int result = this.width;
        int current = stateFlag;
        int shifted = (current | 107) << 1;
        int negatedMix = -(current ^ 107);
        // Equals current + 107; as in setPlacementId, only lastResult changes.
        int next = (negatedMix | shifted) + (shifted & negatedMix);
        lastResult = next % 128;
        if (next % 2 != 0) {
        }
        return result;
    }

    public void setWidth(int width) {
        int flag = stateFlag;
        // The double negation cancels, leaving ~(flag | 81), so this is (flag & 81) + (flag | 81)
        // = flag + 81.
        int sum = (flag & 81) - ~-(-(flag & 81 | flag ^ 81)) - 1;
        lastResult = sum % 128;
        if (sum % 2 != 0) {
        }
        this.width = width;
        int last = lastResult;
        int offset = -111;
        int negated = -offset;
        int mixed = negated & ~last | ~negated & last;
        int negatedAgain = -offset;
        int inverted = ~negatedAgain ^ last;
        int carry = (last & negatedAgain) << 1;
        // carry + mixed is last + 111, which becomes the new stateFlag.
        int next = (carry | mixed) + (mixed & carry);
        stateFlag = next % 128;
        if (next % 2 == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    public int getHeight() {
        int flag = stateFlag;
        int offset = -21;
        int negated = -offset;
        int doubled = (negated & flag | flag ^ negated) << 1;
        int negatedAgain = -offset;
        int mixed = (flag | negatedAgain) & ~(flag & negatedAgain);
        // Reduces to flag + 21; both branches read the same height.
        int sum = (-mixed | doubled) + (-mixed & doubled);
        lastResult = sum % 128;
        int result;
        if (sum % 2 != 0) {
            result = this.height;
            Object obj = null;
            obj.hashCode();
        } else {
            result = this.height;
        }
        int current = stateFlag;
        // Equals current + 47.
        int next = ((current | 47) << 1) - (current ^ 47);
        lastResult = next % 128;
        if (next % 2 != 0) {
        }
        return result;
    }

    public void setHeight(int height) {
        int fallback = 0;
        int flag = stateFlag;
        int base = -(-109);
        // -((109 | -1) & ~109) is -(~109) = 110, so the next line computes flag + 110 - 1 = flag +
        // 109.
        int step = -((base | 0xffffffff) & ~(base & ~0));
        int sum = ((flag | step) << 1) - (flag ^ step) - 1;
        lastResult = sum % 128;
        if (sum % 2 != 0) {
            this.height = height;
            int quotient = 25 / 0;
        } else {
            this.height = height;
        }
        int current = stateFlag;
        int inverted = current ^ 0xffffffae;
        int common = current & 81;
        int combined = current | 81;
        // common ^ combined is current ^ 81, so next is current + 81; its parity selects the case,
        // using fallback 0 when next is odd.
        int next = ((combined & common) << 1) + (common ^ combined);
        lastResult = next % 128;
        switch (next % 2 == 0 ? 1 : fallback) {
            case 1:
                break;
            default:
                int quotient = 64 / 0;
                break;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Only placementId, width and height are printed, with the id in single quotes; a null id
        // appends as null.
        StringBuilder sb = new StringBuilder();
        sb.append("PlacementInfo{placementId='");
        sb.append(this.placementId);
        sb.append('\'');
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append('}');
        String result = sb.toString();
        int last = lastResult;
        // (last | 15) + (last & 15) equals last + 15; for example, a lastResult of 112 makes
        // stateFlag 127.
        int next = (last | 15) + (last & 15);
        stateFlag = next % 128;
        if (next % 2 == 0) {
        }
        return result;
    }
}
