package com.youku.uplayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the player core's process-wide events to their listeners: the status of a preload goes
 * to the listeners of its URL and to those that listen to every preload.
 */
public class StaticEventHandler {
    private static final StaticEventHandler INSTANCE = new StaticEventHandler();

    private final List<OnPreLoadExtraListener> preloadListeners = new CopyOnWriteArrayList<>();

    public static StaticEventHandler getInstance() {
        return INSTANCE;
    }

    private StaticEventHandler() {
    }

    public void addOnPreLoadExtraListener(OnPreLoadExtraListener listener) {
        if (listener != null) {
            preloadListeners.add(listener);
        }
    }

    /** Called with the status the core reports for the preload of url. */
    public void onPreloadStatusChanged(String url, int status, String msg) {
        for (OnPreLoadExtraListener listener : preloadListeners) {
            if (listener.isListenAllPreloadStatus() || (url != null && url.equals(listener.getPreloadUrl()))) {
                listener.onPreloadStatucChanged(status, msg);
            }
        }
    }
}
