/*
 * Runs carrier speed-boost operations off the caller's thread. Each public entry point turns an
 * Operator.Operation and Operator.Level into a Message, with the enum ordinals in what and arg1,
 * and a single HandlerThread decodes it and passes it to the Operator matched to the SIM's
 * MCC/MNC. init or start must run first, because cancel, onJank and the send methods all use
 * sHandler. A jank report starts a NETWORK_MONITOR pass, which can queue an activation and, for
 * operators with a finite lifetime, schedule a deactivation and another pass. A video end cancels
 * pending work and queues a deactivation.
 */
package com.velnotor.coremedia.tbm;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.velnotor.coremedia.tbm.sp.Operator;
import com.velnotor.coremedia.tbm.sp.operators.FakeOperator;
import com.velnotor.coremedia.tbm.sp.operators.chinatelecom.ChinaTelecom;
import com.velnotor.coremedia.tbm.utils.AppContextHolder;
import com.velnotor.coremedia.tbm.utils.NetworkUtil2;
import com.velnotor.coremedia.tbm.utils.StatsUtil;
import com.ta.utdid2.device.UTDevice;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.media.arch.instruments.binding.BindNamespace;
import com.youku.media.arch.instruments.binding.BindValue;
import com.youku.media.arch.instruments.binding.ConfigBinder;

import java.util.HashMap;
import java.util.Map;

public class TunnelBoringMachine {
    private static final String TAG = "TunnelBoringMachine";
    /**
     * Keys are SIM MCC/MNC strings. getOperator treats a null value exactly like a missing key, so
     * only the three telecom codes reach a real back end.
     */
    private static final Map<String, Operator> operatorsByMccmnc = new HashMap<>();
    private static final Operator fallbackOperator = new FakeOperator();
    private static HandlerThread sHandlerThread;
    private static Handler sHandler;

    static {
        operatorsByMccmnc.put("46000", null);
        operatorsByMccmnc.put("46002", null);
        operatorsByMccmnc.put("46007", null);
        operatorsByMccmnc.put("46008", null);
        // One instance serves all three codes, so they share its session token and order ids.
        ChinaTelecom telecom = new ChinaTelecom();
        operatorsByMccmnc.put("46003", telecom);
        operatorsByMccmnc.put("46005", telecom);
        operatorsByMccmnc.put("46011", telecom);
        operatorsByMccmnc.put("46001", null);
        operatorsByMccmnc.put("46006", null);
        operatorsByMccmnc.put("46009", null);
        operatorsByMccmnc.put("46020", null);
        operatorsByMccmnc.put("46004", null);
    }

    public static synchronized void start() {
        init(null);
    }

    /**
     * The thread and handler are created only once and reused by later calls, but
     * StatsUtil.register and the config binding run again on every call. A null context skips the
     * AppContextHolder setup.
     */
    public static synchronized void init(Context context) {
        if (context != null) {
            context = context.getApplicationContext();
            if (context != null) {
                AppContextHolder.init(context);
            }
        }
        if (sHandlerThread == null) {
            sHandlerThread = new HandlerThread("TBM_handler");
            sHandlerThread.start();
        }
        if (sHandler == null) {
            sHandler = new MessageHandler(sHandlerThread.getLooper());
        }
        StatsUtil.register();
        Log.d(TAG, "started");
        ConfigBinder.bind(ConfigFetcher.getInstance(), QosConfig.class);
    }

    /**
     * The hasMessages check adds no NETWORK_MONITOR while one is pending, including the delayed
     * one that handleMessage schedules, so repeated janks inside that window queue nothing new.
     * The duration is stored either way for the handler to read.
     */
    public static void onJank(long duration) {
        Log.d(TAG, "jank:" + duration);
        StatsUtil.commitAction(StatsUtil.QosAction.JANK_NETCACHE);
        if (!sHandler.hasMessages(Operator.Operation.NETWORK_MONITOR.ordinal())) {
            sendMessage(Operator.Operation.NETWORK_MONITOR, Operator.Level.MAXIMUM, duration);
        }
        ((MessageHandler)sHandler).setJankDuration(duration);
    }

    public static void onVideoStarted(String videoId) {
        Log.d(TAG, "video started:" + (videoId == null ? "" : videoId));
    }

    public static void onVideoEnded(String videoId) {
        Log.d(TAG, "video ended:" + (videoId == null ? "" : videoId));
        // Removing queued activations and monitor passes, delayed ones included, stops the
        // rescheduling cycle before the MINIMUM deactivation is queued.
        cancel(Operator.Operation.UNLIMIT_SPEED_ACTIVATE);
        cancel(Operator.Operation.NETWORK_MONITOR);
        sendMinimum(Operator.Operation.UNLIMIT_SPEED_DEACTIVATE);
    }

