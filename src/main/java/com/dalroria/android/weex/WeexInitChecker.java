/*
 * Reports to callbacks on the main thread when the Weex SDK has finished initializing, or fails
 * them with a timeout error. startCheck starts one thread that polls WXSDKEngine.isInitialized
 * every 100 ms. When it succeeds, notifyFinish posts onFinish for each waiting callback and clears
 * the set, and only then is isInitFinish set. register either posts onFinish at once or stores the
 * callback and schedules a timeout that removes it and calls onError. tryInitAndRegister also
 * queues a Coordinator task that pushes framework loading forward.
 */
package com.dalroria.android.weex;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.util.HashSet;
import java.util.Set;

public enum WeexInitChecker {
    /**
     * The only enum constant, so every caller shares one checker and one poller.
     */
    instance;
    
    private static final long DEFAULT_CALLBACK_TIMEOUT = 2000;
    private static final String TAG = "WeexInitChecker";
    /**
     * Guarded by its own monitor. Because it is a set, adding the same callback twice keeps one
     * entry, and the second timeout finds nothing to remove.
     */
    private final Set<WeexInitCallBack> callBacks;
    private Thread checkThread;
    private final Object startCheckLock;
    /**
     * Set before the lock is taken; the null check on checkThread inside the lock still stops two
     * callers who both saw false from starting two threads.
     */
    private volatile boolean hasChecked;
    private final Handler mainHandler;
    /**
     * Written by the poller after notifyFinish returns. register reads it without the lock, and
     * addCallBack reads it again under the lock.
     */
    private volatile boolean isInitFinish;

    public interface WeexInitCallBack {
        void onError(InitError initError);

        void onFinish();
    }

    public static class InitError {
        public final int code;
        public final String msg;

        private InitError(ErrorEnum errorEnum) {
            this.code = errorEnum.code;
            this.msg = errorEnum.msg;
        }
    }

    public enum ErrorEnum {
        /**
         * Code -3001 is the only error, raised by callbackWhenTimeout.
         */
        TIMEOUT(-3001, "监听超时");
        
        public final int code;
        public final String msg;

        private ErrorEnum(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * Holds the lock while posting onFinish for each non-null callback to the main looper and
     * emptying the set, so a pending timeout afterwards finds the callback gone and does not also
     * call onError.
     */
    private void notifyFinish() {
        synchronized (this.callBacks) {
            for (final WeexInitCallBack weexInitCallBack : this.callBacks) {
                if (weexInitCallBack != null) {
                    this.mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "24363")) {
                                ipChange.ipc$dispatch("24363", new Object[]{this});
                            } else {
                                weexInitCallBack.onFinish();
                            }
                        }
                    });
                }
            }
            this.callBacks.clear();
        }
    }

    private WeexInitChecker() {
        this.startCheckLock = new Object();
        this.isInitFinish = false;
        this.hasChecked = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callBacks = new HashSet<>();
    }

    /**
     * After the first call, later calls return at once.
     */
    void startCheck() {
        if (!this.hasChecked) {
            this.hasChecked = true;
            synchronized (this.startCheckLock) {
                if (this.checkThread == null) {
                    // Polls until the Weex SDK reports itself initialized, then notifies waiting callbacks
                    this.checkThread = new Thread(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "24602")) {
                                ipChange.ipc$dispatch("24602", new Object[]{this});
                                return;
                            }
                            // Polls with no upper bound on time; an interrupt is printed and
                            // polling continues.
                            while (!WXSDKEngine.isInitialized()) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Callbacks are notified before the flag is set; callbacks that
                            // register after this point get onFinish posted directly.
                            WeexInitChecker.this.notifyFinish();
                            WeexInitChecker.this.isInitFinish = true;
                        }
                    }, "WX_INIT_CHECKER");
                    this.checkThread.start();
                }
            }
        }
    }

    public void tryInitAndRegister(WeexInitCallBack weexInitCallBack) {
        // Uses the default timeout of 2000 ms, the same value as DEFAULT_CALLBACK_TIMEOUT.
        tryInitAndRegister(weexInitCallBack, 2000);
    }

    public void tryInitAndRegister(final WeexInitCallBack weexInitCallBack, long timeoutMillis) {
        // A background task is queued only while initialization is unfinished. If the JS framework
        // is not ready, the task starts loading it; otherwise it notifies the callbacks already
        // stored. The callback is registered right after the task is queued, whichever runs first.
        if (!this.isInitFinish) {
            Coordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24384")) {
                        ipChange.ipc$dispatch("24384", new Object[]{this});
                    } else if (!WXEnvironment.JsFrameworkInit) {
                        WeexEngine.ensureJsFrameworkReady();
                    } else {
                        WeexInitChecker.this.notifyFinish();
                    }
                }
            });
        }
        register(weexInitCallBack, timeoutMillis);
    }

    public void register(WeexInitCallBack weexInitCallBack) {
        register(weexInitCallBack, 2000);
    }

    /**
     * Null callbacks are ignored. If initialization is already finished, onFinish is posted and no
     * timeout is scheduled; otherwise the callback is stored and a timeout is scheduled.
     */
    public void register(final WeexInitCallBack weexInitCallBack, long timeoutMillis) {
        if (weexInitCallBack != null) {
            if (this.isInitFinish) {
                this.mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24387")) {
                            ipChange.ipc$dispatch("24387", new Object[]{this});
                            return;
                        }
                        weexInitCallBack.onFinish();
                    }
                });
                return;
            }
            addCallBack(weexInitCallBack);
            callbackWhenTimeout(weexInitCallBack, timeoutMillis);
        }
    }

    private void addCallBack(final WeexInitCallBack weexInitCallBack) {
        synchronized (this.callBacks) {
            // Checks again under the lock, because the flag can change after register's unlocked
            // check.
            if (this.isInitFinish) {
                this.mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24607")) {
                            ipChange.ipc$dispatch("24607", new Object[]{this});
                            return;
                        }
                        weexInitCallBack.onFinish();
                    }
                });
            } else {
                this.callBacks.add(weexInitCallBack);
            }
        }
    }

    /**
     * Runs on the main thread after timeoutMillis and calls onError only if the callback is still
     * stored. For example, with 2000 ms and SDK init done at 500 ms, notifyFinish clears the set,
     * so at 2000 ms nothing happens.
     */
    private void callbackWhenTimeout(final WeexInitCallBack weexInitCallBack, long timeoutMillis) {
        this.mainHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24390")) {
                    ipChange.ipc$dispatch("24390", new Object[]{this});
                    return;
                }
                synchronized (WeexInitChecker.this.callBacks) {
                    if (WeexInitChecker.this.callBacks.contains(weexInitCallBack)) {
                        WeexInitChecker.this.callBacks.remove(weexInitCallBack);
                        // onError runs on the main thread while the lock is held, and is called
                        // after removal so it fires at most once.
                        weexInitCallBack.onError(new InitError(ErrorEnum.TIMEOUT));
                    }
                }
            }
        }, timeoutMillis);
    }

    /**
     * Does not cancel the scheduled timeout, which later finds the callback absent and does
     * nothing. An onFinish that was already posted still runs.
     */
    public void unregister(WeexInitCallBack weexInitCallBack) {
        if (weexInitCallBack != null) {
            synchronized (this.callBacks) {
                this.callBacks.remove(weexInitCallBack);
            }
        }
    }
}
