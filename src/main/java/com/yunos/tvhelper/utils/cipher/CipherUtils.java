/*
 * Provides RSA helpers that decrypt with a base64 public key, sign with a base64 private key and
 * parse both key formats, plus an MD5 hex digest helper. The string decrypt overload turns its
 * text into bytes and delegates to the byte-array overload, which parses the key through
 * formatPublicKey. sign likewise parses its key through formatPrivateKey. Every entry point first
 * checks through AssertEx that its input is non-null and non-empty, so empty text or empty arrays
 * fail that check before any crypto work starts.
 */
package com.yunos.tvhelper.utils.cipher;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CipherUtils {

    public static class RSA {

        /**
         * PKCS#1 v1.5 padding in ECB mode, so one doFinal handles a single RSA block no longer
         * than the key modulus.
         */
        private static final String ENCRYPT_ALGORITHM = "RSA/ECB/PKCS1Padding";
        private static final String ENCRYPT_ALGORITHM_FACTORY = "RSA";

        private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

        /**
         * Takes base64 cipher text and returns the plaintext bytes decoded into a String with the
         * platform default charset.
         */
        public static String decrypt(String cipher, String pubkey) throws GeneralSecurityException {
            AssertEx.check(StrUtil.isNotEmpty(cipher));
            AssertEx.check(StrUtil.isNotEmpty(pubkey));

            // The base64 text is ASCII, so getBytes yields the same bytes under any common default
            // charset.
            return new String(decrypt(cipher.getBytes(), pubkey));
        }

        /**
         * decrypt the cipher with pub-key
         * @param cipher
         *          cipher
         * @param pubkey
         *          pubkey in base64
         * @return
         *          plain
         * @throws GeneralSecurityException
         *          exception
         */
        @SuppressLint("GetInstance")
        public static byte[] decrypt(byte[] cipher, String pubkey) throws GeneralSecurityException {
            AssertEx.check(null != cipher && cipher.length > 0);
            AssertEx.check(StrUtil.isNotEmpty(pubkey));

            // A new Cipher is built on every call, so no cipher state is shared between callers or
            // threads.
            Cipher cp = Cipher.getInstance(ENCRYPT_ALGORITHM);

            // Decrypting with the public key only recovers data that was encrypted with the
            // matching private key.
            cp.init(Cipher.DECRYPT_MODE, formatPublicKey(pubkey));

            // The byte-array argument holds base64 text, not raw cipher bytes, and is decoded here
            // before RSA is applied.
            return cp.doFinal(Base64.decode(cipher, Base64.DEFAULT));
        }

        /**
         * sign rawdata with priv-key
         * @param rawdata
         *          rawdata
         * @param prikey
         *          prikey on base64
         * @return
         *          sign on base64
         * @throws GeneralSecurityException
         *          exception
         */
        public static String sign(byte[] rawdata, String prikey) throws GeneralSecurityException {
            AssertEx.checkMsg("no content", null != rawdata && rawdata.length > 0);
            AssertEx.check(StrUtil.isNotEmpty(prikey));

            // SHA1WithRSA hashes rawdata with SHA-1 and signs that digest with the private key.
            Signature sig = Signature.getInstance(SIGN_ALGORITHMS);
            sig.initSign(formatPrivateKey(prikey));

            sig.update(rawdata);

            // Base64.DEFAULT wraps its output with line breaks, so the returned signature text can
            // contain newline characters.
            return Base64.encodeToString(sig.sign(), Base64.DEFAULT);
        }

        /**
         * pub-key from base64
         * @param pubkey
         *          pub-key on base64
         * @return
         *          pub-key
         * @throws GeneralSecurityException
         *          exception
         */
        public static PublicKey formatPublicKey(String pubkey) throws GeneralSecurityException {
            AssertEx.check(StrUtil.isNotEmpty(pubkey));

            // The decoded bytes must be a DER-encoded X.509 SubjectPublicKeyInfo structure,
            // otherwise generatePublic throws a GeneralSecurityException subtype.
            byte[] data = Base64.decode(pubkey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(data);
            KeyFactory keyFactory = KeyFactory.getInstance(ENCRYPT_ALGORITHM_FACTORY);

            return keyFactory.generatePublic(keySpec);
        }

        /**
         * priv-key from base64
         * @param prikey
         *          priv-key on base64
         * @return
         *          priv-key
         * @throws GeneralSecurityException
         *          exception
         */
        public static PrivateKey formatPrivateKey(String prikey) throws GeneralSecurityException {
            AssertEx.check(StrUtil.isNotEmpty(prikey));

            // The decoded bytes must be a DER-encoded PKCS#8 private key.
            byte[] data = Base64.decode(prikey, Base64.DEFAULT);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(data);
            KeyFactory keyFactory = KeyFactory.getInstance(ENCRYPT_ALGORITHM_FACTORY);

            return keyFactory.generatePrivate(keySpec);
        }
    }

    public static class MD5 {

        /**
         * The string is hashed as bytes in the platform default charset, so non-ASCII input can
         * digest differently on devices with different defaults.
         */
        public static String md5(String plain) {
            AssertEx.check(StrUtil.isNotEmpty(plain));

            return md5(plain.getBytes());
        }

        public static String md5(byte[] plain) {
            AssertEx.check(null != plain && plain.length > 0);

            String ret = "";
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // MD5 always yields a 16-byte digest, whatever the input length.
                byte[] mdBytes = md.digest(plain);
                ret = StrUtil.toHex(mdBytes);
            } catch (NoSuchAlgorithmException e) {
                // When MD5 is unavailable the assertion reports it, and if execution continues the
                // empty initial value of ret is returned.
                AssertEx.checkMsg("md5 failed: " + e.toString(), false);
            }

            return ret;
        }
    }
}
