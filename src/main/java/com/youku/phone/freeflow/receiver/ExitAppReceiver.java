/*
 * Listens for the home-page exit broadcast and re-arms the one-shot work of
 * ActivityLifecycleWatcher. Clearing both of its flags makes the next started activity re-check
 * the home page and trigger a foreground refresh. Free-flow toasts are also re-enabled.
 */
package com.youku.phone.freeflow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.youku.phone.freeflow.utils.FreeFlowToastUtils;

/**
 * 接收首页退出的广播
 */

public class ExitAppReceiver extends BroadcastReceiver {

    public static ExitAppReceiver instance = new ExitAppReceiver();

    public void register(Context context) {
        if (context == null)
            return;
        // On API 34 and above the receiver is registered with RECEIVER_NOT_EXPORTED; older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT > 33) {
            context.registerReceiver(this, new IntentFilter("com.youku.android.homepagemgr.EXIT_EVENT"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter("com.youku.android.homepagemgr.EXIT_EVENT"));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any Throwable from the toast utilities is swallowed, so a failure there leaves the flags
        // already cleared.
        try {
            ActivityLifecycleWatcher.homePageShown = false;
            ActivityLifecycleWatcher.resumeRefreshPending = false;
            FreeFlowToastUtils.setFreeFlowEnabled(true);
        } catch (Throwable e) {

        }
    }

}
