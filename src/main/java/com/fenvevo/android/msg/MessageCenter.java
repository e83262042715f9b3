/*
 * Keeps callbacks per key and a list of attached loopers, all guarded by this object's lock. post
 * copies a key's callbacks and the newest looper under that lock, then delivers outside it, so a
 * callback may register or unregister during delivery.
 */
package com.fenvevo.android.msg;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands messages to the callbacks registered under their key. A callback registered with
 * {@link #MODE_ENGINE} runs on the engine thread (the looper attached last), one registered with
 * {@link #MODE_MAIN} on the main thread, any other on the thread that posts.
 */
public class MessageCenter {
    public static final int MODE_POSTER = 0;
    public static final int MODE_MAIN = 1;
    public static final int MODE_ENGINE = 2;

    private static final MessageCenter INSTANCE = new MessageCenter();

    private static class Entry {
        final int mode;
        final MessageCallback callback;

        Entry(int mode, MessageCallback callback) {
            this.mode = mode;
            this.callback = callback;
        }
    }

    private final Map<String, List<Entry>> mCallbacks = new HashMap<>();
    private final List<Looper> mLoopers = new ArrayList<>();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Null and already attached loopers are ignored, so each looper appears once and one detach
     * removes it.
     */
    public synchronized void attachLooper(Looper looper) {
        if (looper != null && !mLoopers.contains(looper)) {
            mLoopers.add(looper);
        }
    }

    public synchronized void detachLooper(Looper looper) {
        mLoopers.remove(looper);
    }

    public void addLooper(Looper looper) {
        attachLooper(looper);
    }

    public void removeLooper(Looper looper) {
        detachLooper(looper);
    }

    /**
     * Callbacks are matched by identity; registering the same callback again under a key is
     * ignored, so its first mode stays.
     */
    public synchronized void register(String key, int mode, MessageCallback callback) {
        List<Entry> list = mCallbacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mCallbacks.put(key, list);
        }
        for (Entry e : list) {
            if (e.callback == callback) {
                return;
            }
        }
        list.add(new Entry(mode, callback));
    }

    public synchronized void unregister(String key, MessageCallback callback) {
        List<Entry> list = mCallbacks.get(key);
        if (list == null) {
            return;
        }
        // Walks backwards so a removal does not shift entries not yet checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).callback == callback) {
                list.remove(i);
            }
        }
        // Dropping an empty list lets post return early for that key.
        if (list.isEmpty()) {
            mCallbacks.remove(key);
        }
    }

    public void registerCallback(String key, int mode, MessageCallback callback) {
        register(key, mode, callback);
    }

    public void unregisterCallback(String key, MessageCallback callback) {
        unregister(key, callback);
    }

    public void post(final Message2 message) {
        List<Entry> targets;
        Looper engine;
        synchronized (this) {
            List<Entry> list = mCallbacks.get(message.key);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
            // With the last-attached looper detached, the previous one takes over; with none,
            // MODE_ENGINE callbacks run on the posting thread.
            engine = mLoopers.isEmpty() ? null : mLoopers.get(mLoopers.size() - 1);
        }
        for (final Entry e : targets) {
            Looper looper = e.mode == MODE_MAIN ? Looper.getMainLooper() : e.mode == MODE_ENGINE ? engine : null;
            // Runs synchronously when there is no target looper or the caller already runs on it,
            // e.g. a MODE_MAIN post from the main thread.
            if (looper == null || looper == Looper.myLooper()) {
                e.callback.callback(message);
            } else {
                // Delivery happens later on the target looper, so a callback unregistered after
                // the snapshot may still receive this message.
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        e.callback.callback(message);
                    }
                });
            }
        }
    }
}
