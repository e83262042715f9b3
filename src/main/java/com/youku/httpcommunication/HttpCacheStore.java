package com.youku.httpcommunication;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.youku.core.context.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The HTTP layer's cache: response bodies in files under the cache folder, keyed by url (and
 * cookie), with their ETags and other small values in preferences; plus the server clock offset.
 */
public class HttpCacheStore {
    private static final String PREFS = "http_cache_store";
    private static final String CACHE_DIR = "http_cache";

    /** Server time less device time, in seconds. */
    public static volatile long timeDifference;

    private static Context context() {
        return HttpCommunication.mContext != null ? HttpCommunication.mContext : AppContext.getApplicationContext();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /** The url's key; with the cookie, each user gets their own entry. */
    public static String getCacheKey(String url, boolean withCookie) {
        return md5(withCookie ? url + HttpCommunication.getCookie() : url);
    }

    public static String getPreference(String key) {
        Context context = context();
        return context == null ? "" : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void savePreference(String key, String value) {
        Context context = context();
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }

    private static File cacheFile(String key) {
        Context context = context();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /** The cached body; throws when there is none. */
    public static String readCache(String key) throws IOException {
        File file = cacheFile(key);
        if (file == null || !file.exists()) {
            throw new IOException("no cache for " + key);
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Keeps the body and its ETag; an empty ETag leaves only the body. */
    public static void saveCache(String key, String eTag, String data) {
        File file = cacheFile(key);
        if (file == null || data == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes("UTF-8"));
            if (eTag != null) {
                savePreference(key, eTag);
            }
        } catch (IOException e) {
            HttpLogger.e("HttpCacheStore", "saveCache failed: " + e);
        }
    }

    /** The url again with its time parameter "_t_" set to the server's time. */
    public static String rebuildUrl(String url, String method) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("_t_") == null) {
            return url;
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000 + timeDifference);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, "_t_".equals(name) ? now : value);
            }
        }
        return builder.build().toString();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
