/*
 * Presenter for a learning-player screen that rebuilds a shared video player from a raw plugin
 * resource, reacts to player events, and runs speech evaluation. Each method first checks the
 * patch runtime for a replacement under its own key; if one exists, it dispatches there and skips
 * its own logic. initPlayer rebuilds the player context and subscribes the presenter to that
 * context's event bus, while onCreate also registers it on the app-wide bus and onDestory undoes
 * that. Quality requests from either bus go to DLNA by event or to the quality service, and
 * successful changes are saved. Evaluation requests go to FlyTechUtil, which reports back through
 * this presenter's callback methods.
 */
package com.dalroria.android.playback.learn;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.player.data.DetailUriInfo;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ScreenModeUtil;
import com.yc.module.player.interfaces.IChildPlayerLearnView;
import com.yc.module.player.presenter.ChildBasePlayerLessonPresenter;
import com.yc.module.player.tracker.TrackEventData;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.ProcessConstant;
import com.yc.sdk.business.play.PlayTimingCache;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.player2.VideoQualityManager;
import com.youku.playerservice.Player;
import com.dalroria.android.playback.ChildPlayerLearnActivity;
import com.dalroria.android.playback.util.PlayQualityUtils;
import com.dalroria.android.utils.flytech.FlyTechUtil;

import java.util.Map;

/**
 * Implements FlyTechUtil's callback, so evaluation scores and errors come back into onResult and
 * onError, which pass them on to the base class.
 */
public class ChildPlayerLearnPresenter2 extends ChildBasePlayerLessonPresenter implements FlyTechUtil.FlyTechCallback {
    // Instant-patch hook, looked up by name at runtime
    private static transient IpChange $ipChange;
    /**
     * Created once per presenter and never replaced; the evaluate, stop and cancel calls all use
     * this one instance, and onDestory tears it down.
     */
    private final FlyTechUtil flyTechUtil;

    public ChildPlayerLearnPresenter2(IChildPlayerLearnView iChildPlayerView) {
        super(iChildPlayerView);
        this.flyTechUtil = new FlyTechUtil();
        // The presenter passes itself as the callback target, so the view must already hold its
        // activity when the constructor runs.
        this.flyTechUtil.init(iChildPlayerView.getActivity(), this);
    }

    @Override
    protected void allowRequestSkip() {
        if (AndroidInstantRuntime.support($ipChange, "22797")) {
            $ipChange.ipc$dispatch("22797", new Object[]{this});
            return;
        }
        super.allowRequestSkip();
        // The base class handles the skip request first; only then does the player frame replay.
        this.playerFrame.replay();
    }

    @Override
    public void initPlayer() {
        if (AndroidInstantRuntime.support($ipChange, "22788")) {
            $ipChange.ipc$dispatch("22788", new Object[]{this});
        } else {
            // setupPlayer repeats the hook check under its own key, so a patch can replace either
            // step.
            setupPlayer();
        }
    }

