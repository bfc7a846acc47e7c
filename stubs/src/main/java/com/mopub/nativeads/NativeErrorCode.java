// Stand-in for the MoPub SDK: only what the project calls.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
