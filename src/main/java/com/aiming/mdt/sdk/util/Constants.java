/*
 * Holds the UTF-8 Charset so callers need not look it up by name.
 */
package com.aiming.mdt.sdk.util;

import java.nio.charset.Charset;

public class Constants {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
