package com.tmall.rule;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Holds the local (default) and the remote safe-mode rule, and fetches the remote one from the
 * config URL.
 */
public class SafeModeConfigStore {
    private static final int TIMEOUT_MS = 3000;

    public static SafeModeRule localRule;
    public static SafeModeRule remoteRule;

    private static final SafeModeConfigStore instance = new SafeModeConfigStore();

    public static SafeModeConfigStore getInstance() {
        return instance;
    }

    /**
     * Fetches the rule at url on a worker thread. When wait is true the caller waits for it and gets
     * 0 (fetched), 2 (timed out) or 3 (failed); otherwise -1 comes back at once and the rule is set
     * when it arrives.
     */
    public int fetchConfig(final String url, boolean wait) {
        FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() {
                return load(url);
            }
        });
        new Thread(task, "safemode-config").start();
        if (!wait) {
            return -1;
        }
        try {
            return task.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            return 2;
        } catch (Exception e) {
            return 3;
        }
    }

    private int load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 3;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            remoteRule = SafeModeRule.fromJson(out.toString("UTF-8"));
            return 0;
        } catch (SocketTimeoutException e) {
            return 2;
        } catch (Exception e) {
            Log.e("SAFEMODE", "fetch config failed: " + e);
            return 3;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
