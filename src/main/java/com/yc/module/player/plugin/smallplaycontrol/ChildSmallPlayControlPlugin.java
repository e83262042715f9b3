/*
 * Drives the small-screen play control bar: progress and time labels, play/pause button, quality
 * and language buttons and the title. The constructor builds the view, binds it to this presenter
 * and registers on the player event bus. Player callbacks and bus events then feed the view's
 * setters, and refreshView redraws everything from the current video info. The tracking flag,
 * shared by the touch handlers and onCurrentPositionUpdate, keeps the player's position from
 * overwriting a drag in progress. qualityItems is filled lazily and cleared on replay or on a new
 * request.
 */
package com.yc.module.player.plugin.smallplaycontrol;

import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DateUtil;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.PlayerAdapterHolder;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.util.PrioritizedName;
import com.yc.module.player.util.SeekEventUtils;
import com.yc.module.player.util.VideoQualityUtil;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.service.IAppConfig;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.videoinfo.NameCodePair;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.List;
import java.util.Map;

public class ChildSmallPlayControlPlugin extends ChildAbsPlugin implements ChildSmallPlayControlContract.Presenter<ChildSmallPlayControlView> {

    /**
     * Created in initView before bindPresenter runs. Every UI update in this class goes through
     * it.
     */
    private ChildSmallPlayControlView controlView;
    /**
     * True from seek start to seek stop. While it is set, onCurrentPositionUpdate ignores the
     * player's position so the thumb stays where the user drags it.
     */
    private boolean tracking;

    /**
     * Cached available qualities, where null means not loaded yet. getQualityItems fills it and
     * reset clears it, so the next video's list is fetched again.
     */
    public List<PrioritizedName> qualityItems;

