package com.youku.playerservice.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the config file of a 6DoF stream (the certificate its DRM needs) from its URL, keeping a
 * copy in the app's cache so a second play reads it from there. Runs on the caller's thread.
 */
public class DofFileLoader {
    private static final int TIMEOUT_MS = 10000;

    /** The file's text; null when it can't be had. */
    public static String load(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        File cached = new File(new File(context.getCacheDir(), "dof"), Integer.toHexString(url.hashCode()));
        if (cached.isFile()) {
            try (InputStream in = new FileInputStream(cached)) {
                return read(in);
            } catch (IOException e) {
                // read it again from the network below
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                text = read(in);
            }
            File dir = cached.getParentFile();
            if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                try (FileOutputStream out = new FileOutputStream(cached)) {
                    out.write(text.getBytes("UTF-8"));
                } catch (IOException e) {
                    cached.delete();
                }
            }
            return text;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
