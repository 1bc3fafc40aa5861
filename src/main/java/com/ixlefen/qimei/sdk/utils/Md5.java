/*
 * Computes the MD5 digest of text and renders it as 32 lowercase hex characters, two per digest
 * byte. The varargs overload joins its arguments first and then hashes the joined text.
 */
package com.ixlefen.qimei.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

    /**
     * Arguments are joined with no separator, so ("ab","c") and ("a","bc") hash the same. A call
     * with exactly one String resolves to the single-argument overload instead of this one.
     */
    public static String getMd5(String... params) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String param: params) {
            stringBuilder.append(param);
        }
        return getMd5(stringBuilder.toString());
    }

    public static String getMd5(String info) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");

            // getBytes encodes with the platform default charset, and a null info throws here.
            md5.update(info.getBytes());
            byte[] encryption = md5.digest();

            StringBuilder strBuf = new StringBuilder("");
            for (int i = 0; i < encryption.length; i++) {
                int value = encryption[i];
                // Java bytes are signed, so a byte of -1 arrives as -1. Adding 256 turns it into
                // 255, which prints as "ff".
                if (value < 0) {
                    value += 256;
                }
                // Pads values below 16 so every byte takes two characters; for example, 10 becomes
                // "0a".
                if (value < 16) {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(value));
            }

            return strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when the runtime lacks an MD5 implementation, so callers must handle null.
        return null;
    }
}
