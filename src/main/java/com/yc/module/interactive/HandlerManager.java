/*
 * Keeps a process-wide registry of Android Handlers keyed by string, and posts UI messages through
 * the handler registered under "ui_handler". getInstance lazily creates one shared instance, but
 * the constructor is public, so any other instance has its own separate map.
 */
package com.yc.module.interactive;

import android.os.Handler;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HandlerManager {

    private static HandlerManager instance;

    private Map<String, Handler> handlerMap;

    public HandlerManager() {
        handlerMap = new ConcurrentHashMap();
    }

    public synchronized static HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null key or handler throws
     * NullPointerException; an existing key is replaced.
     */
    public synchronized void putHandler(String key, Handler handler) {
        handlerMap.put(key, handler);
    }

    /**
     * Does nothing when no handler is registered under "ui_handler"; otherwise what and object
     * become the message's what and obj fields.
     */
    public synchronized void sendUiMessage(int what, Object object) {
        if (handlerMap.containsKey("ui_handler")) {
            Handler handler = handlerMap.get("ui_handler");
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = what;
                msg.obj = object;
                handler.sendMessage(msg);
            }
        }

    }

    public synchronized void removeHandler(String key) {
        handlerMap.remove(key);
    }
}
