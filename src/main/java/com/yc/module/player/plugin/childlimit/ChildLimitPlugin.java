/*
 * Tracks how long and how many times a child watches videos and enforces the limits kept by the
 * IDurationManager service. Start events record a timestamp, and stop events report the elapsed
 * seconds to the SDK API for logged-in users. A completion counts one play against the daily
 * target. Reaching the target sets pendingTimeUp, and the time-up events then go out on the next
 * start. A real start also pauses playback when the service reports the time limit as reached.
 * Listening begins in the constructor on both the player bus and the app-wide bus, and ends when
 * the player is destroyed.
 */
package com.yc.module.player.plugin.childlimit;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.sdk.SdkApiService;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.limit.ILimitListener;
import com.yc.sdk.business.limit.LimitTimeUtil;
import com.yc.sdk.business.service.IDurationManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;

import java.util.HashMap;
import java.util.Map;

/**
 * 儿童版限制观看时长与次数的插件
 */

public class ChildLimitPlugin extends ChildAbsPlugin implements ILimitListener {
    /**
     * Wall-clock time in milliseconds of the latest start event; the reported watch span is
     * measured from here.
     */
    private long mStartTime = 0;
    /**
     * True between a start event and the next stop event, so a second stop event, such as a pause
     * followed by a release, does not report the same span again.
     */
    private boolean mStarted = false;
    /**
     * Set when a completion reaches the play-count target; the time-up events are held back until
     * the next start event.
     */
    private boolean pendingTimeUp = false;

    public ChildLimitPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        mAttachToParent = true;
        mPlayer = mPlayerContext.getPlayer();
        // Subscribes on this player's bus for playback events and on the app-wide bus;
        // onPlayerDestroy unregisters from both.
        mPlayerContext.getEventBus().register(this);
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start", "kubus://player/notification/on_player_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartTimer(Event event) {
        Logger2.debug(ChildLimitPlugin.class.getSimpleName(), "onStartTimer");
        mStarted = true;
        mStartTime = System.currentTimeMillis();
        // The pending flag is cleared before posting, so each reached target posts the time-up and
        // number-display events only once.
        if(pendingTimeUp){
            pendingTimeUp = false;
            Event event1 = new Event("kubus://child/limit/time_up");
            EventBusManager.getInstance().getEventBus().post(event1);
            EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/time_manager_show_num_frib"));
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", threadMode = ThreadMode.POSTING)
    public void onPlayRealStart(Event event) {
        PlayerInstance playerInstance = getPlayerInstance();
        // Only a running ChildVideoPlayer is checked, and it is paused right after real video
        // starts whenever the duration service reports the limit as reached.
        if (playerInstance.isRunning() && playerInstance instanceof ChildVideoPlayer) {
            if (ServiceManager.getService(IDurationManager.class).isLimitTime()) {
                playerInstance.pauseWithReason(2);
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_completion", priority = 2, threadMode = ThreadMode.POSTING)
    public void onPlayComplete(Event event) {
        Logger2.debug(ChildLimitPlugin.class.getSimpleName(), "onComplete");
        PlayerInstance playerInstance = getPlayerInstance();
        if (playerInstance.isRunning() && playerInstance instanceof ChildVideoPlayer) {
            long targetNum = ServiceManager.getService(IDurationManager.class).getTargetNum();
            long timeNum = ServiceManager.getService(IDurationManager.class).getCurrentNum();
            Logger2.debug(ChildLimitPlugin.class.getSimpleName(), "onPlayComplete, timeNum:"+timeNum+" targetNum:"+targetNum);
            // A target of zero or less means no count limit, so nothing is counted. Example:
            // target 3 and current 2 give timeNum 3, which reaches the target, flags
            // pendingTimeUp, calls updateDayTimes and stores 3.
            if(targetNum>0){
                timeNum += 1;
                if(timeNum>=targetNum){
                    pendingTimeUp = true;
                    ServiceManager.getService(IDurationManager.class).updateDayTimes();
                }
                ServiceManager.getService(IDurationManager.class).updateCurrentNum(timeNum);
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_pause", "kubus://player/notification/on_player_completion", "kubus://player/notification/on_player_release", "kubus://player/notification/on_player_error"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStopTimer(Event event) {
        Logger2.debug(ChildLimitPlugin.class.getSimpleName(), "onStopTimer " + event.type + " mStart " + mStarted);
        // The span is reported only when a start was recorded and video info exists, but mStarted
        // is cleared in every case.
        if (mStarted && mPlayer != null && mPlayer.getVideoInfo() != null) {
            reportWatchDuration(mPlayer.getVideoInfo().getVid(), (System.currentTimeMillis() - mStartTime));
        }
        mStarted = false;
    }

    private void reportWatchDuration(String vid, long duration) {
        // Spans are only sent for logged-in users; otherwise they are dropped.
        if (!SdkServiceLocator.isLogin()) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        // Milliseconds become whole seconds, truncated: 95400 ms is sent as "95".
        param.put("duration", String.valueOf(duration / 1000));
        param.put("type", "show");
        param.put("did", vid);

        ServiceManager.getService(SdkApiService.class).reportWatch(param).start();
    }

    @Override
    public boolean isFlexible() {
        // Delegates to LimitTimeUtil with the video's total duration and current position; false
        // when there is no player.
        return mPlayer != null && LimitTimeUtil.isWithinFiveMinutes(mPlayer.getDuration(),
                mPlayer.getCurrentPosition());
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerDestroy(Event event) {
        // Detaches from both buses registered in the constructor.
        super.onActivityDestroy();
        mPlayerContext.getEventBus().unregister(this);
        EventBusManager.getInstance().getEventBus().unregister(this);
    }


}
