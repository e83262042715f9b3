/*
 * Presenter for the child player screen: it builds the player, forwards quality requests and
 * reacts to bus events. initPlayer gates setup on PrivacyHelp. setupPlayer runs at once when
 * shouldShowPrivacy returns true; otherwise it runs only after the privacy dialog's confirm, which
 * first runs the app's deferred initialization. setupPlayer swaps in a new player context from the
 * video player instance and registers this presenter on that context's bus, while onCreate and
 * onDestory register it on the app-wide EventBusManager bus, so the @Subscribe methods can hear
 * both. Rights lookups report back through queryRightsStateCallback, whose benefit result replays
 * playback.
 */
package com.dalroria.android.playback.learn;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.data.DetailUriInfo;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ScreenModeUtil;
import com.yc.module.player.interfaces.IChildPlayerView;
import com.yc.module.player.presenter.ChildBasePresenter;
import com.yc.module.player.tracker.TrackEventData;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.ProcessConstant;
import com.yc.sdk.business.common.dto.RightDTO;
import com.yc.sdk.business.play.PlayTimingCache;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.player2.VideoQualityManager;
import com.youku.playerservice.Player;
import com.dalroria.android.PrivacyHelp;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.playback.ChildPlayerActivity;
import com.dalroria.android.playback.PluginCreators;
import com.dalroria.android.playback.base.IQueryRightsStateCallback;
import com.dalroria.android.playback.util.PlayQualityUtils;
import com.dalroria.android.playback.util.RightsUtils;

import java.util.Map;

