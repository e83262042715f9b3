/*
 * Checks a signed payload by RSA-decrypting the signature with a built-in public key and comparing
 * the result, as text, with the UTF-8 decoded body. Any exception along the way makes the check
 * return false rather than propagate.
 */
package com.taobao.zcache.core;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class RSAUtil {

    public static boolean verifySign(byte[] packBody, byte[] sign) {
        try {
            String jsonBody = new String(packBody, "utf-8");
            PublicKey pubKey = getPublicKey();
            // The decrypted bytes become a String with the platform default charset while the body
            // uses UTF-8, so a match needs both decodings to yield identical text.
            String jsonSign = new String(decrypt(sign, pubKey));
            return jsonSign.equals(jsonBody);
        } catch (Exception e) {
            return false;
        }
    }

    private static PublicKey publicKey;// 公钥

    private static PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The key is parsed from Base64 X.509 encoding on first use and kept in the static field,
        // so later calls skip decoding and KeyFactory work.
        if(publicKey == null) {
            String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAr4QTVnTHJ/W1hfBkEfTdWMMAxsQHW22gK0JProk3hmdwwal+Up7Ty/8NUXs+8SKufik2ASXQLFkqeoZu60sXmtlQGZJ+kAezC8pS9MboHZWywO9VJwxRUQuXI/Hn0jjZsA8tZPpN6Ty9wkz80GrQJrRuhjEjT0JAjElhpZUxTXMKIIPqM+ndgcfF55f9wWYFKW+o/Z0Nil0yP1crvLryq3sbSbDTnz7+j4zUE7aCGb0ECyS/ii1o53C08YKyhzpSTICSzILvHMdHFHGeuH1LfrinuLYdyORlC0f6qoSODBSaXO7UI+uHxhb6K3e1YzUYsMRuEjyDUTETeT/b07LIgwIDAQAB";

            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
        }
        return publicKey;
    }

    private static byte[] decrypt(byte[] data, Key key) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        // PKCS#1 v1.5 decryption with the public key recovers data that was encrypted with the
        // matching private key, which is how the signature is opened here.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
