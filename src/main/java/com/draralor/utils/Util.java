/*
 * Collects conversions and device queries used across the app, plus two pieces of shared state:
 * per-key click times and a cached install id. Queries that need a Context go through context(),
 * and they mostly fall back to a neutral value when it is null or a system call fails. Many
 * short-named methods only forward, so behaviour lives in dpToPx, hasInternet, isWifi, canClick,
 * formatTime and formatSize.
 */
package com.draralor.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.Toast;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Helpers of the app: screen units, network state, click throttling, time and size texts.
 * The context is {@link AppConfig#mContext}, else the application context.
 */
public class Util {
    /**
     * Last accepted time per key, in elapsedRealtime milliseconds; entries are never removed, and
     * every access synchronizes on the map.
     */
    private static final Map<String, Long> sLastClickTimes = new HashMap<>();
    /**
     * Install id cached after the first successful getGuid; it is only read and written inside
     * that synchronized method.
     */
    private static String sGuid;

    private static Context context() {
        // AppConfig.mContext is preferred when set; callers must handle a null result when neither
        // is available.
        return AppConfig.mContext != null ? AppConfig.mContext : AppInfoProvider2.getAppContext();
    }

    // ---- screen units ----

    /** dp to pixels, rounded. */
    public static int dpToPx(float dp) {
        Context context = context();
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        // Adding 0.5 before the int cast rounds positive values to nearest: 1.5 dp at density 3
        // gives 4.5 + 0.5 = 5.0, so 5 px. With no context the density is taken as 1.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int a(float dp) {
        return dpToPx(dp);
    }

    // ---- network ----

    private static NetworkInfo activeNetwork() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager != null ? manager.getActiveNetworkInfo() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /** A network is connected. */
    public static boolean hasInternet() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean a() {
        return hasInternet();
    }

    public static boolean isNetworkAvailable() {
        return hasInternet();
    }

    public static boolean isNetworkConnected() {
        return hasInternet();
    }

    public static boolean isConnected() {
        return hasInternet();
    }

    /** The connected network is Wi-Fi. */
    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // The type is checked only after isConnected, so a Wi-Fi network that is still connecting
        // counts as not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean b() {
        return isWifi();
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    /** "wifi", "mobile", another type name in lower case, or "none". */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return info.getTypeName() != null ? info.getTypeName().toLowerCase(Locale.US) : "unknown";
    }

    // ---- click throttling ----

    /**
     * False when the same key was let through less than interval ms ago; the key is then not
     * reset. Keys are independent of each other.
     */
    public static boolean canClick(String key, long interval) {
        // elapsedRealtime keeps counting through wall-clock changes, so moving the device time can
        // neither reopen nor block a key.
        long now = SystemClock.elapsedRealtime();
        synchronized (sLastClickTimes) {
            Long last = sLastClickTimes.get(key);
            // With interval 500, a key accepted at 1000 is refused at 1300 (300 < 500), and the
            // stored time does not move. A call at 1500 is then accepted and stores 1500. An
            // interval of zero or less always accepts, and a null key is one shared slot.
            if (last != null && now - last < interval) {
                return false;
            }
            sLastClickTimes.put(key, now);
            return true;
        }
    }

    public static boolean a(String key, long interval) {
        return canClick(key, interval);
    }

    public static boolean allowClick(String key, long interval) {
        return canClick(key, interval);
    }

    public static boolean isClickAllowed(String key, long interval) {
        return canClick(key, interval);
    }

    public static boolean isAllowedClick(String key, long interval) {
        return canClick(key, interval);
    }

    public static boolean checkClickEvent(String key, long interval) {
        return canClick(key, interval);
    }

    // ---- texts ----

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(double seconds) {
        // Fractions are cut off, and negative or NaN input becomes 0, which formats as "00:00".
        long total = seconds > 0 ? (long) seconds : 0;
        long hours = total / 3600;
        long minutes = (total % 3600) / 60;
        long secs = total % 60;
        if (hours > 0) {
            // Example: 3725.9 s keeps 3725, giving 1 h, 2 min and 5 s, printed "1:02:05"; hours
            // are not zero-padded.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String a(double seconds) {
        return formatTime(seconds);
    }

    public static String formatDuration(double seconds) {
        return formatTime(seconds);
    }

    public static String formatDuration(Context context, double seconds) {
        return formatTime(seconds);
    }

    /** Bytes as "B", "KB", "MB" or "GB" with one decimal above bytes. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            // Negative sizes print as "0B".
            return Math.max(bytes, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // Divides while the value reaches 1024 and a larger unit remains, so TB is the ceiling.
        // For example, 5368709120 bytes go to 5242880 KB, then 5120 MB, then 5 GB, printed
        // "5.0GB"; 1536 bytes print "1.5KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public static String formatSizeText(long bytes) {
        return formatSize(bytes);
    }

    /** Milliseconds since 1970 as "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        // SimpleDateFormat is not thread-safe, so a new one per call avoids sharing it; the date
        // is in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** The length where a CJK (non-ASCII) character counts two. */
    public static int getCharLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 chars, so "ab中" is 1 + 1 + 2 = 4, and an emoji stored as a surrogate
            // pair counts 4.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /** A parameter value as sent: null goes as an empty value. */
    public static String encodeParam(String value) {
        return value == null ? "" : value;
    }

    /** URL-encodes the value as UTF-8; empty for null. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes "+" and "&" becomes "%26", so "a b&c" gives
            // "a+b%26c". Every Java platform must support UTF-8, so the catch below is not
            // expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; empty for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes as two hex digits (-1 gives "ff"), so a
                // successful digest yields 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Reads the stream as UTF-8 lines joined by "\n", and closes it. */
    public static String convertStreamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            // readLine drops line terminators, so "\r\n" comes back as "\n", and the last line
            // gains a "\n" even if the stream had none.
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            // On a read error the text read so far is returned; the try-with-resources has already
            // closed the reader and, with it, the stream.
            Logger.e("Util", e);
        }
        return builder.toString();
    }

    // ---- app and device ----

    public static String getVersionName(Context context) {
        try {
            // A null context or an unknown package ends in the catch and yields an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An id of this install: made once from a random UUID and kept in the app's preferences.
     */
    public static synchronized String getGuid() {
        if (sGuid != null) {
            return sGuid;
        }
        Context context = context();
        if (context == null) {
            // Nothing is cached on this path, so a later call with a context available still
            // creates or loads the id.
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("draralor_util", Context.MODE_PRIVATE);
        String guid = preferences.getString("guid", null);
        if (guid == null) {
            // apply writes in the background, but sGuid holds the value for this process in the
            // meantime; the synchronized method ensures only one id is generated per process.
            guid = md5(UUID.randomUUID().toString() + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            preferences.edit().putString("guid", guid).apply();
        }
        sGuid = guid;
        return guid;
    }

    /** The removable storage beside the primary one, or null when there is none. */
    public static String getSecondSdcardPath() {
        Context context = context();
        if (context == null) {
            return null;
        }
        // Entries can be null for storage that is not available at the moment, hence the null
        // check per entry. A match is this app's files folder on that storage, not the storage
        // root.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return null;
        }
        for (File dir : dirs) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                return dir.getAbsolutePath();
            }
        }
        return null;
    }

    /** External storage is mounted. */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** External storage is mounted and writable. */
    public static boolean isStorageAvailable() {
        if (!hasSDCard()) {
            return false;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir != null && dir.canWrite();
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        // listFiles returns null on an I/O error, in which case only the folder itself is tried.
        if (children != null) {
            for (File child : children) {
                // Children go first because a folder that still holds anything cannot be deleted.
                // Their own results are ignored, and any leftover child makes the final delete
                // return false.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Property animations run on this system. */
    public static boolean supportsAnimation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isAnimationSupported() {
        return supportsAnimation();
    }

    /** A toast of a finishing or destroyed activity is not shown. */
    public static boolean shouldHideToast(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return context == null;
    }

    public static void showToast(final String text) {
        final Context context = context();
        if (context == null || text == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        };
        // A toast must be shown from a thread with a Looper, so calls off the main thread post to
        // it, while on the main thread the toast shows at once. A null text or a missing context
        // shows nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void copyToClipboard(String text) {
        Context context = context();
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
