/*
 * Holds back a playback request when the current SDK video info is marked as a subscribe trial,
 * acting as one link in the player's interceptor chain. In that case intercept does not advance
 * the chain; instead it posts a task to the main thread that records a pending trace, activates
 * the channel_subscribe plugin and posts the zpd pending start event. Otherwise it calls proceed
 * at once. The chain is stored in mChain before either branch, so the field always holds the
 * latest chain passed in.
 */
package com.youku.player2;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;

public class ChannelSubscribeInterceptor
implements Interceptor<Void> {
    private static transient IpChange $ipChange;
    private PlayerImpl mPlayerImpl;
    private Chain mChain;

    public ChannelSubscribeInterceptor(PlayerImpl playerImpl) {
        this.mPlayerImpl = playerImpl;
    }

    @Override
    public void intercept(Chain<Void> chain) {
        IpChange ipChange = $ipChange;
        // When a replacement is registered under this key, the call is handed to it and the body
        // below is skipped; run and onNewRequest open with the same guard.
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23712")) {
            ipChange.ipc$dispatch("23712", new Object[]{this, chain});
            return;
        }
        this.mChain = chain;
        // Each getter in the chain is null-checked before isSubscribeTrial, so a missing player or
        // video info falls through to proceed.
        if (this.mPlayerImpl != null && this.mPlayerImpl.getInfoProxy().getSdkVideoInfo() != null && this.mPlayerImpl.getInfoProxy().getSdkVideoInfo().isSubscribeTrial()) {
            PlayerLog2.playLog("intercept need zpd pengding:");
            LogUtils2.d("ChannelSubscribeInterceptor", "intercept need zpd pengding:");
            // Posting to the main looper defers the work until after intercept returns, even when
            // intercept already runs on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable(){
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23707")) {
                        ipChange.ipc$dispatch("23707", new Object[]{this});
                        return;
                    }
                    ChannelSubscribeInterceptor.this.mPlayerImpl.getPlayTimeTrack().addTrace("ZPDPending");
                    ChannelSubscribeInterceptor.this.mPlayerImpl.activePlugin("channel_subscribe");
                    Event event = new Event("kubus://player/notification/on_zpd_pending_start");
                    ChannelSubscribeInterceptor.this.mPlayerImpl.postEvent(event);
                }
            });
            // Returning here leaves the chain unadvanced for this request.
            return;
        }
        chain.proceed();
    }

    @Subscribe(eventType={"kubus://player/notification/on_new_request"}, priority=1, threadMode=ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support((IpChange)ipChange, (String)"23713")) {
            ipChange.ipc$dispatch("23713", new Object[]{this, event});
            return;
        }
    }
}
