package com.youku.xadsdk.bootad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.bootad.fatigue.HotSplashAdContext;

/**
 * Receiver that mirrors inter-ad and auto-play state. presenter must be assigned before inter
 * actions arrive.
 */
class SplashAdPresenter$1 extends BroadcastReceiver {

    SplashAdPresenter presenter;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtils.d("SplashAdPresenter", "onReceive Error: intent == null");
            return;
        }
        String action = intent.getAction();
        LogUtils.d("SplashAdPresenter", "onReceive: action = " + action);
        // Unrecognised actions are ignored.
        if ("action_player_pending_auto_play".equals(action)) {
            HotSplashAdContext.getInstance().setHasAutoPlay(true);
        } else if (TextUtils.equals("com.youku.action.splash.ad.inter.start", action)) {
            presenter.interAdShowing = true;
        } else if (TextUtils.equals("com.youku.action.splash.ad.inter.end", action)) {
            presenter.interAdShowing = false;
        }

    }
}
