// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.api;

import android.content.Context;
import com.taobao.downloader.impl.GlobalLoader;

/** Holds the app's download queue. */
public class DLFactory {
    private static final DLFactory INSTANCE = new DLFactory();
    private RequestQueue queue;

    public static DLFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, QueueConfig config) {
        if (context != null && GlobalLoader.context == null) {
            GlobalLoader.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (queue == null) {
            queue = new RequestQueue(GlobalLoader.context, config);
            queue.start();
        }
    }

    public synchronized RequestQueue getRequestQueue() {
        if (queue == null) {
            init(GlobalLoader.context, new QueueConfig());
        }
        return queue;
    }
}
