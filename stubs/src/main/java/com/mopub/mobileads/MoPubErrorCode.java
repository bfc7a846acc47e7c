// Stand-in for the MoPub SDK: only what the project calls.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
