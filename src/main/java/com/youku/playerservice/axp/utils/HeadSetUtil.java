/*
 * Keeps one broadcast receiver for wired headset plug events and for Bluetooth adapter and headset
 * connection changes, and passes each event on to every registered listener. The static
 * addListener and removeListener calls go through a lazily created singleton, which owns the
 * listener set and the receiver. The receiver is registered when a listener is added and
 * unregistered once the last listener is removed. Listeners get no event data, so they must read
 * the current audio route themselves.
 */
package com.youku.playerservice.axp.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.draralor.utils.LogUtils;
import com.youku.core.context.AppContext;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 耳机插拔监听
 */
public class HeadSetUtil {

    private static HeadSetUtil instance;
    /**
     * Guards both directions: it stops a second registration of the same receiver and skips
     * unregistering one that was never registered, which Android would reject with an exception.
     */
    private boolean receiverRegistered = false;
    /**
     * Context used to register and unregister the receiver; when it is null, both steps are
     * silently skipped.
     */
    private Context mContext;

    private HeadSetUtil() {
        mContext = AppContext.getApplicationContext();
    }

    private static HeadSetUtil getInstance() {
        if (instance == null) {
            synchronized (HeadSetUtil.class) {
                if (instance == null) {
                    instance = new HeadSetUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Copy-on-write set: adding the same listener twice keeps one entry, and the receiver loops
     * over a snapshot, so a listener may remove itself during its callback.
     */
    private CopyOnWriteArraySet<HeadSetListener> listeners = new CopyOnWriteArraySet<HeadSetListener>();

    public static void addListener(HeadSetListener listener) {
        getInstance().addListenerInternal(listener);
    }

    public static void removeListener(HeadSetListener listener) {
        getInstance().removeListenerInternal(listener);
    }

    private void addListenerInternal(HeadSetListener listener) {
        listeners.add(listener);
        // Runs on every add but does nothing once the flag is set.
        registerReceiver();
    }

    private void removeListenerInternal(HeadSetListener listener) {
        listeners.remove(listener);
        // Only the last removal tears the receiver down; adding a listener again registers it
        // afresh.
        if (listeners.isEmpty()) {
            unregisterReceiver();
        }
    }

    private void registerReceiver() {
        try {
            if (!receiverRegistered && mContext != null) {
                AxpLog.playLog("registerHeadSetBroadcast!");
                IntentFilter headsetFilter = new IntentFilter();
                headsetFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
                headsetFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                headsetFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                headsetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                // From API 34 the receiver is registered as not exported, passing the flag that
                // newer targets require for context-registered receivers.
                if (Build.VERSION.SDK_INT >= 34) {
                    mContext.registerReceiver(headSetReceiver, headsetFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    mContext.registerReceiver(headSetReceiver, headsetFilter);
                }
                // Set only after registration succeeds, so if it throws, the next addListener
                // tries again.
                receiverRegistered = true;
            }
        } catch (Throwable e) {
            AxpLog.playLog("registerHeadSetBroadcast error");
        }
    }

    /**
     * 取消监听
     */
    public void unregisterReceiver() {
        try {
            if (receiverRegistered && mContext != null) {
                AxpLog.playLog("unregisterHeadSetBroadcast!");
                mContext.unregisterReceiver(headSetReceiver);
                receiverRegistered = false;
            }
        } catch (Throwable e) {
            AxpLog.playLog("unregisterHeadSetBroadcast error");
        }
    }

    private BroadcastReceiver headSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
                // A plug intent without a "state" extra is ignored, and the state value is only
                // logged, never passed on.
                if (intent.hasExtra("state")) {
                    LogUtils.d("HeadSetUtil", "mHeadSetReceiver --> state=" + intent.getIntExtra("state", 0));
                    for (HeadSetListener headSetListener : listeners) {
                        headSetListener.onHeadSetStateChange();
                    }
                }

            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                    || BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)
                    || BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // Any of the three Bluetooth actions notifies listeners without checking its
                // extras.
                for (HeadSetListener headSetListener : listeners) {
                    headSetListener.onHeadSetStateChange();
                }
            }
        }
    };

    public interface HeadSetListener {
        void onHeadSetStateChange();
    }

}
