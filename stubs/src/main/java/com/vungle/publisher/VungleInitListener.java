// Stand-in for the Vungle SDK: only what the project calls.
package com.vungle.publisher;

public interface VungleInitListener {
    void onSuccess();

    void onFailure(Throwable throwable);
}
