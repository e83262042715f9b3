package com.youku.weex;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;

/**
 * Weex page urls: one that names a _wx_tpl template or carries wh_weex=true is a Weex page, and
 * it is opened through the app's router.
 */
public class YKWXUtils {

    public static boolean isWeexUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            return !TextUtils.isEmpty(uri.getQueryParameter("_wx_tpl"))
                    || Boolean.parseBoolean(uri.getQueryParameter("wh_weex"));
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the page; the title travels as the "title" extra, with any other extras given. */
    public static void launchWeex(Context context, String url, String title, Bundle extras) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        Nav.from(context).withExtras(bundle).toUri(url);
    }
}
