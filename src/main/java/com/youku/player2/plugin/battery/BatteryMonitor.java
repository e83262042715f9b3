/*
 * Process-wide singleton that samples the battery level and charging state between start() and
 * end(). start() resets the results, registers a receiver for battery-changed and power
 * connect/disconnect broadcasts, seeds currentLevel from the sticky battery broadcast, and copies
 * it into startLevel. While registered, the receiver keeps currentLevel and charged updated. end()
 * copies currentLevel into endLevel and unregisters, after which the getters give the session's
 * results.
 */
package com.youku.player2.plugin.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.core.context.AppContext;

public class BatteryMonitor {
    /**
     * When AndroidInstantRuntime.support accepts this holder for a method id, each method forwards
     * through ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Reflects only the latest broadcast, not whether the device charged at any point during the
     * session.
     */
    private boolean charged;
    private float startLevel;
    private float endLevel;
    /**
     * reset() never clears this. If no level is read on start, startLevel gets the value left from
     * the previous session, or 0.0 before any reading.
     */
    private float currentLevel;
    /**
     * The application context is captured once, when the singleton is built, and is used for both
     * registering and unregistering.
     */
    private Context mContext = AppContext.getApplicationContext();
    private BroadcastReceiver mReceiver = new BatteryChangedReceiver();

    public class BatteryChangedReceiver extends BroadcastReceiver {
        private static transient IpChange $ipChange;

        private BatteryChangedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29183")) {
                change.ipc$dispatch("29183", new Object[]{this, context, intent});
                return;
            }
            // Every broadcast overwrites the charging flag, and the level when it carries one, so
            // only the latest broadcast counts.
            float level = BatteryMonitor.this.parseBatteryLevel(intent);
            // A broadcast without valid level and scale extras, such as a bare power
            // connect/disconnect intent, leaves the last level in place.
            if (level >= 0.0f) {
                BatteryMonitor.this.currentLevel = level;
            }
            BatteryMonitor.this.charged = BatteryMonitor.this.isPowerConnected(intent);
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates INSTANCE
     * exactly once and lazily.
     */
    private static final class InstanceHolder {
        private static final BatteryMonitor INSTANCE = new BatteryMonitor();
    }

    public static BatteryMonitor getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29191")) {
            return (BatteryMonitor) change.ipc$dispatch("29191", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    public float getStartLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29192")) {
            return (Float) change.ipc$dispatch("29192", new Object[]{this});
        }
        return this.startLevel;
    }

    public float getEndLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29189")) {
            return (Float) change.ipc$dispatch("29189", new Object[]{this});
        }
        return this.endLevel;
    }

    public boolean isCharged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29194")) {
            return (Boolean) change.ipc$dispatch("29194", new Object[]{this});
        }
        return this.charged;
    }

    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29198")) {
            change.ipc$dispatch("29198", new Object[]{this});
            return;
        }
        // reset() sets both levels to -1. register() reads the current level from the sticky
        // broadcast, and startLevel then takes it.
        reset();
        register();
        this.startLevel = this.currentLevel;
    }

    public void end() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29186")) {
            change.ipc$dispatch("29186", new Object[]{this});
            return;
        }
        // endLevel is taken before unregistering, so it holds the last level the receiver saw.
        this.endLevel = this.currentLevel;
        try {
            // Unregistering a receiver that is not registered throws, for example when end() runs
            // without start() or runs twice. The catch absorbs that case.
            this.mContext.unregisterReceiver(this.mReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29197")) {
            change.ipc$dispatch("29197", new Object[]{this});
            return;
        }
        // -1 marks a level as not measured. start() overwrites startLevel right after this, so
        // only endLevel keeps -1 until end().
        this.startLevel = -1.0f;
        this.endLevel = -1.0f;
        this.charged = false;
    }

    private float parseBatteryLevel(Intent batteryChanged) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29187")) {
            return (Float) change.ipc$dispatch("29187", new Object[]{this, batteryChanged});
        }
        float level = -1.0f;
        if (batteryChanged != null) {
            int rawLevel = batteryChanged.getIntExtra("level", -1);
            int scale = batteryChanged.getIntExtra("scale", -1);
            // For example, a level of 45 with a scale of 100 gives 0.45. A missing extra, a
            // negative level, or a zero scale returns -1.
            if (rawLevel >= 0 && scale > 0) {
                level = ((float) rawLevel) / scale;
            }
        }
        return level;
    }

    private boolean isPowerConnected(Intent batteryChanged) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29188")) {
            return (Boolean) change.ipc$dispatch("29188", new Object[]{this, batteryChanged});
        }
        if (batteryChanged == null) {
            return false;
        }
        String action = batteryChanged.getAction();
        // The two power actions decide the result on their own. Only other intents, i.e.
        // BATTERY_CHANGED, are judged by their status extra.
        if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action)) {
            return true;
        }
        if ("android.intent.action.ACTION_POWER_DISCONNECTED".equals(action)) {
            return false;
        }
        // 2 = charging, 5 = full
        int status = batteryChanged.getIntExtra("status", -1);
        return status == 2 || status == 5;
    }

    private void register() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29195")) {
            change.ipc$dispatch("29195", new Object[]{this});
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        try {
            Intent sticky;
            // From API 34, the overload that takes a flags argument is used.
            if (Build.VERSION.SDK_INT >= 34) {
                // 4 = RECEIVER_NOT_EXPORTED
                sticky = this.mContext.registerReceiver(this.mReceiver, intentFilter, 4);
            } else {
                sticky = this.mContext.registerReceiver(this.mReceiver, intentFilter);
            }
            // A sticky BATTERY_CHANGED intent gives the current level at once, before any new
            // broadcast arrives. A null result keeps the previous currentLevel.
            if (sticky != null) {
                float level = parseBatteryLevel(sticky);
                if (level >= 0.0f) {
                    this.currentLevel = level;
                }
            }
        } catch (Throwable e) {
            // A failed registration leaves currentLevel unchanged, and start() still copies it
            // into startLevel.
            e.printStackTrace();
        }
    }
}
