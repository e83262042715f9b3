/*
 * Holds process-wide game state in static fields: a context, a numeric state code, the resource
 * loader, media player and UT listener, plus one shared reentrant lock. Loader and player are
 * created lazily with default implementations when first requested. stop drops both after stopping
 * or releasing them, so the next request builds fresh ones. The readiness check compares the state
 * code with the value markReady writes, so restart or stop make it false again.
 */
package com.yc.module.interactive.game;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.module.interactive.game.event.GameUTEventListener;
import com.yc.module.interactive.game.player.GameMediaPlayer;
import com.yc.module.interactive.game.player.NoOpGameMediaPlayer;
import com.yc.module.interactive.game.res.GameResLoader;
import com.yc.module.interactive.game.res.GameResLoaderImpl;

import java.util.concurrent.locks.ReentrantLock;

public class GameManager {
    private static volatile Context sContext;
    public static volatile int state = -10010;

    private static GameResLoader resLoader;
    private static GameMediaPlayer mediaPlayer;
    private static boolean isDebug = false;


    /**
     * Uses the shared ReentrantLock; the same thread must call unlockGlobal once per lockGlobal,
     * or the unlock throws.
     */
    public static void lockGlobal() {
        lock.lock();
    }

    public static void unlockGlobal() {
        lock.unlock();
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setResLoader(GameResLoader resLoader) {
        GameManager.resLoader = resLoader;
    }

    public static void setMediaPlayer(GameMediaPlayer mediaPlayer) {
        GameManager.mediaPlayer = mediaPlayer;
    }

    @NonNull
    public static GameResLoader getResLoader() {
        // Falls back to GameResLoaderImpl when none was set or after stop cleared it.
        if (resLoader == null) {
            resLoader = new GameResLoaderImpl();
        }
        return resLoader;
    }

    @NonNull
    public static GameMediaPlayer getMediaPlayer() {
        // Falls back to a no-op player, so callers never get null.
        if (mediaPlayer == null) {
            mediaPlayer = new NoOpGameMediaPlayer();
        }
        return mediaPlayer;
    }

    public static GameUTEventListener getUTListener() {
        return utListener;
    }

    public static void setUTListener(GameUTEventListener utListener) {
        GameManager.utListener = utListener;
    }

    private static GameUTEventListener utListener;


    public static void markReady() {
        state = 10060;
    }

    public static boolean isReady() {
        return state == 10060;
    }

    public static void setContext(@Nullable Context context) {

        sContext = context;
    }

    public static void restart() {
        GameManager.state = 10041;
    }

    public static void stop() {
        // Clears the context along with the loader and player, so getContext returns null until
        // setContext runs again.
        GameManager.state = -10011;
        sContext = null;
        if (GameManager.resLoader != null) {
            GameManager.resLoader.stop();
        }
        GameManager.resLoader = null;
        if (GameManager.mediaPlayer != null) {
            GameManager.mediaPlayer.release();
        }
        GameManager.mediaPlayer = null;
    }

    public static Context getContext() {
        return sContext;
    }

    // 全局唯一锁
    private static ReentrantLock lock = new ReentrantLock();
    public static long lastUpdate = 0;
    public static boolean enabled = true;
}
