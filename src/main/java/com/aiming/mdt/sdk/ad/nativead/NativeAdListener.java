/*
 * Native ad callbacks; ready and click carry the ad's AdInfo.
 */
package com.aiming.mdt.sdk.ad.nativead;

import com.aiming.mdt.sdk.bean.AdInfo;

public interface NativeAdListener {
    void onADReady(AdInfo adInfo);

    void onADClick(AdInfo adInfo);

    void onADFail(String error);
}
