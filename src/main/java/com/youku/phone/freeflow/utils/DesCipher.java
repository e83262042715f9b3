/*
 * Decrypts Base64-wrapped DES/ECB/PKCS5 ciphertext with a key built from a UTF-8 string.
 */
package com.youku.phone.freeflow.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@Deprecated
public class DesCipher {

    /**
     * DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException when fewer than
     * 8 are available.
     */
    private static Key buildDesKey(String key) throws Exception {
        byte[] input = key.getBytes("UTF-8");
        DESKeySpec desKeySpec = new DESKeySpec(input);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Key mDesKey = keyFactory.generateSecret(desKeySpec);
        return mDesKey;
    }

    /**
     * 解码
     *
     * @param message 待解码字符串
     * @param key     密钥
     * @return 解码后字符串
     */
    @Deprecated
    public static String decode(String message, String key) throws Exception {
        Cipher decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        decryptCipher.init(Cipher.DECRYPT_MODE, buildDesKey(key));
        byte[] output = Base64.decode(message.getBytes("UTF-8"), Base64.NO_WRAP);
        output = decryptCipher.doFinal(output);
        return new String(output, "UTF-8");
    }

}
