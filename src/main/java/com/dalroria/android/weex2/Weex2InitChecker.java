/*
 * Lets callers wait for the Weex SDK to finish initializing, with the outcome delivered on the
 * main thread. startCheck starts one background thread that polls WXSDKEngine and, once it reports
 * ready, runs notifyFinish to post onFinish to every queued callback and empty the set. register
 * queues a callback and schedules a timeout that posts onError only if the callback is still
 * queued. Both paths remove the callback under the set's lock, so a callback registered once gets
 * at most one of the two outcomes.
 */
package com.dalroria.android.weex2;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;
import com.taobao.weex.WXSDKEngine;

import java.util.HashSet;
import java.util.Set;

public enum Weex2InitChecker {
    instance;
    
    private static final long DEFAULT_CALLBACK_TIMEOUT = 2000;
    private static final String TAG = "Weex2InitChecker";
    /**
     * Guarded by its own monitor; holds callbacks still waiting for an outcome, and as a HashSet
     * keeps a callback registered twice as one entry.
     */
    private final Set<Weex2InitCallBack> callBacks;
    private Thread checkThread;
    private volatile boolean hasChecked;
    /**
     * Set by the polling thread after notifyFinish has emptied the set; once true, new
     * registrations get a posted onFinish instead of being queued.
     */
    private volatile boolean isInitFinish;
    private final Handler mainHandler;
    private final Object startCheckLock;

    public interface Weex2InitCallBack {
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
        TIMEOUT(-3001, "监听超时");
        
        public final int code;
        public final String msg;

        private ErrorEnum(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    private Weex2InitChecker() {
        this.startCheckLock = new Object();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callBacks = new HashSet();
        this.isInitFinish = false;
    }

    void notifyFinish() {
        synchronized (this.callBacks) {
            // Each onFinish is posted to the main looper rather than called here, so callbacks run
            // on the UI thread outside this lock.
            for (final Weex2InitCallBack loop : this.callBacks) {
                if (loop != null) {
                    this.mainHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "28845")) {
                                ipChange.ipc$dispatch("28845", new Object[]{this});
                                return;
                            }
                            loop.onFinish();
                        }
                    });
                }
            }
            // Clearing inside the lock means any pending timeout later finds its callback absent
            // and posts no error.
            this.callBacks.clear();
        }
    }

    void startCheck() {
        // Later calls return at once, and the lock with the null check ensures at most one polling
        // thread is created.
        if (this.hasChecked) {
            return;
        }
        this.hasChecked = true;
        synchronized (this.startCheckLock) {
            if (this.checkThread == null) {
                // Polls until the Weex SDK reports it is initialized, then notifies waiting callbacks
                this.checkThread = new Thread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28834")) {
                            ipChange.ipc$dispatch("28834", new Object[]{this});
                            return;
                        }
                        // Each pass sleeps 100 ms; an interrupt is only printed and polling
                        // continues, so the thread ends only once the SDK reports initialized.
                        while (!WXSDKEngine.isInitialized()) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Weex2InitChecker.this.notifyFinish();
                        Weex2InitChecker.this.isInitFinish = true;
                    }
                }, "WX_INIT_CHECKER");
                this.checkThread.start();
            }
        }
    }

    public void tryInitAndRegister(Weex2InitCallBack callBack) {
        // Uses a 2000 ms timeout, the same value as DEFAULT_CALLBACK_TIMEOUT.
        tryInitAndRegister(callBack, 2000);
    }

    public void tryInitAndRegister(final Weex2InitCallBack callBack, long delay) {
        // When Weex2Bootstrap.sInit is already true the callback runs synchronously on the calling
        // thread, with no timeout scheduled.
        if (Weex2Bootstrap.sInit) {
            callBack.onFinish();
            return;
        }
        Coordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28990")) {
                    ipChange.ipc$dispatch("28990", new Object[]{this});
                    return;
                }
                Weex2Bootstrap.startWeex2IfReady();
            }
        });
        register(callBack, delay);
    }

    public void register(Weex2InitCallBack callBack) {
        // Uses the same 2000 ms timeout as the one-argument tryInitAndRegister.
        register(callBack, 2000);
    }

    public void register(final Weex2InitCallBack callback, long delay) {
        // A null callback is ignored, and once init has finished the callback gets a posted
        // onFinish with no timeout.
        if (callback != null) {
            if (this.isInitFinish) {
                this.mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28905")) {
                            ipChange.ipc$dispatch("28905", new Object[]{this});
                            return;
                        }
                        callback.onFinish();
                    }
                });
                return;
            }
            // addCallBack re-reads isInitFinish under the set's lock, covering a finish that lands
            // between the check above and queuing.
            addCallBack(callback);
            // With 2000 ms, a ready report at 500 ms posts onFinish and clears the set, so this
            // timer finds nothing; a report at 3000 ms means onError with code -3001 fires at 2000
            // ms and the callback is gone before notifyFinish runs.
            callbackWhenTimeout(callback, delay);
        }
    }

    private void addCallBack(final Weex2InitCallBack callback) {
        synchronized (this.callBacks) {
            if (this.isInitFinish) {
                this.mainHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "29018")) {
                            ipChange.ipc$dispatch("29018", new Object[]{this});
                            return;
                        }
                        callback.onFinish();
                    }
                });
            } else {
                this.callBacks.add(callback);
            }
        }
    }

    private void callbackWhenTimeout(final Weex2InitCallBack callback, long delay) {
        this.mainHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28857")) {
                    ipChange.ipc$dispatch("28857", new Object[]{this});
                    return;
                }
                // The contains check and removal share the lock used by notifyFinish, so a
                // callback cannot be both timed out and finished.
                synchronized (Weex2InitChecker.this.callBacks) {
                    if (Weex2InitChecker.this.callBacks.contains(callback)) {
                        Weex2InitChecker.this.callBacks.remove(callback);
                        callback.onError(new InitError(ErrorEnum.TIMEOUT));
                    }
                }
            }
        }, delay);
    }

    /**
     * After removal neither notifyFinish nor the pending timeout reaches the callback, though an
     * onFinish already posted is not withdrawn.
     */
    public void unregister(Weex2InitCallBack callBack) {
        if (callBack != null) {
            synchronized (this.callBacks) {
                this.callBacks.remove(callBack);
            }
        }
    }
}
