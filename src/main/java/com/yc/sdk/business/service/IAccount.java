/*
 * Declares account access: login state and VIP status, logout, starting login (optionally for an
 * activity result), and getters for user ids, tokens, names, avatar and user agent.
 */
package com.yc.sdk.business.service;

import android.app.Activity;
import android.content.Context;

public interface IAccount {

    boolean isLogined();

    boolean isVIP();

    void logout();

    void goLogin(Context context);

    void goLoginForResult(Activity context, int requestCode);

    String getUserId();

    String getUserNumberId();

    String getUserName();

    String getYtid();

    String getSToken();

    String getGUID();

    String getUserInfoAvater();

    String getUserInfoNick();

    String getUserIcon();

    String getUserAgent();
}
