// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.HandlerThread;

/** Weex's JS thread; runs posted work on its own thread. */
public class WXBridgeManager {
    private static WXBridgeManager instance;
    private final Handler handler;

    private WXBridgeManager() {
        HandlerThread t = new HandlerThread("WeexJSBridgeThread");
        t.start();
        handler = new Handler(t.getLooper());
    }

    public static synchronized WXBridgeManager getInstance() {
        if (instance == null) {
            instance = new WXBridgeManager();
        }
        return instance;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    /** Tells a page its display size; no page runs here. */
    public void setDeviceDisplayOfPage(String instanceId, float width, float height) {
    }
}
