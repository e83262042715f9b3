// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.request.SchemeInfo;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One image load: reads the URL (http(s) via HttpURLConnection, a file, or a res:// drawable id) on a
 * background thread, decodes it with BitmapFactory and hands the result to the listeners and the
 * target view on the main thread.
 */
public class PhenixCreator {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected IPhenixListener successListener;
    protected IPhenixListener failListener;
    protected IPhenixListener cancelListener;
    protected BitmapProcessor[] processors;
    protected final Map<String, String> loaderExtras = new HashMap<>();
    protected boolean skipCache;
    protected int placeholderResId;
    protected int errorResId;
    protected WeakReference<ImageView> target;

    protected PhenixCreator(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public PhenixCreator succListener(IPhenixListener listener) {
        successListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener listener) {
        failListener = listener;
        return this;
    }

    public PhenixCreator cancelListener(IPhenixListener listener) {
        cancelListener = listener;
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    public PhenixCreator placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public PhenixCreator error(int resId) {
        errorResId = resId;
        return this;
    }

    public PhenixCreator addLoaderExtra(String key, String value) {
        loaderExtras.put(key, value);
        return this;
    }

    public PhenixCreator skipCache() {
        skipCache = true;
        return this;
    }

    public PhenixTicket into(ImageView view) {
        target = new WeakReference<>(view);
        if (view != null && placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        return fetch();
    }

    public PhenixTicket fetch() {
        final d_2 ticket = new d_2(url);
        if (url == null || url.isEmpty()) {
            deliverFailure(ticket, com.taobao.phenix.intf.event.FailPhenixEvent.RESULT_BAD_URL, 0, "empty url");
            return ticket;
        }
        if (!skipCache) {
            BitmapDrawable cached = Phenix.MEMORY_CACHE.get(url);
            if (cached != null) {
                deliverSuccess(ticket, cached, true);
                return ticket;
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                load(ticket);
            }
        });
        return ticket;
    }

    /**
     * Neither reads nor writes a disk cache in this stub, so every memory-cache miss goes back to
     * the source, whereas the real loader also keeps image data on disk.
     */
    private void load(PhenixTicket ticket) {
        int[] http = new int[1];
        Bitmap bitmap;
        try {
            byte[] data = readAll(http);
            // Decodes with Android's BitmapFactory alone in this stub, so only the formats it
            // handles will load; the real loader decodes through its own decoder library.
            bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            deliverFailure(ticket, http[0] > 0 ? http[0] : com.taobao.phenix.intf.event.FailPhenixEvent.RESULT_NETWORK_ERROR,
                    http[0], e.toString());
            return;
        }
        if (bitmap == null) {
            deliverFailure(ticket, com.taobao.phenix.intf.event.FailPhenixEvent.RESULT_DECODE_ERROR, http[0], "cannot decode");
            return;
        }
        if (processors != null) {
            for (BitmapProcessor p : processors) {
                if (p != null) {
                    Bitmap out = p.process(url, bitmap);
                    if (out != null) {
                        bitmap = out;
                    }
                }
            }
        }
        android.content.Context ctx = Phenix.appContext;
        BitmapDrawable drawable = ctx != null ? new BitmapDrawable(ctx.getResources(), bitmap) : new BitmapDrawable(bitmap);
        Phenix.MEMORY_CACHE.put(url, drawable);
        deliverSuccess(ticket, drawable, false);
    }

    private byte[] readAll(int[] httpCode) throws IOException {
        InputStream in;
        HttpURLConnection conn = null;
        String u = url.startsWith("//") ? "https:" + url : url;
        int resId = SchemeInfo.parseResId(u);
        if (resId != 0) {
            if (Phenix.appContext == null) {
                throw new IOException("no context for " + u);
            }
            Bitmap bm = BitmapFactory.decodeResource(Phenix.appContext.getResources(), resId);
            if (bm == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        } else if (u.startsWith("http://") || u.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(u).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            for (Map.Entry<String, String> e : loaderExtras.entrySet()) {
                if (e.getKey() != null && e.getKey().startsWith("header_")) {
                    conn.setRequestProperty(e.getKey().substring(7), e.getValue());
                }
            }
            httpCode[0] = conn.getResponseCode();
            if (httpCode[0] >= 400) {
                conn.disconnect();
                throw new IOException("HTTP " + httpCode[0]);
            }
            in = conn.getInputStream();
        } else {
            String path = u.startsWith("file://") ? u.substring(7) : u;
            in = new FileInputStream(new File(path));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void deliverSuccess(final PhenixTicket ticket, final BitmapDrawable drawable, final boolean fromMemory) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ticket.setDone();
                if (ticket.isCancelled()) {
                    notifyCancel(ticket);
                    return;
                }
                IPhenixListener l = successListener;
                boolean handled = l != null
                        && l.onHappen(new com.taobao.phenix.intf.event.e_2(url, ticket, drawable, fromMemory, false));
                ImageView view = target == null ? null : target.get();
                if (!handled && view != null) {
                    view.setImageDrawable(drawable);
                }
            }
        });
    }

    private void deliverFailure(final PhenixTicket ticket, final int code, final int httpCode, final String desc) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ticket.setDone();
                if (ticket.isCancelled()) {
                    notifyCancel(ticket);
                    return;
                }
                IPhenixListener l = failListener;
                boolean handled = l != null
                        && l.onHappen(new com.taobao.phenix.intf.event.a_2(url, ticket, code, httpCode, desc));
                ImageView view = target == null ? null : target.get();
                if (!handled && view != null && errorResId != 0) {
                    view.setImageResource(errorResId);
                }
            }
        });
    }

    private void notifyCancel(PhenixTicket ticket) {
        IPhenixListener l = cancelListener;
        if (l != null) {
            l.onHappen(new com.taobao.phenix.intf.event.PhenixEvent(url, ticket));
        }
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
