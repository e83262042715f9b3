/*
 * Decrypts a Base64 text with AES in ECB mode and PKCS5 padding, using the UTF-8 bytes of the
 * given key string as the key. It returns the plaintext decoded as UTF-8, or null on any failure.
 */
package com.youku.oneadsdk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes 解密
 */
public class AesCrypto {
    /**
     * @param content 要解密的内容
     * @param aesKey  key
     * @return 解密后文字串
     */
    public static String decrypt(String content, String aesKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, buildKey(aesKey));
            final byte[] bytes = cipher.doFinal(base64Decode(content));
            content = new String(bytes, "UTF-8");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static SecretKeySpec buildKey(String aesKey) throws UnsupportedEncodingException {
        byte[] key = aesKey.getBytes("UTF-8");
        return new SecretKeySpec(key, "AES");
    }

    /**
     * @param data base64串
     * @return 返回Decode后的byteList
     */
    public static byte[] base64Decode(String data) {
        try {
            return Base64.decode(data.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
