/*
 * Reacts to connectivity broadcasts while a network is available. Off Wi-Fi it calls
 * strategy.handleMobileNetwork if the strategy's player is playing, and on Wi-Fi it posts the
 * on_connect_wifi event on the player context's event bus. All state it reads belongs to the
 * Player3gStrategy passed to the constructor.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.player.util.Logger;

public class NetworkReceiver extends BroadcastReceiver {

    final Player3gStrategy strategy;

    NetworkReceiver(Player3gStrategy strategy) {
        this.strategy = strategy;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"4958")){
            ipChange.ipc$dispatch("4958",new Object[]{this,context,intent});
            return;
        }
        String action = intent.getAction();
        //有网络变化才发
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && NetworkUtil.isNetworkAvailable(context)) {
            // Every available connection that NetworkUtil.isWifi rejects takes this branch, not
            // just 3G.
            if (!NetworkUtil.isWifi(context)) {
                Logger.d("Player3gStrategy", "===3G network==");
                //3G网络下正在播放时交给策略处理
                if (strategy.mPlayer != null && strategy.mPlayer.isPlaying()) {
                    strategy.handleMobileNetwork();
                }
            } else {
                Logger.d("Player3gStrategy", "===wifi network==");
                // Posted whatever the playback state, unlike the mobile branch, which needs a
                // playing player.
                strategy.mPlayerContext.getEventBus().post(new Event("kubus://flow/notification/on_connect_wifi"));
            }
        }
    }
    static transient private IpChange $ipChange;
}