    /**
     * Order matters here. The old context is detached from the view and its event bus before
     * the shared instance is released, so this presenter never stays subscribed to a context that
     * is gone. The new holder is registered only after initPlayerContext has replaced it.
     */
    private void setupPlayer() {
        if (AndroidInstantRuntime.support($ipChange, "22790")) {
            $ipChange.ipc$dispatch("22790", new Object[]{this});
            return;
        }
        // Three time points mark the phases of setup: presenter init, then plugin load start, then
        // plugin load end.
        PlayTimingCache.recordTimePoint(PlayTimingCache.presenterInitPlayer);
        // The instance comes from the manager and is shared, so the release below affects whatever
        // context held it before.
        PlayerInstance videoPlayerInstance = PlayerInstanceManager.getVideoPlayerInstance();
        if (this.mPlayerContext != null) {
            this.view.removePlayContext(this.mPlayerContext);
            this.mPlayerContext.getEventBus().unregister(this);
        }
        videoPlayerInstance.release(false);
        // Plugin setup is read from the app's own raw resource child_detail_player_learn_plugins,
        // and the same "40" is stored as playerSource further down, keeping both in step.
        videoPlayerInstance.initPlayerContext(getActivity(), Uri.parse("android.resource://" + AppInfo2.getAppPackageName() + "/raw/child_detail_player_learn_plugins"), "40");
        // The holder field is only valid after initPlayerContext; reading it before would give the
        // old context.
        this.mPlayerContext = videoPlayerInstance.playerHolder;
        this.mPlayerContext.getEventBus().register(this);
        // detailInfo must already be set, since its cache flag, show id and playlist id are read
        // here without a null check.
        videoPlayerInstance.initData(this.detailInfo.isFromCache(), this.detailInfo.getShowId(), this.detailInfo.getPlaylistId());
        PlayTimingCache.recordTimePoint(PlayTimingCache.loadPluginStart);
        videoPlayerInstance.detachPlugins();
        // Plugins are detached before the request is started, and the end time point is taken
        // after both steps.
        videoPlayerInstance.initRequest();
        PlayTimingCache.recordTimePoint(PlayTimingCache.loadPluginEnd);
        Event event = new Event();
        event.type = "kubus://player/notification/on_screen_mode_changed";
        event.data = 1;
        event.message = "initFullScreen";
        // The screen-mode notification is posted as sticky with data 1, so it stays on the bus for
        // subscribers that register after this point.
        videoPlayerInstance.playerHolder.getEventBus().postSticky(event);
        ScreenModeUtil.initFullScreen(this.mPlayerContext);
        this.mPlayerContext.put("playerSource", "40");
        // The view gets the context only once setup is complete, including the playerSource entry.
        this.view.setPlayerContext(this.mPlayerContext);
    }

    @Override
    public Player getPlayer() {
        // Reads the player from the frame on each call, so the result follows the frame's current
        // player and may be null, which onQualityChangeSuccess checks for.
        return AndroidInstantRuntime.support($ipChange, "22777") ? (Player) $ipChange.ipc$dispatch("22777", new Object[]{this}) : this.playerFrame.getPlayer();
    }

    /**
     * A quality of 9 is never stored. Any other successful change is saved through
     * PlayQualityUtils. A missing player or video info skips the save.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_quality_change_success"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "22808")) {
            $ipChange.ipc$dispatch("22808", new Object[]{this, event});
            return;
        }
        Player player = getPlayer();
        // With current quality 2 the value is saved; with 9, or with no player or video info yet,
        // the method returns and nothing is written.
        if (player == null || player.getVideoInfo() == null || player.getVideoInfo().getCurrentQuality() == 9) {
            return;
        }
        PlayQualityUtils.setQuality(player.getVideoInfo().getCurrentQuality());
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "22811")) {
            $ipChange.ipc$dispatch("22811", new Object[]{this, event});
        } else {
            ((ChildPlayerLearnActivity) getActivity()).hasRealsStarted = true;
        }
    }

    /**
     * event.data must be a TrackEventData. A missing map key is printed as the text
     * "null", because string concatenation does not fail on null.
     */
    @Subscribe(eventType = {"kubus://child/notification/play_start_performence"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartInfoGet(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "22817")) {
            $ipChange.ipc$dispatch("22817", new Object[]{this, event});
            return;
        }
        getPlayerInstance().log("ChildPlayerLearnPresenter", "onStartInfoGet");
        // Same cast as in onRealVideoStart: the host must be a ChildPlayerLearnActivity.
        ChildPlayerLearnActivity childPlayerLearnActivity = (ChildPlayerLearnActivity) getActivity();
        Map<String, String> map = ((TrackEventData) event.data).args;
        String isFirst = map.get("isFirst");
        // First line of the tip text: preload flags from ProcessConstant, then on a new line the
        // cache state recorded before navigation.
        String preloadInfo = ("playAhead:" + ProcessConstant.enablePlayAhead + " prelodLevel:" + ProcessConstant.preloadLevel) + "\nnav时upscache状态:" + map.get("upsStateBeforeNav");
        // Timing parts are joined with '+' as text, with no arithmetic; values 120, 30 and 15 show
        // as "120+30+15".
        String timingInfo = ((preloadInfo + "\n首播:" + isFirst) + " 起播:" + map.get("feelingStartDuration")) + " " + map.get("D_Activity_Create_time") + "+" + map.get("childBusinessTime") + "+" + map.get("monitorFeelingTime");
        // All parts end up in one multi-line tip, with lines split by newlines: page creation,
        // plugin load, the wait for video info, request counts and the core value.
        childPlayerLearnActivity.showPlayerTips(((((((timingInfo + "\n页面:" + map.get("D_Activity_Create_time")) + "插件:" + map.get("playLoadPlugin")) + " play2Ups:" + map.get("PlayToVideoInfo")) + " 等ups:" + map.get("WaitUpsWhenFirstCache")) + " 等upsReal:" + map.get("RealWaitUps")) + " ups:" + map.get("ups_url_req_times")) + "\nDcore:" + map.get("D_CORE"));
    }

