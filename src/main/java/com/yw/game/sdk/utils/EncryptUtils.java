/*
 * Hashes text to an upper-case MD5 hex string and Base64-encodes bytes without line breaks.
 */
package com.yw.game.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
        throw new UnsupportedOperationException("Cannot initialize this class.");
    }

    /**
     * MD5 of the UTF-8 bytes, as 32 upper-case hex digits
     */
    public static String encryptMD5ToString(String data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(data.getBytes(StandardCharsets.UTF_8));
            // Each digest byte gives two hex characters, so the 16 MD5 bytes make 32.
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Bytes are signed, so >> 4 sign-extends; the 0x0f mask keeps only the high
                // nibble. For example, 0xAB (-85) gives 0xA, which is 'A', and the low half gives
                // 0xB, which is 'B'.
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this empty fallback is not reached in
            // practice.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Base64 without line breaks
     */
    public static byte[] base64Encode(byte[] input) {
        return Base64.encode(input, Base64.NO_WRAP);
    }
}
