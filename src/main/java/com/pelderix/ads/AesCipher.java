/*
 * Encrypts and decrypts with AES under one static key that the static block sets up, building a
 * fresh Cipher with the provider's default "AES" mode and padding on each call. The byte-array
 * methods work on raw bytes, while encryptString and decryptToString add UTF-8 conversion of the
 * input or the output. decrypt and decryptToString log the exception and return null when the
 * cipher fails. unscrambleChars turns a char string back into text by running TeaCipher over char
 * pairs with the four key chars that initKeyChars sets.
 */
package com.pelderix.ads;

import com.aiming.mdt.sdk.util.Constants;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCipher {
    // Keys for unscrambleChars
    private static char keyCharE;
    private static char keyCharC;
    private static char keyCharA;
    private static char keyCharB;

    // AES key
    private static byte[] aesKey;

    static {
        // Must run before any unscrambleChars call, since the four key chars are zero until it
        // does.
        initKeyChars();
        // The sixteen single-byte characters give a 16-byte key, so SecretKeySpec builds an
        // AES-128 key.
        aesKey = "k7Pz9Mn1Wu8Oj5Dd".getBytes();
    }

    /**
     * Decodes pairs in order, so the source length must be even, or ca[i + 1] goes out of bounds.
     * Worked case: if the decoded chars are {3, 'a', 'b', 'c'}, the result is "abc".
     */
    private static String unscrambleChars(String source) {
        char[] ca = source.toCharArray();
        char[] ret = new char[ca.length];

        char[] buf = new char[2];
        for (int i = 0; i < ret.length; i += 2) {
            buf[0] = ca[i];
            buf[1] = ca[i + 1];
            // The key chars are passed in the order B, E, A, C, not in the order they are
            // declared.
            TeaCipher.decipher(buf, keyCharB, keyCharE, keyCharA, keyCharC);
            ret[i] = buf[0];
            ret[i + 1] = buf[1];
        }

        // first decoded char holds the length of the text
        return new String(ret, 1, ret[0]);
    }

    public static byte[] encryptString(String input) {
        try {
                Key skeySpec = new SecretKeySpec(aesKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                // Encoding as UTF-8 matches the UTF-8 decoding in decryptToString, so a round trip
                // restores the same text.
                byte[] inputBytes = input.getBytes(Constants.UTF_8);
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                return cipher.doFinal(inputBytes);
        } catch (Exception ex) {
                Logger.logDebug(unscrambleChars("").intern()+ex.toString());
            return null;
        }
    }

    public static byte[] encrypt(byte[] bytes) {
        try {
                Key skeySpec = new SecretKeySpec(aesKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                return cipher.doFinal(bytes);
        } catch (Exception ex) {
                Logger.logDebug(unscrambleChars("").intern()+ex.toString());
            return null;
        }
    }

    public static byte[] decrypt(byte[] bytes) {
        try {
                Key skeySpec = new SecretKeySpec(aesKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                return cipher.doFinal(bytes);
        } catch (Exception ex) {
                Logger.logDebug("decrypt error" + ex.toString());
            return null;
        }
    }

    public static String decryptToString(byte[] bytes) {
        try {
                Key skeySpec = new SecretKeySpec(aesKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] output = cipher.doFinal(bytes);
            return new String(output, "UTF-8");
        } catch (Exception ex) {
            Logger.logDebug("decrypt error" + ex.toString());
            return null;
        }
    }

    /**
     * Runs from the static block before aesKey is assigned.
     */
    static void initKeyChars() {
        keyCharE = 35790;
        keyCharC = 44794;
        keyCharA = 23505;
        keyCharB = 24859;
    }
}
