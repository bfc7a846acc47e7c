// Stand-in for the AdColony SDK: only what the project calls.
package com.adcolony.sdk;

public class AdColonyReward {
    private final boolean success;

    /**
     * The reward holds only a success flag; AdColony's reward also has an amount and a name.
     */
    AdColonyReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
