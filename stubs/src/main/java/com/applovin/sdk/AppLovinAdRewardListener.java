// Stand-in for the AppLovin SDK: only what the project calls.
// Only the type of AppLovinIncentivizedInterstitial.show's reward listener, which the project leaves null.
package com.applovin.sdk;

/**
 * It declares no methods, unlike AppLovin's listener, which has the reward validation callbacks.
 */
public interface AppLovinAdRewardListener {
}
