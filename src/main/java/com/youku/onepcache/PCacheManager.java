/*
 * Keeps a per-namespace disk cache of remote files, each named by the MD5 of its url with query
 * and fragment stripped. addCacheList and addCache queue downloads on one background thread.
 * download writes to a .tmp file and then renames it into place, so getCache and getCacheUri,
 * which only test whether the final file exists, see a file only once it is complete. Two urls
 * that differ only in their query map to the same file.
 */
package com.youku.onepcache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.core.context.AppContext;
import com.youku.onepcache.download.data.DownloadBean;
import com.youku.onepcache.utils.LogUtil;
import com.youku.onepcache.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The offline cache: files listed by the config (each an object with a "url") are downloaded
 * in the background into the app's files, one folder per namespace, and looked up by their url
 * without its query.
 */
public class PCacheManager {
    private static final String TAG = "PCacheManager";
    private static final PCacheManager INSTANCE = new PCacheManager();
    /**
     * A single worker thread runs the downloads one after another, in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static PCacheManager getInstance() {
        return INSTANCE;
    }

    private File cacheFile(String namespace, String url) {
        Context context = AppContext.getApplicationContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        File dir = new File(new File(context.getFilesDir(), "pcache"), TextUtils.isEmpty(namespace) ? "default" : namespace);
        return new File(dir, md5(StringUtils.getMainUrl(url)));
    }

    /** The local path of the bean's file, or null while it is not downloaded. */
    public String getCache(String namespace, DownloadBean bean) {
        // A null bean, a null app context or an empty url all give null, as does a path that is
        // not yet a regular file.
        File file = bean == null ? null : cacheFile(namespace, bean.url);
        return file != null && file.isFile() ? file.getAbsolutePath() : null;
    }

    /** The local file as a uri, with the query appended; null while it is not downloaded. */
    public Uri getCacheUri(String namespace, DownloadBean bean, String query) {
        String path = getCache(namespace, bean);
        if (path == null) {
            return null;
        }
        Uri uri = Uri.fromFile(new File(path));
        // encodedQuery takes the query as given without escaping it, so the caller passes it
        // already encoded.
        return TextUtils.isEmpty(query) ? uri : uri.buildUpon().encodedQuery(query).build();
    }

    public void addCacheList(Map<String, JSONObject> files, String namespace) {
        if (files == null) {
            return;
        }
        for (JSONObject item : files.values()) {
            addCache(item, namespace);
        }
    }

    /** Downloads the item's "url" unless it is already cached. */
    public void addCache(JSONObject item, String namespace) {
        final String url = item == null ? null : item.getString("url");
        final File file = cacheFile(namespace, url);
        // Non-http urls and already cached files are skipped; a url added twice before its file
        // exists is queued, and downloaded, twice.
        if (file == null || file.isFile() || !StringUtils.isHttpUrl(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, file);
            }
        });
    }

    private static void download(String url, File file) {
        HttpURLConnection conn = null;
        // The body goes to a sibling .tmp file first, so a partly written download never sits at
        // the path getCache checks.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Only 2xx codes are saved; e.g. 304 gives 3 and 404 gives 4, and both return with no
            // file written.
            if (conn.getResponseCode() / 100 != 2) {
                return;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // Moves the finished file into place; getCache sees it only from this point.
            tmp.renameTo(file);
        } catch (Exception e) {
            if (LogUtil.isOpenLog) {
                LogUtil.Logd(TAG, "download failed " + url + ": " + e);
            }
            // Any failure, including a connect or read timeout after 15 s, drops the partial .tmp
            // so the next addCache starts over.
            tmp.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Hex MD5 of the UTF-8 text, two lowercase digits per byte (32 characters); if the digest
     * fails, the string's hashCode is used as the name instead.
     */
    private static String md5(String text) {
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
}
