// Stand-in for the Weibo SDK (sign-in/share service) (outside code, not served by any registry).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** A Weibo sign-in token: uid, token, refresh token and expiry time (ms). */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null) {
            t.setUid(values.getString("uid", ""));
            t.setToken(values.getString("access_token", ""));
            t.setRefreshToken(values.getString("refresh_token", ""));
            t.setExpiresIn(values.getString("expires_in", ""));
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** Sets the expiry from a lifetime in seconds. */
    public void setExpiresIn(String seconds) {
        try {
            expiresTime = TextUtils.isEmpty(seconds) || "0".equals(seconds) ? 0
                    : System.currentTimeMillis() + Long.parseLong(seconds) * 1000L;
        } catch (NumberFormatException e) {
            expiresTime = 0;
        }
    }

    /** setUid. */
    public void a(String uid) {
        setUid(uid);
    }

    /** setExpiresTime. */
    public void a(long time) {
        setExpiresTime(time);
    }

    /** getUid. */
    public String a_3() {
        return getUid();
    }

    /** getExpiresTime. */
    public long a_4() {
        return getExpiresTime();
    }

    /** getToken. */
    public String b() {
        return getToken();
    }

    /** setToken. */
    public void b(String token) {
        setToken(token);
    }

    /** getRefreshToken. */
    public String c() {
        return getRefreshToken();
    }

    /** setRefreshToken. */
    public void c(String refreshToken) {
        setRefreshToken(refreshToken);
    }

    /** Whether the token may be used. */
    public boolean d() {
        return isSessionValid();
    }
}
