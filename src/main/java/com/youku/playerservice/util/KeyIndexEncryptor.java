/*
 * Keeps the key index used for WSG static encryption and encrypts a random DRM code with it. The
 * index is cached in a static field, read from the KEY_INDEX shared preferences on first use, and
 * written back on save. encryptVideoInfo stores a fresh six-digit code on the video and then
 * encrypts that code.
 */
package com.youku.playerservice.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.youku.phone.keycenter.AppKeys;
import com.youku.playerservice.data.SdkVideoInfo;

import java.security.SecureRandom;
import java.util.Random;

public class KeyIndexEncryptor {

    private static final String defaultKeyIndex = AppKeys.getAppKey();
    /**
     * An empty value means not loaded yet, and it makes getKeyIndex read the preferences again.
     */
    public static String latestKeyIndex = "";


    public static String getKeyIndex(Context context) {
        if (!TextUtils.isEmpty(latestKeyIndex)) {
            Log.d(TAG, "getKeyIndex latestKeyIndex:" + latestKeyIndex);
            return latestKeyIndex;
        }
        // If nothing was ever saved, the index falls back to the AppKeys app key, and that value
        // is cached as well.
        String keyIndex = context.getSharedPreferences("KEY_INDEX", 0).getString("key_index", defaultKeyIndex);
        Log.d(TAG, "get latestKeyIndex:" + latestKeyIndex);
        latestKeyIndex = keyIndex;
        return latestKeyIndex;
    }

    public static void saveKeyIndex(Context context, String keyIndex) {
        Log.d(TAG, "savePubKey key_index:" + keyIndex);
        // apply() writes asynchronously, but the static cache is updated at once, so later
        // getKeyIndex calls see the new value even before the disk write ends.
        context.getSharedPreferences("KEY_INDEX", 0).edit().putString("key_index", keyIndex).apply();
        latestKeyIndex = keyIndex;
    }

    // Stores a six-digit random code on the video info.
    private static void generateRandomCode(SdkVideoInfo videoInfo) {

        StringBuilder random = new StringBuilder();
        Random r = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            random.append(r.nextInt(10));
        }
        // Each digit comes from SecureRandom.nextInt(10), so the code is exactly six characters
        // from 0 to 9, leading zeros kept.
        videoInfo.setDrmR1(random.toString());
    }

    public static String encryptVideoInfo(Context context, SdkVideoInfo videoInfo, String key, String index) {
        generateRandomCode(videoInfo);
        // The code is set on videoInfo before encryption, so the caller can read the plain value
        // back through getDrmR1.
        return encryptByWsg(context, videoInfo.getDrmR1(), key, index);
    }


    public static String encryptByWsg(Context context, String data, String key, String index) {
        try {
            // Any failure in SecurityGuard, including a missing component, is logged and turns
            // into an empty string, never an exception.
            return SecurityGuardManager.getInstance(context).getStaticDataEncryptComp().staticSafeEncrypt(16, key, data, index);
        } catch (Exception e) {
            Log.d(TAG, "encryptRSAByWsg fail:" + e.getMessage());
            e.printStackTrace();
        }
        return "";
    }

    public static final String TAG = "g";
}
