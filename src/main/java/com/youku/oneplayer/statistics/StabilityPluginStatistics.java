/*
 * Reports exceptions thrown by plugin methods while handling bus events to StabilityReporter, off
 * the calling thread. methodInvokeFailed packs the failure into a MethodInvokeRecord and posts it
 * to a handler on the shared event looper. It does so only while the handler exists and the report
 * feature flag is on at that moment. reportFailure then builds the class, method and cause
 * arguments on the looper thread. onPlayerDestroy drops queued reports and the handler, so later
 * failures are ignored. All other callbacks keep the inherited no-op behaviour.
 */
package com.youku.oneplayer.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.youku.kubus.Event;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.EventLooperProvider;
import com.youku.stability.StabilityDomain;
import com.youku.stability.StabilityFeatures;
import com.youku.stability.StabilityReporter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StabilityPluginStatistics extends NoOpPluginStatistics {

    private StabilityHandler stabilityHandler;

    /**
     * Event types whose failures are never reported; contains matches by exact string equality.
     */
    private static final List<String> ignoredEventTypes = new ArrayList<>();

    static {
        ignoredEventTypes.add("kubus://player/notification/on_plugin_created");
        ignoredEventTypes.add("kubus://player/request/get_player_info_by_key");
    }

    public StabilityPluginStatistics() {
        Looper eventLooper = EventLooperProvider.getSharedLooper();
        // Without a shared looper no handler is created, and this instance reports nothing for its
        // whole lifetime.
        if (eventLooper != null) {
            stabilityHandler = new StabilityHandler(eventLooper);
        }
    }

    @Override
    public void methodInvokeFailed(Event event, Method method, ThreadMode threadMode, Throwable throwable) {
        if (stabilityHandler != null && StabilityFeatures.getEventBusExceptionReport()) {
            MethodInvokeRecord record = new MethodInvokeRecord();
            record.event = event;
            record.method = method;
            record.mainThread = (threadMode == ThreadMode.MAIN);
            record.throwable = throwable;
            Message msg = Message.obtain();
            // Must match case 16 in StabilityHandler.handleMessage, or the record is ignored.
            msg.what = 16;
            msg.obj = record;
            stabilityHandler.sendMessage(msg);
        }
    }

    @Override
    public void onPlayerDestroy() {
        if (stabilityHandler != null) {
            stabilityHandler.removeCallbacksAndMessages(null);
            stabilityHandler = null;
        }
    }

    private class StabilityHandler extends Handler {

        public StabilityHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case 16:
                    reportFailure(msg);
                    break;
            }
        }
    }

    private void reportFailure(Message msg) {
        if (msg.obj instanceof MethodInvokeRecord) {
            MethodInvokeRecord record = (MethodInvokeRecord) msg.obj;
            // A record without an event is dropped, because its type is needed both for the ignore
            // check and for the report call.
            if (record.event == null) {
                return;
            }
            Map<String, String> args = new HashMap<>();
            if (ignoredEventTypes.contains(record.event.type)) {
                return;
            }
            // class and method are added only when the method is known, and cause only when a
            // throwable exists, so args may be empty.
            if (record.method != null) {
                args.put("class", record.method.getDeclaringClass().getName());
                args.put("method", record.method.getName());
            }
            if (record.throwable != null) {
                args.put("cause", record.throwable.toString());
            }
            StabilityReporter.reportWithThrowable(StabilityDomain.ONE_PLAYER, "4001", record.event.type, args, record.throwable, null);
        }
    }

}
