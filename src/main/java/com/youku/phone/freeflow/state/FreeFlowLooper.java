/*
 * Owns one background HandlerThread that other free-flow classes build Handlers on, and post wraps
 * each task so a thrown Throwable is reported instead of escaping on that thread.
 */
package com.youku.phone.freeflow.state;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.FreeFlowToast;

/**
 * 免流逻辑专用的子线程，避免免流逻辑卡住调用者线程。
 */
public class FreeFlowLooper {

    public static final FreeFlowLooper instance = new FreeFlowLooper();

    private HandlerThread thread;

    private FreeFlowLooper() {
        try {
            thread = new HandlerThread("FreeFlowHandlerThread");
            thread.start();
        } catch (InternalError error) {
            FreeFlowToast.showText("免流异常,请重启星河视频", Toast.LENGTH_LONG);
        }
    }

    public Looper getLooper() {
        return thread.getLooper();
    }

    /**
     * 在免流线程中执行任务，异常会被上报而不会抛出
     */
    public static void post(final Runnable task) {
        // A new Handler is made per call, but all of them share this one looper, so posted tasks
        // still run one at a time in posting order.
        Handler handler = new Handler(FreeFlowLooper.instance.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    FreeFlowErrorReporter.reportThrowable(e);
                }
            }
        });
    }

}
