/*
 * Holds the state and setters shared by game loops: the per-tick callback, the thread type,
 * frame-timing fields and a one-shot listener that runs on the main thread once the first frame is
 * drawn. A subclass calls updateDeltaTime before each tick and sets firstFrameDrawn after drawing.
 * setGameFrameAvailableListener then either posts the listener right away or parks it for the
 * subclass to post. stopGameLoop drops any parked or posted listener.
 */
package com.yc.module.interactive.game.loop;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class BaseGameMainLoop implements IGameMainLoop{
    /**
     * If AndroidInstantRuntime.support accepts the object held here, each method hands its
     * arguments to ipc$dispatch and, where it returns, skips its own body.
     */
    private static transient IpChange $ipChange;
    protected IGameMainRunnable gameMainRunnable;
    protected Choreographer.FrameCallback outFrameCallback;
    protected long lastFrameTime = 0;
    protected long mDeltaTime = 0;
    /**
     * 3 equals THREAD_TYPE_NEW_THREAD, so ticks run on a dedicated handler thread unless
     * setGameThreadType picks another mode before the loop starts.
     */
    protected int gameThreadType = 3;
    protected volatile Runnable gameFrameAvailableListener;
    /**
     * The GL thread sets this and caller threads read it in setGameFrameAvailableListener, hence
     * volatile.
     */
    protected volatile boolean firstFrameDrawn = false;
    protected volatile Handler mMainHandler;
    protected volatile boolean frameAvailable = false;


    @Override
    public IGameMainLoop setOutFrameCallback(Choreographer.FrameCallback frameCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26502")) {
            return (IGameMainLoop) change.ipc$dispatch("26502", new Object[]{this, frameCallback});
        }
        outFrameCallback = frameCallback;
        return this;
    }

    @Override
    public void setGameFrameAvailableListener(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26499")) {
            change.ipc$dispatch("26499", new Object[]{this, runnable});
            return;
        }
        // 必须立即清除一下
        this.gameFrameAvailableListener = null;
        // Clearing first means a listener parked by an earlier call is dropped even when runnable
        // is null, while posts already queued on mMainHandler stay.
        if (runnable == null) {
            return;
        }
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        } else {
            // Cancels a listener already posted by an earlier call or by the first-frame path, so
            // at most one is pending.
            mMainHandler.removeCallbacksAndMessages(null);
        }
        // 第一帧/回调过了就需要立马回调了
        if (firstFrameDrawn) {
            // The first frame is already on screen and the one-shot trigger has passed, so the
            // listener runs on the main thread after 2 ms.
            mMainHandler.postDelayed(runnable, 2);
        } else {
            this.gameFrameAvailableListener = runnable;
        }
    }

    @Override
    public void setGameThreadType(int threadType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26501")) {
            change.ipc$dispatch("26501", new Object[]{this, threadType});
            return;
        }
        this.gameThreadType = threadType;
    }

    protected void updateDeltaTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26497")) {
            change.ipc$dispatch("26497", new Object[]{this});
            return;
        }

        long cTime = System.currentTimeMillis();
        // Example: last tick at 10_000 ms and now 10_016 ms gives 16. On the first call
        // lastFrameTime is 0, so the full epoch time is capped to 1000, as is any pause over one
        // second.
        mDeltaTime = (long) (cTime - lastFrameTime);
        if (mDeltaTime > 1000) {
            mDeltaTime = 1000;
        }

        lastFrameTime = cTime;
    }

    @Override
    public IGameMainLoop setGameMainRunnable(IGameMainRunnable callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26500")) {
            return (IGameMainLoop) change.ipc$dispatch("26500", new Object[]{this, callback});
        }
        gameMainRunnable = callback;
        return this;
    }

    @Override
    public void stopGameLoop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26503")) {
            change.ipc$dispatch("26503", new Object[]{this});
            return;
        }

        // Parked listeners are dropped, and posts already queued are cancelled below, so no
        // first-frame listener fires after stopping.
        gameFrameAvailableListener = null;
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }
}
