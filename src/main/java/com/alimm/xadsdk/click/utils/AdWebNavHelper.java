package com.alimm.xadsdk.click.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.click.AdClickConfig;
import com.alimm.xadsdk.click.AdClickProcessor;
import com.alimm.xadsdk.click.interfaces.ISchemeConfig;

/**
 * Navigation rules of an ad landing page: which navigations are the user's, and which URLs leave
 * the page for another app.
 */
public class AdWebNavHelper {
    private static final String TAG = "AdWebNavHelper";

    /**
     * A navigation is the user's when the WebView reports a tapped element (a hit-test type other
     * than unknown) within the click config's hit-test time since the page started loading; with
     * no click config, the tapped element alone decides.
     */
    public static boolean isUserHit(int hitTestType, long startTime) {
        if (hitTestType == WebView.HitTestResult.UNKNOWN_TYPE) {
            return false;
        }
        AdClickConfig config = AdClickProcessor.getInstance().getConfig();
        return config == null || System.currentTimeMillis() - startTime <= config.getHitTestTime();
    }

    /**
     * Opens a URL that is no web page (an app's deep link) in the app that handles it, only on the
     * user's tap. Returns true when an activity was started, so the page does not load the URL.
     */
    public static boolean startActivityIfNeeded(Context context, String url, boolean isUserHit, BidInfo bidInfo,
                                                ISchemeConfig schemeConfig) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "javascript".equalsIgnoreCase(scheme) || !isUserHit) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            LogUtils.d(TAG, "startActivityIfNeeded: no app for " + url);
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
