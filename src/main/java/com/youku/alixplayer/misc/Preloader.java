package com.youku.alixplayer.misc;

import com.youku.alixplayer.IConfigCenter;

/**
 * Stand-in for the engine's media preloader: it fetches and caches nothing, so every preload is
 * reported failed and no url has a cached file.
 */
public class Preloader {

    public enum PreloadStatus {
        SUCCESS,
        FAILED
    }

    public interface PreloadListener {
        void onPreloadStatusUpdated(String url, PreloadStatus status);
    }

    public static void preload(String url, String params, PreloadListener listener, IConfigCenter configCenter) {
        if (listener != null) {
            listener.onPreloadStatusUpdated(url, PreloadStatus.FAILED);
        }
    }

    /** The cached file of the url, or null when it is not cached. */
    public static String getFilePath(String url) {
        return null;
    }
}
