/*
 * Decrypts a two-char block in place under a four-char key.
 */
package com.pelderix.ads;

public class TeaCipher {

    // TEA-style decryption of a two-char block using 16-bit arithmetic
    public static void decipher(char[] v, char k0, char k1, char k2, char k3) {
        int i;
        char sum = '\ue370';
        int delta = 40503;

        for (i = 0; i < 16; i++) {
            // Compound assignment narrows back to char, so arithmetic wraps modulo 65536; v needs
            // at least two elements.
            v[1] -= (((v[0] << 4) + k2) ^ (v[0] + sum)) ^ ((v[0] >>> 5) + k3);
            v[0] -= (((v[1] << 4) + k0) ^ (v[1] + sum)) ^ ((v[1] >>> 5) + k1);
            sum -= delta;
        }
    }
}
