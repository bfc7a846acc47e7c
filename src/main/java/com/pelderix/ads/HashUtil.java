/*
 * Builds lowercase hex MD5 digests of strings. hashUtf8 fixes the charset to UTF-8,
 * hashWithCharset encodes the string and calls digest with "MD5", and toHex formats the bytes.
 * digest wraps any checked failure in a RuntimeException.
 */
package com.pelderix.ads;

import com.aiming.mdt.sdk.util.Constants;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class HashUtil {

    public static String hashUtf8(String source) {
        return hashWithCharset(source, Constants.UTF_8);
    }

    public static String hashWithCharset(String source, Charset charset) {
        byte[] bytesOfMessage = source.getBytes(charset);
        byte[] messageDigest = digest("MD5", bytesOfMessage);
        return toHex(messageDigest);
    }

    public static byte[] digest(String algorithm, byte[] input) {
        try{
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            return digest.digest(input);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String toHex(byte[] input) {
        StringBuilder ret = new StringBuilder(input.length * 2);
        for (int i = 0; i < input.length; i++) {
            // Masking with 0xff maps a signed byte to 0..255, so -1 gives "ff" and not "ffffffff".
            String current = Integer.toHexString((int) input[i] & 0xff);
            // A one-digit value gets a leading zero so each byte takes exactly two chars; 10
            // becomes "a" and then "0a".
            if (current.length() == 1)
                ret.append("0");
            ret.append(current);
        }
        return ret.toString();
    }
}
