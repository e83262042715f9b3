/*
 * Receives the system headset plug broadcast and passes its plugged state to a callback.
 * startListening stores the callback and registers this receiver on the application context.
 * stopListening clears the callback and unregisters, so it must follow a matching startListening,
 * or unregisterReceiver throws.
 */
package com.yc.module.dub.recorder.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yc.foundation.util.AppInfo2;

public class HeadsetManager extends BroadcastReceiver {
    private HeadsetStateCallBack callback;

    /**
     * Forwards the "state" extra of the headset plug broadcast (0 or 1) to the callback.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the extra, and state values other than 0 or 1, reach no callback.
        if (intent.hasExtra("state")) {
            if (intent.getIntExtra("state", 0) == 0) {
                callback.onChange(0);
            } else if ( 1 == intent.getIntExtra("state", 0)) {
                callback.onChange(1);
            }
        }
    }

    public void startListening(HeadsetStateCallBack callback) {
        this.callback = callback;
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        AppInfo2.getApplication().registerReceiver(this,intentFilter);
    }

    public void stopListening() {
        callback = null;
        AppInfo2.getApplication().unregisterReceiver(this);
    }

    public interface HeadsetStateCallBack{
        void onChange(int state);
    }
}
