/*
 * Static entry point for game events that holds one shared event center, created lazily with
 * double-checked locking on the first registerListener. Posting and unregistering before any
 * registration, or after destroy, do nothing. destroy drops the center, so the next registration
 * builds a fresh one.
 */
package com.yc.module.interactive.game.event;

/**
 * 游戏事件 中线
 */
public class GameEventBus {

    private static volatile IGameEventCenter center;

    /**
     * 发送数据播
     */
    public static void postEventDefault(int msgType, Object extra) {
        // Reading the volatile field once into a local keeps a concurrent destroy from nulling it
        // between the check and the call.
        IGameEventCenter c = center;
        // Default posts pass -1 as the what code.
        if (c != null) c.postEvent(msgType, -1, extra);
    }

    public static void postEvent(int msgType, int what, Object extra) {
        IGameEventCenter c = center;
        if (c != null) c.postEvent(msgType, what, extra);
    }

    public static void destroy() {
        IGameEventCenter c = center;
        if (c != null) {
            c.destroy();
            center = null;
        }
    }

    public static void registerListener(int msgType, GameEventListener listener) {
        IGameEventCenter c = center;
        if (c == null) {
            synchronized (GameEventBus.class) {
                // Re-read under the lock so two threads racing here create only one center.
                c = center;
                if (c == null) {
                    c = new GameEventCenterImpl();
                    center = c;
                }
            }
        }
        c.registerListener(msgType, listener);
    }

    public static void unregisterListener(int msgType, GameEventListener listener) {
        IGameEventCenter c = center;
        if (c != null) c.unregisterListener(msgType, listener);
    }
}
