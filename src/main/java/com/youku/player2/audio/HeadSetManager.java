/*
 * Tracks wired headset and Bluetooth audio connection changes and forwards them to one listener. A
 * dynamically registered receiver turns headset-plug broadcasts into onHeadSetState calls, and
 * Bluetooth adapter or headset connection broadcasts into onBlueSetStateChange calls. A flag
 * guards registration, so repeated register or unregister calls do nothing. Pair
 * registerHeadSetBroadcast with unregisterHeadSetBroadcast on the same instance, because the
 * receiver is bound to the context passed to the constructor.
 */
package com.youku.player2.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.draralor.utils.LogUtils2;
import com.youku.player.util.PlayerLog2;

public class HeadSetManager {
    private boolean registered = false;

    /**
     * Holds the last plug state seen in a broadcast; isWiredHeadsetOn does not read it and asks
     * AudioManager instead.
     */
    private boolean wiredHeadsetOn;
    private AudioManager audioManager;

    private BroadcastReceiver headSetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A state extra of 1 means plugged in and any other value means unplugged; a
                // broadcast without the extra leaves both the cached state and the listener
                // untouched.
                if(intent.hasExtra("state")) {
                    wiredHeadsetOn = intent.getIntExtra("state", 0) == 1;
                    LogUtils2.d("HeadSetManager","mHeadSetReceiver --> isWiredHeadsetOn :"+wiredHeadsetOn);
                    if(headSetListener != null) {
                        headSetListener.onHeadSetState(wiredHeadsetOn);
                    }
                }
            }
            // The adapter and headset actions are distinct strings, so one broadcast calls
            // onBlueSetStateChange at most once. Nothing from the intent is passed on, so the
            // listener must query the Bluetooth state itself.
            if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)
                    || action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                if(headSetListener != null) {
                    headSetListener.onBlueSetStateChange();
                }
            }
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action) && headSetListener != null) {
                headSetListener.onBlueSetStateChange();
            }
        }
    };
    private Context mContext;
    private HeadSetListener headSetListener;

    public HeadSetManager setListener(HeadSetListener listener) {
        this.headSetListener = listener;
        return this;
    }

    public interface HeadSetListener {
        void onHeadSetState(boolean open);
        void onBlueSetStateChange();
    }

    public HeadSetManager(@NonNull Context context) {
        this.mContext = context;
        this.audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isWiredHeadsetOn() {
        if(audioManager != null) {
            return audioManager.isWiredHeadsetOn();
        }
        return false;
    }

    public void registerHeadSetBroadcast() {
        try {
            if(!this.registered) {
                PlayerLog2.playLog("registerHeadSetBroadcast!");
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
                iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                iFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                iFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                // This is the flag for a receiver not exported to other apps, passed to the
                // three-argument overload that is used from API level 34.
                int RECEIVER_NOT_EXPORTED = 4;
                if (Build.VERSION.SDK_INT >= 34) {
                    this.mContext.registerReceiver(this.headSetReceiver, iFilter, RECEIVER_NOT_EXPORTED);
                } else {
                    this.mContext.registerReceiver(this.headSetReceiver, iFilter);
                }
                this.registered = true;
            }
        } catch (Throwable e) {
            // Any failure is only logged, and registered stays false, so a later call tries again.
            PlayerLog2.playLog("registerHeadSetBroadcast error");
        }
    }

    public void unregisterHeadSetBroadcast() {
        try {
            if(this.registered && this.mContext != null) {
                PlayerLog2.playLog("unregisterHeadSetBroadcast!");
                this.mContext.unregisterReceiver(this.headSetReceiver);
                this.registered = false;
            }
        } catch (Throwable e) {
            PlayerLog2.playLog("unregisterHeadSetBroadcast error");
        }
    }
}
