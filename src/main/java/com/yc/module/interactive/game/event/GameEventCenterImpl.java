/*
 * Keeps a list of listeners per message type and delivers posted events to them asynchronously on
 * the main thread through a Handler. Every list change and every delivery loop locks
 * GameEventBus.class, the same lock the bus uses to create the center. The handler is created by
 * the first registration, so events posted before any listener registers are dropped.
 */
package com.yc.module.interactive.game.event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class GameEventCenterImpl implements IGameEventCenter {
    //上报的回调listener列表
    private volatile ConcurrentHashMap<Integer, ArrayList<GameEventListener>> listenerMap;
    private volatile Handler mHandler;

    /**
     * Package-private, so instances come from GameEventBus.
     */
    GameEventCenterImpl() {

    }

    /**
     * Creates the map on demand; after destroy has nulled it, the next call starts a new empty
     * one.
     */
    @NonNull
    private ConcurrentHashMap<Integer, ArrayList<GameEventListener>> getListenerMap() {
        if (listenerMap == null) {
            synchronized (GameEventBus.class) {
                if (listenerMap == null) {
                    listenerMap = new ConcurrentHashMap<>();
                }
            }
        }
        return listenerMap;
    }

    @Override
    public void postEvent(final int msgType, final int what, final Object extra) {
        final Handler handler = mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is looked up when the runnable runs, not when posted, so listeners
                    // added in between also get the event; after destroy this finds a fresh empty
                    // map and delivers nothing.
                    ArrayList<GameEventListener> listeners = getListenerMap().get(msgType);
                    synchronized (GameEventBus.class) {
                        if (listeners != null) {
                            // A listener registered twice for one type is called twice.
                            for (GameEventListener lis : listeners) {
                                lis.onReceivedEvent(msgType, what, extra);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Later posts are dropped because the handler is gone; runnables already queued still run.
        synchronized (GameEventBus.class) {
            listenerMap = null;
            mHandler = null;
        }
    }

    @Override
    public void unregisterListener(int msgType, GameEventListener listener) {
        if (listener != null) {
            ArrayList<GameEventListener> listeners = getListenerMap().get(msgType);
            synchronized (GameEventBus.class) {
                // ArrayList.remove drops only the first matching entry, so a listener registered
                // twice must be unregistered twice.
                if (listeners != null)
                    listeners.remove(listener);
            }
        }
    }

    @Override
    public void registerListener(int msgType, GameEventListener listener) {
        if (listener != null) {
            ArrayList<GameEventListener> listeners = getListenerMap().get(msgType);
            synchronized (GameEventBus.class) {
                // Re-read under the lock so two registrations for a new type share one list
                // instead of one replacing the other.
                listeners = getListenerMap().get(msgType);
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }

                if (listeners == null) {
                    listeners = new ArrayList<>();
                    getListenerMap().put(msgType, listeners);
                }
                listeners.add(listener);
            }
        }
    }
}
