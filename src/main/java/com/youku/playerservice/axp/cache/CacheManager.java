package com.youku.playerservice.axp.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the preload cache of the player engine, which is not part of this build: it hands
 * out task ids and keeps the preload asked for under each, and nothing loads them ahead.
 */
public class CacheManager {

    /** Told how a preload task ended. */
    public interface PreloadCallback {
        void onFinished(String taskId, boolean success);
    }

    private static final CacheManager INSTANCE = new CacheManager();

    private final AtomicLong nextTaskId = new AtomicLong(1);
    private final Map<String, CachePreloadParams> tasks = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private CacheManager() {
    }

    public String createTaskId() {
        return "axp_preload_" + nextTaskId.getAndIncrement();
    }

    /** Keeps the task; with no engine to run it, the callback (may be null) hears it failed. */
    public void preload(String taskId, CachePreloadParams params, PreloadCallback callback) {
        if (taskId == null || params == null) {
            return;
        }
        tasks.put(taskId, params);
        if (callback != null) {
            callback.onFinished(taskId, false);
        }
    }
}
