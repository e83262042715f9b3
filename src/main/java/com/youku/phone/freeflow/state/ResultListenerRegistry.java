/*
 * Keeps a concurrent queue of result-change listeners and calls each of them on the main thread
 * when ResultCache asks. Null is ignored on register and unregister, and a listener added twice is
 * held, and called, twice.
 */
package com.youku.phone.freeflow.state;

import android.os.Handler;
import android.os.Looper;

import com.youku.phone.freeflow.callback.OnFreeFlowResultChangedListener;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 免流状态监听注册
 */
public class ResultListenerRegistry {

    public static final ResultListenerRegistry instance = new ResultListenerRegistry();

    private ConcurrentLinkedQueue<OnFreeFlowResultChangedListener> listeners = new ConcurrentLinkedQueue<OnFreeFlowResultChangedListener>();

    private ResultListenerRegistry(){

    }

    /**
     * 注册免流状态变化的监听器
     * <p/>
     * 监听器在 {@link #notifyListeners} 中回调
     */
    public void register(OnFreeFlowResultChangedListener listener) {
        if (listener == null)
            return;

        synchronized (instance) {
            instance.listeners.add(listener);
        }
    }

    /**
     * 注销免流状态变化的监听器
     */
    public void unregister(OnFreeFlowResultChangedListener listener) {
        if (listener == null)
            return;

        synchronized (instance) {
            instance.listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        // Listeners run after the current call returns, on the main looper; the queue is read when
        // the task runs, so a listener registered in between is also called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (OnFreeFlowResultChangedListener listener: listeners) {
                        // Each listener has its own try, so one that throws does not stop the
                        // rest.
                        try {
                            listener.onFreeFlowResultChanged();
                        } catch (Throwable e) {
                            FreeFlowErrorReporter.reportThrowable(e);
                        }
                    }
                } catch (Throwable e) {
                    FreeFlowErrorReporter.reportThrowable(e);
                }
            }
        });
    }
}
