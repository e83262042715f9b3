/*
 * Builds an encrypted payload for a DRM request. A fresh six-digit random key is generated, the
 * plaintext is encrypted with that key through the SecurityGuard static data encryption component,
 * and the key, plaintext and ciphertext are returned together in one EncryptedPayload.
 */
package com.youku.playerservice.axp.drm;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.security.SecureRandom;

public class DrmRequestSigner {
    /**
     * When AndroidInstantRuntime.support accepts this hook and a method id, each method passes its
     * arguments to the hook and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Result holder that only buildSignedPayload fills; all three fields stay null until then.
     */
    public static class EncryptedPayload {
        public String encryptedData;
        public String plainData;
        public String randomKey;
    }

    /**
     * Appends six SecureRandom digits in 0..9 and keeps leading zeros, so the result is always six
     * characters long, for example "047391".
     */
    public static String generateRandomDigits() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6644")) {
            return (String) ipChange.ipc$dispatch("6644", new Object[0]);
        }
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static String encryptPayload(Context context, String key, String plaintext, String userId) throws SecException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6635")) {
            return (String) ipChange.ipc$dispatch("6635", new Object[]{context, key, plaintext, userId});
        }
        // Any SecException from the security component is passed up to buildSignedPayload's
        // caller.
        return SecurityGuardManager.getInstance(context).getStaticDataEncryptComp().staticSafeEncrypt(16, plaintext, key, userId);
    }

    public static EncryptedPayload buildSignedPayload(Context context, String plaintext, String userId) throws SecException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6641")) {
            return (EncryptedPayload) ipChange.ipc$dispatch("6641", new Object[]{context, plaintext, userId});
        }
        // A new key is drawn on every call, so the same plaintext encrypted twice gets different
        // keys and different ciphertexts.
        String key = generateRandomDigits();
        String encrypted = encryptPayload(context, key, plaintext, userId);
        EncryptedPayload payload = new EncryptedPayload();
        payload.encryptedData = encrypted;
        payload.randomKey = key;
        payload.plainData = plaintext;
        return payload;
    }
}
