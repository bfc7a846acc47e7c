// Stand-in for the Facebook Audience Network SDK: only what the project calls.
package com.facebook.ads;

/**
 * It declares no methods, unlike Audience Network's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
