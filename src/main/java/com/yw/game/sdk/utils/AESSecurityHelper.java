/*
 * Encrypts and decrypts short strings with AES in CBC mode with PKCS5 padding, using one fixed key
 * and one fixed IV held as constants, and uses Base64 text as the ciphertext form. encryptAES goes
 * from string bytes through the cipher to Base64, and decryptAES reverses those steps. Both catch
 * every exception and return null, and both write a log line at error level.
 */
package com.yw.game.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 */
public class AESSecurityHelper {

    // 向量
    private final static String iv = "YOUR_AES_IV_16B_";
    // 加密key
    private final static String key = "YOUR_AES_KEY_16B";

    /**
     * 加密
     *
     * @param content 需要加密的内容
     */
    public static String encryptAES(String content) {
        try {
            // Null or empty input is returned unchanged rather than encrypted.
            if (TextUtils.isEmpty(content)) {
                return content;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 创建密码器
            // Content, key and IV are all converted with the platform default charset. AES needs
            // the key to be 16, 24 or 32 bytes, and CBC needs an IV of exactly 16 bytes.
            byte[] byteContent = content.getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
                    new IvParameterSpec(iv.getBytes()));// 初始化
            byte[] result = cipher.doFinal(byteContent);
            // Base64.DEFAULT wraps lines and appends a newline. trim removes that final newline,
            // but longer outputs keep their inner line breaks.
            String encodeString = encode(result).trim();
            Log.e("AESSecurityHelper", "AES 加密数据：加密后：" + encodeString);
            return encodeString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     */
    public static String decryptAES(String content) {
        try {
            byte[] encryptedBytes = decode(content);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key
                    .getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));

            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            // The decrypted bytes are read with the default charset and then trimmed, so leading
            // or trailing whitespace in the original text is lost.
            String decodeString = new String(decryptedBytes).trim();
            Log.e("AESSecurityHelper", "AES 解密数据：解密前：" + content);
            return decodeString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * base64编码
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * base64解码
     */
    public static byte[] decode(final String base64Code) {

        // Malformed Base64 throws IllegalArgumentException, which decryptAES catches and turns
        // into null.
        return Base64.decode(base64Code, Base64.DEFAULT);
    }

}
