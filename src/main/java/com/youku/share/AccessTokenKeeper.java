/*
 * Persists a Weibo OAuth2 token in a shared-preferences file and rebuilds a token from it.
 * saveAccessToken writes the values of a_3(), b(), c() and a_4() under the keys "uid",
 * "access_token", "refresh_token" and "expires_in" with a synchronous commit. loadAccessToken
 * reads the same keys back, so both methods must keep the key names and value types in step.
 */
package com.youku.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
    public static void saveAccessToken(Context context, Oauth2AccessToken accessToken) {
        if (context != null && accessToken != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", 32768).edit();
            editor.putString("uid", accessToken.a_3());
            editor.putString("access_token", accessToken.b());
            editor.putString("refresh_token", accessToken.c());
            editor.putLong("expires_in", accessToken.a_4());
            editor.commit();
        }
    }

    public static Oauth2AccessToken loadAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", 32768);
        // Absent keys fall back to empty strings and 0, so a non-null context always gets a token
        // object back, even when nothing was saved.
        accessToken.a(pref.getString("uid", ""));
        accessToken.b(pref.getString("access_token", ""));
        accessToken.c(pref.getString("refresh_token", ""));
        accessToken.a(pref.getLong("expires_in", 0));
        return accessToken;
    }
}
