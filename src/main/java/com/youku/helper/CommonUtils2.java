package com.youku.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.info.NetworkProvider;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;
import com.youku.service.launch.ILaunch;
import com.youku.service.util.NetworkUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers of the app: the user's cookie and membership from the data source, network state,
 * tips, and jumps to search, a user's channel and the app's page in the app store.
 */
public class CommonUtils2 {

    private static IYoukuDataSource dataSource() {
        return ServiceLocator.getService(IYoukuDataSource.class);
    }

    /** The signed-in user's cookie; empty when there is none. */
    public static String getCookie() {
        IYoukuDataSource source = dataSource();
        String cookie = source != null ? source.getCookie() : null;
        return cookie != null ? cookie : "";
    }

    public static boolean isVip() {
        IYoukuDataSource source = dataSource();
        return source != null && source.isVIP();
    }

    public static boolean hasInternet() {
        return NetworkUtils2.hasInternet();
    }

    public static boolean isWifi() {
        return NetworkProvider.isWifi();
    }

    public static boolean isPad() {
        return DeviceInfoProvider.isPad();
    }

    public static void showTips(String tips) {
        NetworkUtils2.showTips(tips, Toast.LENGTH_SHORT);
    }

    /** URL-encodes the text; empty for null. */
    public static String encode(String text, String charset) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Opens the search page; the launcher's search page takes no query. */
    public static void goSearch(Context context, String query) {
        ILaunch launch = ServiceLocator.getService(ILaunch.class);
        if (launch != null) {
            launch.goSearchActivity(context);
        }
    }

    public static void gotoUserChannel(Context context, String uid, String nickname, String timeStamp) {
        ILaunch launch = ServiceLocator.getService(ILaunch.class);
        if (launch != null) {
            launch.goUserChannel(context, uid, nickname, timeStamp);
        }
    }

    /** Opens the app's page in the app store, where the user can rate it. */
    public static void goScore(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showTips("未找到应用市场");
        }
    }
}