    /**
     * The view has to exist before bindPresenter. Bus registration comes last, so subscribed
     * handlers only run once controlView is set.
     */
    public ChildSmallPlayControlPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        this.tracking = false;
        initView(playerContext);
        this.controlView.bindPresenter(this);
        this.mAttachToParent = true;
        mPlayerContext.getEventBus().register(this);
    }

    private void initView(PlayerContext playerContext) {
        // Uses the placeholder registered under this plugin's name when there is one, and
        // otherwise lets the view build its own layout.
        ViewPlaceholder layout = playerContext.getPluginManager().getViewPlaceholder(mName);
        if (layout != null) {
            controlView = new ChildSmallPlayControlView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, layout);
        } else {
            controlView = new ChildSmallPlayControlView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }


    @Override
    protected void onCurrentPositionUpdate(int curPosition, int duration) {
        if (mPlayer.getVideoInfo() == null || tracking) {
            return;
        }

        // Clamps the display to the duration. For example, a position of 61000 against a duration
        // of 60000 shows 60000 on both the bar and the label.
        if (curPosition >= mPlayer.getVideoInfo().getDuration()) {
            controlView.setCurrentProgress(mPlayer.getVideoInfo().getDuration(), true);
            controlView.setCurrentTime(DateUtil.formatDuration(mPlayer.getVideoInfo().getDuration()));
        } else {
            controlView.setCurrentProgress(curPosition, true);
            controlView.setCurrentTime(DateUtil.formatDuration(curPosition));
        }
    }

    @Override
    public void onRealVideoStart() {
        Logger2.e("ChildSmallPlayControlPlugin", "onRealVideoStart");
        if (mPlayer.getVideoInfo() == null ||
                mPlayer.isFeedsMode()) {
            return;
        }
        refreshView();
    }

    @Override
    public void onSeekComplete() {
        onStart();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            // The sticky event carries a screen mode posted before this plugin existed. Reading it
            // lets the bar start hidden or shown correctly without waiting for the next change.
            Event event = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
            if (event != null) {
                onScreenModeChanged((int) event.data);
            }
        }
    }

    @Override
    protected void onScreenModeChanged(int mode) {
        Logger2.e("ChildSmallPlayControlPlugin", "onScreenOrientationChanged");
        // Only mode 0 shows the bar. Showing it again also refreshes it, because fields may have
        // gone stale while it was hidden.
        if (mode != 0) {
            controlView.hide();
        } else {
            controlView.show();
            refreshView();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_language_change_finish", threadMode = ThreadMode.MAIN)
    public void onLanguageChangeFinish(Event event) {
        // Only a Boolean TRUE under "success" triggers a refresh. A missing or false value leaves
        // the view as it is.
        Map data = (Map) event.data;
        if (Boolean.TRUE.equals(data.get("success"))) {
            refreshView();
        }
    }

    @Override
    public void onPause() {
        controlView.setPlayStatePause(false);
    }

    @Override
    public void onStartTrackingTouch(int progress, boolean isFromGesture) {
        tracking = true;
    }

    @Override
    public void onProgressChanged(int progress, boolean fromUser, boolean isFromGesture) {
        // Nothing is updated until the view is inflated.
        if (!controlView.isInflated()) {
            return;
        }
        // Only user-driven changes update the labels here; player-driven changes arrive through
        // onCurrentPositionUpdate. Gesture changes return before the seek-changed post because
        // they come in from the bus through onProgressChanged(Event), so posting again would echo
        // them.
        if (fromUser) {
            String time = DateUtil.formatDuration(progress);
            controlView.setCurrentTime(time);
            controlView.setCurrentProgress(progress, true);
            if (isFromGesture) {
                return;
            }
            SeekEventUtils.postSeekChanged(mPlayerContext.getEventBus(), progress, false);
        }

    }

    @Override
    public void onStopTrackingTouch(int progress, boolean isFromGesture) {
        // Clearing the flag lets position updates reach the bar again.
        tracking = false;
        controlView.setPlayStatePlay(false);
        if (isFromGesture) {
            return;
        }
        SeekEventUtils.postSeekStop(mPlayerContext.getEventBus(), progress, false);
    }


    @Override
    protected void handleReplay() {
        reset();
    }

    /**
     * Zeroes the progress bar and time label and drops the quality cache. Both handleReplay and
     * onNewRequest call it.
     */
    private void reset() {
        controlView.setCurrentProgress(0, true);
        controlView.setCurrentTime(DateUtil.formatDuration(0L));
        qualityItems = null;
    }

    @Override
    protected void onNewRequest(PlayVideoInfo preVideoInfo) {
        reset();
    }

    @Override
    public void onQualityChangeSuccess() {
        super.onQualityChangeSuccess();
        updateQualityState();
    }

    /**
     * Central redraw. It needs video info and an inflated view. The duration sets both the
     * total-time label and the bar's maximum, so positions passed to setCurrentProgress are in the
     * same unit.
     */
    protected void refreshView() {
        Logger2.e("ChildSmallPlayControlPlugin", "refreshView");
        if (mPlayer == null || mPlayer.getVideoInfo() == null) {
            return;
        }
        if (!controlView.isInflated())
            return;
        String totalTime = DateUtil.formatDuration(mPlayer.getVideoInfo().getDuration());
        controlView.setTotalTime(totalTime);
        controlView.setMaxProgress(mPlayer.getVideoInfo().getDuration());
        syncPlayState();
        updateQualityState();
        updateLanguageState();
        controlView.setTitle(mPlayer.getVideoInfo().getTitle());
    }


    /**
     * In DLNA mode the local player's state is not mirrored. Both branches pass isPlaying, so
     * setPlayStatePlay always receives true and setPlayStatePause always receives false.
     */
    public void syncPlayState() {
        if (!ModeManager.isDlna(mPlayerContext)) {
            if (mPlayer.isPlaying()) {
                controlView.setPlayStatePlay(mPlayer.isPlaying());
            } else {
                controlView.setPlayStatePause(mPlayer.isPlaying());
            }
        }
    }


    @Subscribe(eventType = "kubus://dlna/notification/on_change_dlna_quality", priority = 1, threadMode = ThreadMode.POSTING)
    public void onDlnaQualityChange(Event event) {
        // event.data is cast to Integer and unboxed. Only a non-empty quality name leads to a
        // refresh, and the name itself is not used further.
        String definition = getDefinitionText((Integer) event.data);
        if (null != definition && definition.length() > 0) {
            updateQualityState();
        }
    }

    @Subscribe(eventType = "kubus://child/request/request_show_small_control", priority = 1, threadMode = ThreadMode.POSTING)
    public void onShowSmallControl(Event event) {
        // Asks the bus synchronously whether the more-settings layer is up. A null or non-Boolean
        // response counts as not showing, so the bar is shown on a small screen unless that layer
        // is open.
        Response response = mPlayerContext.getEventBus().request(new Event("kubus://child/request/on_get_more_setting_state"));
        boolean isShowMore = false;
        if (response != null && response.body instanceof Boolean) {
            isShowMore = (boolean) response.body;
        }
        if (ModeManager.isSmallScreen(getPlayerContext()) && !isShowMore) {
            controlView.show();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onProgressChanged(Event event) {
        Map data = (Map) event.data;
        // The is_gesture flag is unboxed, so it must be present. Only events flagged as gestures
        // are handled.
        Integer progress = (Integer) data.get("progress");
        Boolean isFromGesture = (Boolean) data.get("is_gesture");
        if (!isFromGesture) {
            return;
        }
        // Passes fromUser as true so the labels update. Because isFromGesture is true, the
        // forwarded call does not post another seek event.
        onProgressChanged(progress, true, isFromGesture);
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartTrackingTouch(Event event) {
        Map data = (Map) event.data;
        Integer progress = (Integer) data.get("progress");
        Boolean isFromGesture = (Boolean) data.get("is_gesture");
        if (!isFromGesture) {
            return;
        }
        onStartTrackingTouch(progress, isFromGesture);
    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_stop", priority = 1, threadMode = ThreadMode.POSTING)
    public void onStopTrackingTouch(Event event) {
        Map data = (Map) event.data;
        Integer progress = (Integer) data.get("progress");
        Boolean isFromGesture = (Boolean) data.get("is_gesture");
        if (!isFromGesture) {
            return;
        }
        onStopTrackingTouch(progress, isFromGesture);
    }

    /**
     * One handler serves both the pause and the start notification. syncPlayState reads the
     * player's actual state, so it does not matter which event fired.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_pause", "kubus://player/notification/on_player_start"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerPause(Event event) {
        syncPlayState();
    }



    public String getDefinitionText(int definition) {
        String definitionText = VideoQualityUtil.getQualityName(definition);

        Logger2.e("ChildSmallPlayControlPlugin", "getDefinitionText =" + definitionText);
        return definitionText;
    }

    private void updateQualityState() {
        Logger2.e("ChildSmallPlayControlPlugin", "updateQualityState");
        // The quality button is hidden in DLNA mode, for VIP videos as ChildPlayerUtil judges
        // them, when the quality settings plugin is absent, or when there is no video info.
        if (ModeManager.isDlna(mPlayerContext) || ChildPlayerUtil.isVipVideo(mPlayer)
                || !getPlayerContext().getPluginManager().hasPlugin("player_quality_settings")  // 如果没有画质插件，隐藏画质菜单
                || mPlayer.getVideoInfo() == null) {
            controlView.setQualityVisible(false);
        } else {
            // Shown when there is more than one quality or the video is cached. If the quality
            // name comes back empty, visibility is left unchanged.
            if (getQualityItems().size() > 1 || mPlayer.getVideoInfo().isCached()) {
                String text = getDefinitionText(mPlayer.getVideoInfo().getCurrentQuality());
                if (null != text && !text.isEmpty()) {
                    controlView.setQualityVisible(true);
                    // A local definition shows the label "本地" and is made unclickable. Otherwise
                    // the real quality name is shown and can be clicked.
                    controlView.setQualityText(isLocalDefinition() ? "本地":text);
                    controlView.setQualityClickable(!isLocalDefinition());
                }
            } else {
                controlView.setQualityVisible(false);
            }
        }
    }

    public List<PrioritizedName> getQualityItems() {
        // Fetched once per video. It returns null while mPlayer is null, which is why callers
        // check for null.
        if (qualityItems == null && mPlayer != null) {
            qualityItems = VideoQualityUtil.getAvailableQualities(mPlayer.getVideoInfo());
        }
        return qualityItems;
    }

    @Override
    public void qualityClick() {
        // Uses the same rule as the button's visibility: more than one quality or a cached video.
        // The bar hides after posting so the quality panel is not covered.
        if (getQualityItems() == null
                || mPlayer.getVideoInfo() == null || (getQualityItems().size() <= 1 && !mPlayer.getVideoInfo().isCached())) {
            return;
        }
        mPlayerContext.getEventBus().post(new Event("kubus://function/notification/change_quality_show"));
        controlView.hide();
    }

    @Override
    public void goScreening() {
        // Screening is only offered when IAppConfig.isXXYK is true. It also needs player data from
        // ChildPlayerUtil; otherwise the attempt is only logged.
        if (ServiceManager.getService(IAppConfig.class).isXXYK()) {
            if (ChildPlayerUtil.getPlayerData(mPlayerContext) != null) {
                PlayerAdapterHolder.playerAdapter.enterScreeningMode(mPlayerContext);
            } else {
                getPlayerInstance().log("ChildSmallPlayControlPlugin", "goScreening childYoukuVideoInfo is null");
            }
        }
    }

    @Override
    public boolean isShowScreeningEnter() {
        if (!ServiceManager.getService(IAppConfig.class).isXXYK()) {
            return false;
        }
        SdkVideoInfo videoInfo = mPlayer.getVideoInfo();
        if (videoInfo == null) {
            return false;
        }
        // The entry is shown only when the video has no trial info.
        return videoInfo.getTrial() == null;
    }

    @Override
    public void playPauseClick() {
        if (!controlView.isInflated()) return;
        if (!ModeManager.isDlna(mPlayerContext)) {
            // The button is set to the opposite of the current state before playOrPause, so it
            // responds at once. In DLNA mode the toggle goes over the bus instead.
            boolean playerState = getPlayerInstance().isPlaying();
            controlView.setPlayStatePlay(!playerState);
            getPlayerInstance().playOrPause();
        } else {
            sendDlnaPlayPauseToggle();
        }
    }

    /**
     * dLNa 切换暂停
     */
    private void sendDlnaPlayPauseToggle() {
        mPlayerContext.getEventBus().post(new Event("kubus://dlna/request/toggle_dlna_play_pause_status"));
    }

    private boolean isLocalDefinition() {
        // True for a cached video that is not on Wi-Fi, is a local video, or has at most one
        // quality. For example, a cached, non-local video with three qualities on Wi-Fi gives
        // false, so it shows its real name and stays clickable.
        return mPlayer!=null&&mPlayer.getVideoInfo()!=null && mPlayer.getVideoInfo().isCached()
                && (!DeviceUtil.isWifi() || ChildPlayerUtil.isLocalVideo(mPlayer.getVideoInfo())||(getQualityItems()!=null&&getQualityItems().size() <= 1));
    }

    @Override
    public void languageClick() {
        mPlayerContext.getEventBus().post(new Event("kubus://function/notification/change_language_show"));
        controlView.hide();
    }

    private void updateLanguageState() {
        OPVideoInfo opVideoInfo = ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
        // The language button is hidden in DLNA mode, without video info, when the info marks
        // language as hidden, without the language settings plugin, or when the app language is
        // English.
        if (ModeManager.isDlna(mPlayerContext)
                || opVideoInfo == null || opVideoInfo.isLanguageHidden()
                || !getPlayerContext().getPluginManager().hasPlugin("player_language_settings")  // 如果没有语言插件，隐藏语言菜单
                || ChildConfig.isEnglishLanguage()
                 ) {
              controlView.setLanguageVisible(false);
        } else {
            List<NameCodePair> languageList = ChildPlayerUtil.getLanguageList(mPlayerContext);
            // Shown only with a non-empty current language code, more than one language and a
            // non-empty display name. Every other case hides it.
            if (opVideoInfo != null && !TextUtils.isEmpty(opVideoInfo.getLanguageCode()) && languageList != null && languageList.size() > 1) {
                String languageText = ChildPlayerUtil.getCurrentLanguageName(mPlayerContext);
                if (languageText != null && !languageText.isEmpty()) {
                    controlView.setLanguageVisible(true);
                    controlView.setLanguageText(languageText);
                } else {
                    controlView.setLanguageVisible(false);
                }
            } else {
                controlView.setLanguageVisible(false);
            }
        }
    }

    @Subscribe(eventType = "kubus://child/request/on_show_more_setting", threadMode = ThreadMode.MAIN)
    public void onShowMoreSetting(Event event) {
        //显示了更多设置弹层，所以隐藏Control
        if(controlView!=null){
            controlView.hide(false);
        }
    }

    @Subscribe(eventType = "kubus://child/request/on_hide_more_setting", threadMode = ThreadMode.MAIN)
    public void onHideMoreSetting(Event event) {
        //隐藏了更多设置弹层，所以显示Control
        if(controlView!=null){
            controlView.show(false);
        }
    }


    @Subscribe(eventType = "kubus://child/request/on_introduce_more_setting", threadMode = ThreadMode.MAIN)
    public void onShowIntroduceSetting(Event event) {
        // The introduce-settings layer hides the bar the same way the more-settings layer does.
        if(controlView!=null){
            controlView.hide(false);
        }
    }

    @Subscribe(eventType = "kubus://child/request/on_hide_introduce_setting", threadMode = ThreadMode.MAIN)
    public void onHideIntroduceSetting(Event event) {
        // Closing that layer shows the bar again, matching onHideMoreSetting.
        if(controlView!=null){
            controlView.show(false);
        }
    }

}
