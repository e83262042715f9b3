// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.compat.mtop;

import android.content.Context;
import com.taobao.phenix.loader.network.HttpLoader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The image network loader: fetches the bytes over HttpURLConnection on its own threads. */
public class a_2 implements HttpLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    protected final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    @Override
    public Future<?> load(final String url, final Map<String, String> extras, final FinishCallback callback) {
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    int code = conn.getResponseCode();
                    if (code >= 400) {
                        throw new IOException("HTTP " + code);
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    callback.onFinished(out.toByteArray(), code);
                } catch (Exception e) {
                    callback.onError(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
