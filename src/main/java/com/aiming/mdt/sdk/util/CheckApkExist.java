/*
 * Checks whether an app package is installed by asking the PackageManager for its info; a throw
 * from the lookup means not installed.
 */
package com.aiming.mdt.sdk.util;

import android.content.Context;

public class CheckApkExist {
    /**
     * True when the Facebook app is installed.
     */
    public static boolean checkFacebookExist(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