public class ChildPlayerPresenter extends ChildBasePresenter {
    /**
     * Hook checked at the start of each method below except the constructor: when
     * AndroidInstantRuntime.support accepts it for the method's id string, ipc$dispatch takes the
     * call and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    public ChildPlayerPresenter(IChildPlayerView childPlayerView) {
        super(childPlayerView);
    }

    /**
     * Callback handed to RightsUtils.getPopBenefit. onRightInfoGet and onHide do no local work,
     * and onVipBenefitGet replays playback whatever isSuccess and the exception are, so a failed
     * benefit request also restarts playback.
     */
    IQueryRightsStateCallback queryRightsStateCallback = new IQueryRightsStateCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onRightInfoGet(RightDTO rightDTO) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22581")) {
                ipChange.ipc$dispatch("22581", new Object[]{this, rightDTO});
            }
        }

        @Override
        public void onHide() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22578")) {
                ipChange.ipc$dispatch("22578", new Object[]{this});
            }
        }

        @Override
        public void onVipBenefitGet(boolean isSuccess, MtopException e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "22583")) {
                ipChange.ipc$dispatch("22583", new Object[]{this, isSuccess, e});
                return;
            }
            ChildPlayerPresenter.this.playerInstance.replay();
        }
    };

    @Subscribe(eventType = "kubus://child/vip/benifit_get", priority = 1, threadMode = ThreadMode.MAIN)
    public void gainVipBenefit(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22591")) {
            ipChange.ipc$dispatch("22591", new Object[]{this, event});
            return;
        }
        Logger2.debug("ChildPlayerPresenter", "enter gainVipBenefit");
        // Runs on the main thread; data that is not a RightDTO, null included since instanceof is
        // false for null, is ignored.
        if (event.data instanceof RightDTO) {
            RightsUtils.getPopBenefit((RightDTO) event.data, this.queryRightsStateCallback, getActivity());
        }
    }

    /**
     * After the base class marks the first request pending, playback is restarted through
     * playerInstance.replay.
     */
    @Override
    protected void markFirstRequestPending() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22620")) {
            ipChange.ipc$dispatch("22620", new Object[]{this});
            return;
        }
        super.markFirstRequestPending();
        this.playerInstance.replay();
    }

    @Override
    public void initPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22608")) {
            ipChange.ipc$dispatch("22608", new Object[]{this});
        } else if (PrivacyHelp.shouldShowPrivacy()) {
            setupPlayer();
        } else {
            PrivacyHelp.showPrivacyDialog(getActivity(), new PrivacyHelp.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public void onConfirm() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22570")) {
                        ipChange.ipc$dispatch("22570", new Object[]{this});
                        return;
                    }
                    AppInitializer.getInstance().runDeferredInit();
                    ChildPlayerPresenter.this.setupPlayer();
                }
            });
        }
    }

    private void setupPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22611")) {
            ipChange.ipc$dispatch("22611", new Object[]{this});
            return;
        }
        PlayTimingCache.recordTimePoint(PlayTimingCache.presenterInitPlayer);
        PlayerInstance videoPlayerInstance = PlayerInstanceManager.getVideoPlayerInstance();
        // Before a new context is built, any previous one is removed from the view and this
        // presenter leaves its bus, so subscribers are not left attached to a replaced context.
        if (this.mPlayerContext != null) {
            this.view.removePlayContext(this.mPlayerContext);
            this.mPlayerContext.getEventBus().unregister(this);
        }
        videoPlayerInstance.release(false);
        // The plugin set depends on whether the detail info comes from cache; with detailUriInfo
        // null the non-cache set is chosen here.
        videoPlayerInstance.initPlayerContext(getActivity(), PluginCreators.getPluginsUri(this.detailUriInfo != null ? this.detailUriInfo.isFromCache() : false), "1");
        this.mPlayerContext = videoPlayerInstance.playerHolder;
        // Registering before initData and initRequest lets events those calls post on the new bus
        // reach this presenter's subscribers.
        this.mPlayerContext.getEventBus().register(this);
        ScreenModeUtil.initFullScreen(this.mPlayerContext);
        videoPlayerInstance.initData(this.detailUriInfo.isFromCache(), this.detailUriInfo.getShowId(), this.detailUriInfo.getPlaylistId());
        // The loadPluginStart and loadPluginEnd time points bracket both detachPlugins and
        // initRequest, so the recorded span covers both.
        PlayTimingCache.recordTimePoint(PlayTimingCache.loadPluginStart);
        videoPlayerInstance.detachPlugins();
        videoPlayerInstance.initRequest();
        PlayTimingCache.recordTimePoint(PlayTimingCache.loadPluginEnd);
        // The view receives the new context only after the request has started; the fragments,
        // when present, then get this presenter.
        this.view.setPlayerContext(this.mPlayerContext);
        this.detailUriInfo.isDirectFullScreen();
        if (this.rightRibbonFragment != null) {
            this.rightRibbonFragment.setPresenter(this);
        }
        if (this.videoListFragment != null) {
            this.videoListFragment.setPresenter(this);
        }
        this.detailUriInfo.isFromCache();
    }

    @Override
    public Player getPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22604")) {
            return (Player) ipChange.ipc$dispatch("22604", new Object[]{this});
        }
        return this.playerInstance.getPlayer();
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22627")) {
            ipChange.ipc$dispatch("22627", new Object[]{this, event});
            return;
        }
        Player player = getPlayer();
        // The quality is stored through PlayQualityUtils only when a player and its video info
        // exist and the current quality is not 9; a switch to quality 2 stores 2, while quality 9
        // leaves the stored value unchanged.
        if (player != null && player.getVideoInfo() != null && player.getVideoInfo().getCurrentQuality() != 9) {
            PlayQualityUtils.setQuality(player.getVideoInfo().getCurrentQuality());
        }
    }

    /**
     * Flags the host once real video playback starts; the cast assumes a ChildPlayerActivity host
     * and throws ClassCastException for any other.
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22632")) {
            ipChange.ipc$dispatch("22632", new Object[]{this, event});
            return;
        }
        ((ChildPlayerActivity) getActivity()).hasRealsStarted = true;
    }

    @Subscribe(eventType = "kubus://child/notification/play_start_performence", priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartInfoGet(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22634")) {
            ipChange.ipc$dispatch("22634", new Object[]{this, event});
            return;
        }
        getPlayerInstance().log("ChildPlayerPresenter", "onStartInfoGet");
        ChildPlayerActivity childPlayerActivity = (ChildPlayerActivity) getActivity();
        // event.data must be TrackEventData; each value is cast to String, so an absent key prints
        // as null in the tip, while a non-String value throws ClassCastException.
        Map map = ((TrackEventData) event.data).args;
        String isFirst = (String) map.get("isFirst");
        // Shows the start-up timing details as a player tip
        childPlayerActivity.showPlayerTips((("" + "playAhead:" + ProcessConstant.enablePlayAhead + " prelodLevel:" + ProcessConstant.preloadLevel + "\nnav时upscache状态:" + (String) map.get("upsStateBeforeNav")) + "\n首播:" + isFirst + " 起播:" + (String) map.get("feelingStartDuration")) + " " + (String) map.get("D_Activity_Create_time") + "+" + (String) map.get("childBusinessTime") + "+" + (String) map.get("monitorFeelingTime")
                + "\n页面:" + (String) map.get("D_Activity_Create_time") + "插件:" + (String) map.get("playLoadPlugin") + " play2Ups:" + (String) map.get("PlayToVideoInfo") + " 等ups:" + (String) map.get("WaitUpsWhenFirstCache") + " 等upsReal:" + (String) map.get("RealWaitUps") + " ups:" + (String) map.get("ups_url_req_times") + "\nDcore:" + (String) map.get("D_CORE"));
    }

    @Subscribe(eventType = "kubus://child/request/request_change_quality")
    public void requestQuality(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22644")) {
            ipChange.ipc$dispatch("22644", new Object[]{this, event});
            return;
        }
        // event.data must be an Integer quality. Quality 4 is switched to only when the video info
        // lists it; any other value is switched to directly. Example: 4 with hasQuality(4) false
        // goes to requestVipPlay, while 4 with it true, or 2, takes the switch branch. getPlayer()
        // runs only for 4, by short-circuit.
        int intValue = ((Integer) event.data).intValue();
        if (4 != intValue || getPlayer().getVideoInfo().hasQuality(intValue)) {
            // A pending VIP request is cleared before either switch path, so an earlier one does
            // not linger.
            this.playerInstance.pendingVipCheck = false;
            // On a DLNA context the change is posted as an event on the context's bus instead of
            // going to the VideoQualityManager service, and the method returns.
            if (ModeManager.isDlna(this.mPlayerContext)) {
                Event event2 = new Event("kubus://dlna/notification/on_change_dlna_quality");
                event2.data = intValue;
                this.mPlayerContext.getEventBus().post(event2);
                return;
            }
            ((VideoQualityManager) this.mPlayerContext.getServices("video_quality_manager")).changeVideoQuality(intValue);
            return;
        }
        this.playerInstance.requestVipPlay();
    }

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22623")) {
            ipChange.ipc$dispatch("22623", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // Pairs with the unregister in onDestory, so app-wide events stop reaching this presenter
        // once it is destroyed.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22624")) {
            ipChange.ipc$dispatch("22624", new Object[]{this});
            return;
        }
        super.onDestory();
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    @Override
    public DetailUriInfo getChildDetailUriInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22599")) {
            return (DetailUriInfo) ipChange.ipc$dispatch("22599", new Object[]{this});
        }
        return this.detailUriInfo;
    }

    @Override
    protected void onDownloadDataLoaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22626")) {
            ipChange.ipc$dispatch("22626", new Object[]{this});
        } else {
            super.onDownloadDataLoaded();
        }
    }

    /**
     * Acts only when the host is a ChildPlayerActivity: true scales the player view, false
     * restores it; for any other host the call does nothing.
     */
    @Override
    public void movePlayerView(boolean scale) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22613")) {
            ipChange.ipc$dispatch("22613", new Object[]{this, scale});
        } else if (this.activity instanceof ChildPlayerActivity) {
            ChildPlayerActivity childPlayerActivity = (ChildPlayerActivity) this.activity;
            if (scale) {
                childPlayerActivity.scalePlayerView();
            } else {
                childPlayerActivity.recoverPlayerView();
            }
        }
    }

    @Override
    public void showPlayerWicket() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22651")) {
            ipChange.ipc$dispatch("22651", new Object[]{this});
            return;
        }
        this.rightRibbonFragment.showPlayerMoreWicket();
    }

    @Override
    public Fragment getCacheFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22602")) {
            return (Fragment) ipChange.ipc$dispatch("22602", new Object[]{this});
        }
        // Returns null unless the runtime takes the call, so callers must cope with having no
        // cache fragment.
        return null;
    }

    @Override
    public void hideCachePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22607")) {
            ipChange.ipc$dispatch("22607", new Object[]{this});
        }
    }

    @Override
    public void playVideo(String videoId, boolean autoPlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22640")) {
            ipChange.ipc$dispatch("22640", new Object[]{this, videoId, autoPlay});
        }
    }

    @Override
    public void showCachePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22648")) {
            ipChange.ipc$dispatch("22648", new Object[]{this});
        }
    }
}