    @Subscribe(eventType = {"kubus://child/request/request_change_quality"})
    public void requestQuality(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "22828")) {
            $ipChange.ipc$dispatch("22828", new Object[]{this, event});
            return;
        }
        // event.data must be an Integer; a null value throws during unboxing.
        int intValue = ((Integer) event.data).intValue();
        // Only quality 4 is checked for support. On failure the player frame asks for VIP play.
        if (intValue == 4 && !getPlayer().getVideoInfo().hasQuality(intValue)) {
            this.playerFrame.requestVipPlay();
            return;
        }
        // The flag is cleared only when the request goes ahead; the VIP branch above returns
        // before it and leaves the flag unchanged.
        this.playerFrame.pendingVipCheck = false;
        // In DLNA mode the quality goes out as a new event on the context bus; otherwise the
        // context's video_quality_manager service changes it directly.
        if (ModeManager.isDlna(this.mPlayerContext)) {
            Event event2 = new Event("kubus://dlna/notification/on_change_dlna_quality");
            event2.data = Integer.valueOf(intValue);
            this.mPlayerContext.getEventBus().post(event2);
            return;
        }
        ((VideoQualityManager) this.mPlayerContext.getServices("video_quality_manager")).changeVideoQuality(intValue);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "22799")) {
            $ipChange.ipc$dispatch("22799", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Registration on the app-wide bus lets the subscriber methods receive events from there
        // as well as from the player context bus.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestory() {
        if (AndroidInstantRuntime.support($ipChange, "22802")) {
            $ipChange.ipc$dispatch("22802", new Object[]{this});
            return;
        }
        // Base teardown runs first, then the app-wide subscription is dropped, then FlyTechUtil is
        // torn down.
        super.onDestory();
        EventBusManager.getInstance().getEventBus().unregister(this);
        this.flyTechUtil.onDestroy();
    }

    @Override
    public DetailUriInfo getChildDetailUriInfo() {
        // Returns the same detailInfo that setupPlayer reads its show and playlist ids from.
        return AndroidInstantRuntime.support($ipChange, "22770") ? (DetailUriInfo) $ipChange.ipc$dispatch("22770", new Object[]{this}) : this.detailInfo;
    }

    @Override
    public void movePlayerView(boolean scale) {
        if (AndroidInstantRuntime.support($ipChange, "22793")) {
            $ipChange.ipc$dispatch("22793", new Object[]{this, Boolean.valueOf(scale)});
        } else if (this.activity instanceof ChildPlayerLearnActivity) {
            ChildPlayerLearnActivity childPlayerLearnActivity = (ChildPlayerLearnActivity) this.activity;
            if (scale) {
                // True scales the player view; false restores it.
                childPlayerLearnActivity.scalePlayerView();
            } else {
                childPlayerLearnActivity.recoverPlayerView();
            }
        }
    }

    @Override
    public void showPlayerWicket(String type) {
        if (AndroidInstantRuntime.support($ipChange, "22835")) {
            $ipChange.ipc$dispatch("22835", new Object[]{this, type});
        } else {
            // The type string is passed on unchanged to the base class's word card.
            showWordCard(type);
        }
    }

    @Override
    public void hidePlayerWicket() {
        if (AndroidInstantRuntime.support($ipChange, "22786")) {
            $ipChange.ipc$dispatch("22786", new Object[]{this});
        } else {
            // Hiding the wicket hides the word card that showPlayerWicket opened.
            hideWordCard();
        }
    }

    @Override
    public void showPlayerSeriesWicket() {
        if (AndroidInstantRuntime.support($ipChange, "22834")) {
            $ipChange.ipc$dispatch("22834", new Object[]{this});
        } else {
            // The series wicket maps to the base class's word widget, not to the word card.
            showWordWidget();
        }
    }

    @Override
    public void hidePlayerSeriesWicket() {
        if (AndroidInstantRuntime.support($ipChange, "22784")) {
            $ipChange.ipc$dispatch("22784", new Object[]{this});
        } else {
            // Hides the word widget opened by showPlayerSeriesWicket.
            hideWordWidget();
        }
    }

    @Override
    public void startEvaluate(byte[] data, String content) {
        if (AndroidInstantRuntime.support($ipChange, "22837")) {
            $ipChange.ipc$dispatch("22837", new Object[]{this, data, content});
        } else {
            // The audio bytes and expected text go to FlyTechUtil in "word" mode, with the
            // activity as context; outcomes return through onResult or onError.
            this.flyTechUtil.evaluate(this.activity, data, content, "word", false);
        }
    }

    @Override
    public void stopEvaluate() {
        if (AndroidInstantRuntime.support($ipChange, "22838")) {
            $ipChange.ipc$dispatch("22838", new Object[]{this});
        } else {
            // Stops the current evaluation on the shared FlyTechUtil.
            this.flyTechUtil.stop();
        }
    }

    @Override
    public void cancelEvaluate() {
        if (AndroidInstantRuntime.support($ipChange, "22764")) {
            $ipChange.ipc$dispatch("22764", new Object[]{this});
        } else {
            // Cancels the current evaluation on the same FlyTechUtil instance.
            this.flyTechUtil.cancel();
        }
    }

    @Override // com.dalroria.android.utils.flytech.FlyTechUtil.FlyTechCallback
    public void onResult(float score) {
        if (AndroidInstantRuntime.support($ipChange, "22813")) {
            $ipChange.ipc$dispatch("22813", new Object[]{this, Float.valueOf(score)});
        } else {
            // The score is passed on unchanged to the base class.
            onEvaluateResult(score);
        }
    }

    @Override // com.dalroria.android.utils.flytech.FlyTechUtil.FlyTechCallback
    public void onError() {
        if (AndroidInstantRuntime.support($ipChange, "22805")) {
            $ipChange.ipc$dispatch("22805", new Object[]{this});
        } else {
            // No error detail is passed on; the base class only learns that evaluation failed.
            onEvaluateError();
        }
    }

    @Override
    public Fragment getCacheFragment() {
        if (AndroidInstantRuntime.support($ipChange, "22774")) {
            return (Fragment) $ipChange.ipc$dispatch("22774", new Object[]{this});
        }
        // Without a patch there is no cache fragment, so callers get null.
        return null;
    }

    @Override
    public void hideCachePanel() {
        if (AndroidInstantRuntime.support($ipChange, "22781")) {
            $ipChange.ipc$dispatch("22781", new Object[]{this});
        }
    }

    @Override
    public void playSelectVideo(int index) {
        if (AndroidInstantRuntime.support($ipChange, "22820")) {
            $ipChange.ipc$dispatch("22820", new Object[]{this, Integer.valueOf(index)});
        }
    }

    @Override
    public void playVideo(String vid, boolean isFullScreen) {
        if (AndroidInstantRuntime.support($ipChange, "22824")) {
            $ipChange.ipc$dispatch("22824", new Object[]{this, vid, Boolean.valueOf(isFullScreen)});
        }
    }

    @Override
    public void setSmallContainer(View view) {
        if (AndroidInstantRuntime.support($ipChange, "22831")) {
            $ipChange.ipc$dispatch("22831", new Object[]{this, view});
        }
    }

    @Override
    public void showCachePanel() {
        if (AndroidInstantRuntime.support($ipChange, "22832")) {
            $ipChange.ipc$dispatch("22832", new Object[]{this});
        }
    }
}