    public synchronized static void cancel(Operator.Operation op) {
        sHandler.removeMessages(op.ordinal());
    }

    public synchronized static void sendMinimum(Operator.Operation op) {
        send(op, Operator.Level.MINIMUM);
    }

    public synchronized static void send(Operator.Operation op, Operator.Level level) {
        sendMessage(op, level, null);
    }

    /**
     * handleMessage maps what and arg1 back through values(). cancel and hasMessages match on what
     * alone, so they act on an operation at every level.
     */
    public synchronized static void sendMessage(Operator.Operation op, Operator.Level level, Object msgObject) {
        Message message = Message.obtain(sHandler, op.ordinal(), level.ordinal(), 0, msgObject);
        message.sendToTarget();
    }

    public synchronized static void sendDelayed(Operator.Operation op, Operator.Level level, Object msgObject, long delay) {
        Message message = Message.obtain(sHandler, op.ordinal(), level.ordinal(), 0, msgObject);
        sHandler.sendMessageDelayed(message, delay);
    }

    /**
     * A SIM code that is absent or mapped to null yields fallbackOperator, so the result is never
     * null.
     */
    private static Operator getOperator() {
        String mccmnc = NetworkUtil2.getSimOperator();
        Operator operator = operatorsByMccmnc.get(mccmnc);
        if (operator == null) {
            operator = fallbackOperator;
        }
        return operator;
    }

    @BindNamespace(name = "qos_config")
    private static class QosConfig {
        @BindValue(key = "enable_qos", defaultValue = "0")
        public volatile static boolean enableQos = false;
    }

    private static class MessageHandler extends Handler {
        /**
         * Written on the thread that calls onJank and read on the handler thread; volatile makes
         * the latest write visible there.
         */
        private volatile long jankDuration;
        MessageHandler(Looper looper) {
            super(looper);
        }

        public void setJankDuration(long jankDuration) {
            this.jankDuration = jankDuration;
        }

        @Override
        public void handleMessage(final Message msg) {
            // While the flag is false, every message is dequeued and dropped, so nothing reaches
            // any operator.
            if (!QosConfig.enableQos) {
                return;
            }
            final Operator.Operation op = Operator.Operation.values()[msg.what];
            final Operator.Level level = Operator.Level.values()[msg.arg1];
            Log.d(TAG, "message received:" + msg.what);
            Operator operator = getOperator();
            if (op == Operator.Operation.NETWORK_MONITOR) {
                long delay = jankDuration;
                // When the network type is 0, an activation at MAXIMUM is queued behind this
                // message rather than run inline.
                int netType = NetworkUtil2.getNetworkType();
                if (netType == 0) {
                    send(Operator.Operation.UNLIMIT_SPEED_ACTIVATE, Operator.Level.MAXIMUM);
                }
                // ChinaTelecom returns 3600000 ms, so this schedules a deactivation and another
                // monitor pass one hour out. FakeOperator returns OD_NEVER_OUTDATE, so nothing is
                // rescheduled for it.
                long outdateMillis = operator.getDefaultOutdated();
                if (outdateMillis != Operator.OD_NEVER_OUTDATE) {
                    sendDelayed(Operator.Operation.UNLIMIT_SPEED_DEACTIVATE, Operator.Level.MAXIMUM, 0, outdateMillis);
                    sendDelayed(Operator.Operation.NETWORK_MONITOR, Operator.Level.MAXIMUM, 0, outdateMillis);
                }
            } else {
                // operator.request runs on this thread, so a blocking network call holds up every
                // later message until it returns. The callback only logs the result code and
                // message.
                Operator.OperatorRequest.Builder builder =
                        new Operator.OperatorRequest.Builder()
                                .setContext(AppContextHolder.getGlobalContext())
                                .setOperation(op)
                                .setUtdid(UTDevice.getUtdid(AppContextHolder.getGlobalContext()))
                                .setLevel(level);
                operator.request(builder.build(),
                        new Operator.OperatorCallback() {
                            @Override
                            public void onResult(Operator.Operation operation, Operator.OperatorResult result) {
                                Log.d(TAG, "code:" + result.resultCode + ", message:" + result.message);
                            }
                        });
            }
        }
    }

    public interface StatisticsCallback {
        void onStatistics(String action, MeasureValueSet measureValueSet, DimensionValueSet dimensionValueSet);
    }
}
