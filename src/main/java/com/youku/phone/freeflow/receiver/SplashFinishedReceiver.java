/*
 * Receives the end-of-splash broadcast and re-enables free-flow toasts through FreeFlowToastUtils.
 * Registration passes RECEIVER_NOT_EXPORTED on API 34 and above.
 */
package com.youku.phone.freeflow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.youku.phone.freeflow.utils.FreeFlowToastUtils;

/**
 * 接收闪屏结束的广播
 */

public class SplashFinishedReceiver extends BroadcastReceiver {
    public static SplashFinishedReceiver instance = new SplashFinishedReceiver();

    public void register(Context context) {
        if (context == null)
            return;
        if (Build.VERSION.SDK_INT > 33) {
            context.registerReceiver(this, new IntentFilter("com.zalmefen.xad.show.finish"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter("com.zalmefen.xad.show.finish"));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on each delivery with no guard, so repeated broadcasts call
        // setFreeFlowEnabled(true) again.
        FreeFlowToastUtils.setFreeFlowEnabled(true);
    }
}
