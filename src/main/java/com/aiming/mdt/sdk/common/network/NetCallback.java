/*
 * How NetworkExecutor answers: exactly one of these two per request, on its worker thread, with
 * the same NetworkInfo.
 */
package com.aiming.mdt.sdk.common.network;

public interface NetCallback {
    /**
     * The request got an answer, whatever its status.
     */
    void onResp(NetworkInfo info);

    void onFail(NetworkInfo info, Exception e);
}
