/*
 * Base for debug-panel kits whose start can be gated. onClick stores the context, then either
 * calls startKit at once when DoraemonKit.fC() returns true, or resets a counter and hands the
 * shared runnable to UiUtils.checkInternalNetwork. Subclasses supply only startKit, and the
 * runnable later calls it with the stored context.
 */
package com.youku.phone.debug.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.IKit;
import com.youku.phone.pandora.ex.helper.UiUtils;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractDebugKit implements IKit {
    private Context context;
    /**
     * Counts runnable calls since the last reset. Only the checkInternalNetwork path resets it, so
     * if the runnable runs twice after one click, the second call sees 2 and does nothing.
     */
    private AtomicInteger count = new AtomicInteger(0);
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onClick(Context context) {
        // The runnable reads this field later, so a second click before the callback replaces the
        // context the kit starts with.
        this.context = context;
        if (!DoraemonKit.fC()) {
            count.set(0);
            UiUtils.checkInternalNetwork(context, runnable);
        } else {
            startKit(context);
        }
    }

    // Starts the kit only on the first callback after a click, always on the main thread.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count.incrementAndGet() == 1)
            {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    startKit(context);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startKit(context);
                        }
                    });
                }
            }
        }
    };

    public abstract void startKit(Context context);

}
