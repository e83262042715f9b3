// Stand-in for the sign-in SDK's third-party sign-in entry (outside code, not served by any registry).
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps each platform's settings, but no platform sign-in service is in this build: a sign-in
 * starts nothing (the user stays not logged in) and an authorisation fails at once.
 */
public class SNSAuth {
    private static final String TAG = "SNSAuth";
    private static final int ERROR_UNAVAILABLE = 701;
    private static final Map<SNSPlatform, SNSConfig> CONFIGS = new EnumMap<>(SNSPlatform.class);

    public static void init(SNSPlatform platform, String appId, String appSecret) {
        init(platform, appId, appSecret, null);
    }

    public static void init(SNSPlatform platform, String appId, String appSecret, String redirectUrl) {
        SNSConfig config = new SNSConfig();
        config.platform = platform;
        config.app_id = appId;
        config.appsecret = appSecret;
        config.redirect_url = redirectUrl;
        init(config);
    }

    public static void init(SNSConfig config) {
        if (config == null || config.platform == null) {
            return;
        }
        synchronized (CONFIGS) {
            CONFIGS.put(config.platform, config);
        }
    }

    public static void signIn(SNSPlatform platform, Activity activity) {
        signIn(platform, activity, null);
    }

    public static void signIn(SNSPlatform platform, Activity activity, Map<String, String> extraInfo) {
        Log.w(TAG, "no sign-in service for " + platform + ", not logged in");
    }

    public static void auth(SNSPlatform platform, Activity activity, SNSSignInListener listener) {
        if (listener != null) {
            listener.onError(activity, platform == null ? null : platform.getPlatform(), ERROR_UNAVAILABLE,
                    "sign-in service unavailable");
        }
    }

    public static void onActivityResult(SNSPlatform platform, int requestCode, int resultCode, Intent data) {
    }
}
