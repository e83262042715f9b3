/*
 * Routes Android messages to one background looper and fans each out to registered listeners by
 * its what code. A caller binds a started HandlerThread, registers ThreadConversion listeners and
 * then posts messages. DispatchHandler runs on that looper and calls onThreadChanged on every
 * listener whose whats() array holds the message's what. The singleton, its listener list and a
 * pool of up to 100 reusable Bundles are shared by all callers.
 */
package com.taobao.monitor.impl.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 将对应的消息转到指定线程进行处理
 *
 */
@Deprecated
public class ThreadSwitcher {

    @SuppressLint("StaticFieldLeak")
    private static final ThreadSwitcher sInstance = new ThreadSwitcher();

    /**
     * Passed by reference to DispatchHandler, so conversions added after bindThread still receive
     * messages.
     */
    private final List<ThreadConversion> conversions = new ArrayList<>();

    /**
     * DispatchHandler
     */
    private Handler mHandler;

    private ThreadSwitcher() {
    }

    /**
     * just return sInstance
     *
     * @return sInstance
     */
    public static ThreadSwitcher getInstance() {
        return sInstance;
    }

    /**
     * 绑定线程
     *
     * @param thread 线程
     */
    public void bindThread(HandlerThread thread) {
        // Replaces any earlier handler; the thread must already be started so that its looper
        // exists.
        mHandler = new DispatchHandler(thread.getLooper(), conversions);
    }

    /**
     * 添加需要转移的线程
     *
     * @param conversion ThreadConversion
     */
    public void addConversion(ThreadConversion conversion) {
        if (conversion == null) {
            return;
        }
        conversions.add(conversion);
    }

    public void postMessage(Message message) {
        // bindThread must run first, since mHandler stays null until then.
        mHandler.sendMessage(message);
    }

    private static class DispatchHandler extends Handler {
        private final List<ThreadConversion> conversions;

        public DispatchHandler(
                Looper looper,
                List<ThreadConversion> conversions
        ) {
            super(looper);
            this.conversions = conversions;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == conversions || msg == null) {
                return;
            }
            for (ThreadConversion conversion : conversions) {
                // One message reaches every matching listener in registration order, and a
                // listener that lists the same what twice is called twice.
                for (int w : conversion.whats()) {
                    if (w == msg.what) {
                        conversion.onThreadChanged(w, msg);
                    }
                }
            }
        }
    }

    public interface ThreadConversion {
        /**
         * whats
         *
         * @return int[]
         */
        int[] whats();

        /**
         * onThreadChanged
         *
         * @param what
         * @param msg  msg
         */
        void onThreadChanged(int what, Message msg);
    }

    private static final Queue<Bundle> sBundlePool = new LinkedList<>();

    /**
     * obtainBundle
     *
     * @return Bundle
     */
    public Bundle obtainBundle() {
        // Returns a pooled bundle, already cleared by recycleBundle, or a new one when the pool is
        // empty.
        Bundle bundle = sBundlePool.poll();
        if (bundle == null) {
            return new Bundle();
        }
        return bundle;
    }

    /**
     * 归还Bundle
     *
     * @param bundle
     */
    public void recycleBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.clear();
        // Bundles returned once the pool holds 100 are not kept and are left to the garbage
        // collector.
        if (sBundlePool.size() < 100) {
            sBundlePool.add(bundle);
        }
    }

}
