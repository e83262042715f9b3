/*
 * Plugin presenter that owns the control bar view, forwards player lifecycle, position and
 * completion events to it, and manages its visibility. A main-thread Handler holds at most one
 * pending 3-second hide task, because every scheduling path first clears all its callbacks.
 * barHidden records that the task has fired, so a tap can bring the bar back. Visibility depends
 * on full-screen mode and on the player config's isAllowed flag, read through shouldShowBar. Taps,
 * pause, play, seek and screen toggles are reported as analytics clicks tagged with the current
 * video id.
 */
package com.yc.module.player.plugin.controlbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.util.ChildUTUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.HashMap;

/**
 * 播放器底部的控制条
 */
public class ChildControlBarPresenter extends ChildAbsPlugin
        implements ChildPlayControlContract.Presenter<ChildControlBarPlugin> {

    /**
     * Bound to the main looper so the hide task touches views on the UI thread;
     * removeCallbacksAndMessages(null) wipes every pending task on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ChildControlBarPlugin barView;
    /**
     * Set only when the scheduled hide runs; cleared by a tap in clickView and by leaving full
     * screen.
     */
    private boolean barHidden;

    /**
     * The view must exist before setPresenter. Registering on the event bus is what delivers
     * completion events to onPlayCompletion.
     */
    public ChildControlBarPresenter(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        createBarView(playerContext);
        barView.setPresenter(this);
        mAttachToParent = true;
        mPlayerContext.getEventBus().register(this);
        barView.show();
    }

    /**
     * For each new video, hides barView when shouldShowBar is true; otherwise it arms the 3-second
     * bar hide.
     */
    @Override
    protected void onNewRequest(PlayVideoInfo playVideoInfo) {
        super.onNewRequest(playVideoInfo);
        if (shouldShowBar()) {
            barView.hide();
        } else {
            scheduleBarHide(false);
        }
    }

    @Override
    protected void onCurrentPositionUpdate(int progress, int bufferPosition) {
        super.onCurrentPositionUpdate(progress, bufferPosition);
        // Integer percent. For example, 30000 of 120000 ms gives 25. A duration of 0 gives 0,
        // and progress above Integer.MAX_VALUE / 100 overflows.
        int duration = getPlayer().getDuration();
        int percent = duration > 0 ? (progress * 100) / duration : 0;
        barView.onCurrentPositionUpdate(progress, percent);
    }

    /**
     * Bus subscriber with priority 1, run on the posting thread.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_completion", threadMode = ThreadMode.POSTING, priority = 1)
    public void onPlayCompletion(Event event) {
        barView.onComplete();
    }

    @Override
    public void onRealVideoStart() {
        super.onRealVideoStart();
        barView.onRealVideoStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        barView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        barView.onStart();
    }

    /**
     * Uses the plugin manager's placeholder registered under this plugin's name when one exists;
     * otherwise it builds the view without one.
     */
    private void createBarView(PlayerContext playerContext) {
        ViewPlaceholder viewPlaceholder = playerContext.getPluginManager().getViewPlaceholder(mName);
        if (viewPlaceholder != null) {
            barView = new ChildControlBarPlugin(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, viewPlaceholder);
        } else {
            barView = new ChildControlBarPlugin(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }

    @Override
    public Player getPlayer() {
        return getPlayerContext().getPlayer();
    }

    /**
     * In full screen, shows barView only when shouldShowBar is true, then always arms the hide.
     * Otherwise it clears barHidden and either hides barView (when shouldShowBar is true) or
     * cancels the timer and shows the bar.
     */
    @Override
    public void onScreenModeChange(Event event) {
        super.onScreenModeChange(event);
        // 全屏 停留一段时间后隐藏
        // 非全屏，不隐藏
        if (ModeManager.isFullScreen(getPlayerContext())) {
            if (shouldShowBar()) {
                barView.show();
            }
            scheduleBarHide(false);
        } else {
            barHidden = false;
            if (shouldShowBar()) {
                barView.hide();
            } else {
                handler.removeCallbacksAndMessages(null);
                barView.showBar();
            }
        }
    }

    /**
     * True only when a player instance and its config both exist and isAllowed is false; a missing
     * instance or config yields false.
     */
    private boolean shouldShowBar() {
        PlayerInstance playerInstance = getPlayerInstance();
        return playerInstance != null && playerInstance.playerConfig != null && !playerInstance.playerConfig.isAllowed;
    }

    /**
     * Always cancels every pending task first. With expand true nothing is rescheduled, so the bar
     * stays up; with false a hide is posted 3000 ms later.
     */
    private void scheduleBarHide(boolean expand) {
        handler.removeCallbacksAndMessages(null);
        if (!expand) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    barView.hideBar();
                    barHidden = true;
                }
            }, 3000);
        }
    }

    /**
     * Passes 1 to changeScreenMode when in small screen, otherwise 0.
     */
    @Override
    public void changeScreen() {
        PlayerContext playerContext = getPlayerContext();
        if (ModeManager.isSmallScreen(playerContext)) {
            ModeManager.changeScreenMode(playerContext, 1);
        } else {
            ModeManager.changeScreenMode(playerContext, 0);
        }
        sendUtClick("changescreen", "click_changescreen");
    }

    /**
     * Returns null unless the player instance exists and its activity is a ChildBaseActivity,
     * which sendUtClick needs for the page name and SPM.
     */
    public ChildBaseActivity getActivity() {
        PlayerInstance playerInstance = getPlayerInstance();
        if (playerInstance != null) {
            Activity activity = playerInstance.getActivity();
            if (activity instanceof ChildBaseActivity) {
                return (ChildBaseActivity) activity;
            }
        }
        return null;
    }

    /**
     * Every tap is reported, but only a bar hidden by the timer is reshown. The hide is re-armed
     * only while playing, so a paused video keeps the bar visible.
     */
    @Override
    public void clickView() {
        sendUtClick("click", "click_video");
        if (barHidden) {
            barView.showBar();
            barHidden = false;
            if (mPlayer.isPlaying()) {
                scheduleBarHide(false);
            }
        }
    }

    /**
     * Skips reporting when there is no ChildBaseActivity or no video id. The spm joins the page
     * SPM, fullplayer or smallplayer, and the action, such as pageSPM.smallplayer.pause;
     * track_info carries the video id as JSON.
     */
    private void sendUtClick(String spm, String eventId) {
        ChildBaseActivity activity = getActivity();
        String vid = getVid();
        if (activity != null && vid != null) {
            HashMap<String, String> map = new HashMap<>();
            String type = ModeManager.isFullScreen(getPlayerContext()) ? "fullplayer" : "smallplayer";
            map.put("spm", activity.getUTPageSPM() + "." + type + "." + spm);
            JSONObject trackInfo = new JSONObject();
            trackInfo.put("videoid", vid);
            map.put("track_info", trackInfo.toJSONString());
            ChildUTUtils.utControlClick(activity.getUTPageName(), eventId, map);
        }
    }

    private String getVid() {
        if (getPlayer() != null) {
            SdkVideoInfo videoInfo = getPlayer().getVideoInfo();
            if (videoInfo != null) {
                return videoInfo.getVid();
            }
        }
        return null;
    }

    @Override
    public void trackAction(boolean expand) {
        scheduleBarHide(expand);
    }

    @Override
    public void utPause() {
        sendUtClick("pause", "click_pause");
    }

    @Override
    public void utStart() {
        sendUtClick("play", "click_play");
    }

    @Override
    public void utSeek() {
        sendUtClick("seek", "click_seek");
    }
}
