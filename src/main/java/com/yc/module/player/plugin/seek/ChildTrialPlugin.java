/*
 * Enforces a time-based trial limit on playback. The plugin is both a seek interceptor on the
 * player and an event bus subscriber, so seek requests, position updates and completed seeks all
 * pass through isPastTrialTime, which reads the trial info from the current video's pay info. Once
 * past the limit, a position update or a blocked seek pauses playback, hides the controls and
 * posts a pay-page request with the video info. A completed seek past the limit only pauses and
 * hides the controls. On player destroy it leaves the event bus and clears its handler.
 */
package com.yc.module.player.plugin.seek;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yc.foundation.util.Logger2;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.Player;

import java.util.HashMap;
import java.util.Map;

public class ChildTrialPlugin extends ChildAbsPlugin implements BasePresenter, Interceptor<Integer> {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Player mPlayer;

    public ChildTrialPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);

        mPlayer = playerContext.getPlayer();
        // The constructor registers the plugin with the player, so intercept runs for each seek
        // request from then on.
        mPlayer.addSeekInterceptor(this);

        mAttachToParent = true;

        playerContext.getEventBus().register(this);
    }

    @Override
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @Subscribe(eventType = "kubus://player/notification/on_player_seek_complete", priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekComplete(Event event) {
        // The map must carry a non-null currentPosition, because it is unboxed to int for
        // isPastTrialTime.
        Map<String, Object> map = (Map<String, Object>) event.data;
        if (map != null && isPastTrialTime((Integer) map.get("currentPosition"))) {
            // The pause reason here differs from the one showPayPage uses, and no pay page is
            // posted on this path.
            getPlayerInstance().pauseWithReason(4);
            mPlayerContext.getEventBus().post(new Event("kubus://player/request/hide_control"));
        }
    }


    @Override
    @Subscribe(eventType = "kubus://player/notification/on_current_position_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCurrentPositionUpdate(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        if (map != null && isPastTrialTime((Integer) map.get("currentPosition"))) {
            this.showPayPage();
        }
    }

    private void showPayPage() {
        getPlayerInstance().pauseWithReason(3);

        Logger2.debug("ChildTrialPlugin", "needPay");
        //隐藏控制台
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/hide_control"));
        //弹出支付页面
        Event goPayPage = new Event("kubus://pay/request/pay_page_show");
        HashMap<String, Object> hashMap = new HashMap<>();
        // The pay page receives the current video info under the key "videoinfo".
        hashMap.put("videoinfo", mPlayerContext.getPlayer().getVideoInfo());
        goPayPage.data = hashMap;
        mPlayerContext.getEventBus().post(goPayPage);
    }

    /**
     * 是否已超过全局试看时长
     */
    private boolean isPastTrialTime(int currentL) {
        // The check is true only when the trial type is "time" (case ignored) and the position,
        // rounded to the nearest whole unit of 1000, reaches trialInfo.time. For example, with
        // time 30, a position of 29500 gives (29500+500)/1000 = 30 and counts as past, while 29499
        // gives 29 and does not. Any missing link in the chain, or an empty type, means no limit.
        return mPlayer.getVideoInfo() != null &&
                mPlayer.getVideoInfo().getPayInfo() != null &&
                mPlayer.getVideoInfo().getPayInfo().trialInfo != null &&
                !TextUtils.isEmpty(mPlayer.getVideoInfo().getPayInfo().trialInfo.type) &&
                "time".equalsIgnoreCase(mPlayer.getVideoInfo().getPayInfo().trialInfo.type) &&
                (currentL + 500) / 1000 >= mPlayer.getVideoInfo().getPayInfo().trialInfo.time;
    }

    @Override
    public void intercept(Chain<Integer> chain) {
        // The chain parameter is the requested seek target. When it lies past the trial limit,
        // proceed is not called, so the seek stops here and the pay page is shown instead.
        if (isPastTrialTime(chain.getParam())) {
            showPayPage();
        } else {
            chain.proceed();
        }
    }
}
