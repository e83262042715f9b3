package com.youku.usercenter.account.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Readies the web cookie store before a passport web page is created, so the page gets and keeps
 * the account's cookies.
 */
public class CellItem {

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
