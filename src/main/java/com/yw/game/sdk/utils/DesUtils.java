/*
 * Encrypts text with DES and returns Base64 text, or an empty string when any step fails.
 */
package com.yw.game.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {
    private static final String TAG = DesUtils.class.getSimpleName();

    private DesUtils() {
        throw new UnsupportedOperationException("Cannot initialize this class.");
    }

    /**
     * DES/ECB/PKCS5Padding 加密，结果为不换行的 Base64。DES 密钥为 8 字节，取 key 的前 8 个字节
     */
    public static String encryptMode(String data, String key) {
        try {
            // DESKeySpec reads the first 8 bytes of the UTF-8 key and throws when there are fewer,
            // which the catch turns into an empty result.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // The plaintext is UTF-8 encoded, and PKCS5 padding makes the output a multiple of 8
            // bytes, e.g. 5 bytes in give 8 out, and 8 in give 16.
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Failures are logged, not thrown, so callers must check for an empty result.
            L.e(TAG, "encryptMode() " + e.toString());
        }
        return "";
    }
}
