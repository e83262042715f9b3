package com.dalroria.android.User.Utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.youku.usercenter.passport.PassportManager;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * The app's helpers: screen units, network state and click throttling come from
 * {@link com.draralor.utils.Util}; this adds the forms that the app's screens call.
 */
public class Util extends com.draralor.utils.Util {
    /** Throttle interval when a caller gives none. */
    private static final long DEFAULT_CLICK_INTERVAL = 500L;
    private static final Pattern MOBILE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isGoOn(String key, long interval) {
        return canClick(key, interval);
    }

    public static boolean isNotFastClick(String key, long interval) {
        return canClick(key, interval);
    }

    public static boolean isClickAllowed(String key) {
        return canClick(key, DEFAULT_CLICK_INTERVAL);
    }

    public static boolean isAllowed(String key) {
        return canClick(key, DEFAULT_CLICK_INTERVAL);
    }

    public static boolean hasNetwork() {
        return hasInternet();
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNumber(String number) {
        return !TextUtils.isEmpty(number) && MOBILE_NUMBER.matcher(number.trim()).matches();
    }

    public static boolean isLogin() {
        return PassportManager.getInstance().isLogin();
    }

    public static void logEvent(String event, String detail) {
        Log.d("Util", event + ": " + detail);
    }

    /** The device's ANDROID_ID, or the app's own id where there is none. */
    public static String getDeviceId(Context context) {
        String id = null;
        if (context != null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable ignored) {
            }
        }
        return TextUtils.isEmpty(id) ? getGuid() : id;
    }

    /** Whole years from a birth time (ms) until now. */
    public static int getAge(long birthMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return Math.max(years, 0);
    }
}
