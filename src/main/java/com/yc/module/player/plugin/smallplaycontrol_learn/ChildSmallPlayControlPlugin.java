/*
 * Keeps a player control view (play/pause button, progress bar, current and total time, quality
 * label) in step with the player, and sends UT tracking events for course-learning playback. The
 * constructor builds the view, binds this object as its presenter and registers on the event bus.
 * After that, bus events such as seek start, changed and stop, pause and start, screen lock,
 * show-control and quality change, plus plugin callbacks such as position updates and real start,
 * update the view. View callbacks (play/pause, quality, language, screening) act on the player or
 * post bus events. Two pieces of shared state matter: isTrackingTouch, set between seek start and
 * seek stop, blocks position updates, and the lazily filled qualities cache is cleared by reset on
 * replay or a new request.
 */
package com.yc.module.player.plugin.smallplaycontrol_learn;

import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DateUtil;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.PlayerAdapterHolder;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.util.PrioritizedName;
import com.yc.module.player.util.SeekEventUtils;
import com.yc.module.player.util.VideoQualityUtil;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IUTBase;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildSmallPlayControlPlugin extends ChildAbsPlugin implements ChildSmallPlayControlContract.Presenter<ChildSmallPlayControlView> {
    /**
     * Assigned in the constructor before bus registration, and most methods dereference it without
     * a null check.
     */
    private ChildSmallPlayControlView controlView;
    /**
     * Lazy cache of the current video's qualities; null means not yet computed, and reset sets it
     * back to null.
     */
    public List<PrioritizedName> qualities;
    /**
     * True from seek start until seek stop, so onCurrentPositionUpdate does not move the bar under
     * the user's finger.
     */
    private boolean isTrackingTouch = false;

    public ChildSmallPlayControlPlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config);
        // The view must exist before bindPresenter and before bus registration, since handlers use
        // controlView as soon as events arrive.
        initView(context);
        controlView.bindPresenter(this);
        mAttachToParent = true;
        mPlayerContext.getEventBus().register(this);
    }

    private void initView(PlayerContext context) {
        // With a placeholder from the plugin manager the view is built into it; otherwise it is
        // created with the activity and layer manager alone.
        ViewPlaceholder viewPlaceholder = context.getPluginManager().getViewPlaceholder(this.mName);
        if (null != viewPlaceholder) {
            this.controlView = new ChildSmallPlayControlView(context.getActivity(), context.getLayerManager(), mLayerId, viewPlaceholder);
        } else {
            this.controlView = new ChildSmallPlayControlView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }

    @Override
    public void playPauseClick() {
        // Clicks are ignored until the view is inflated.
        if (!controlView.isInflated()) {
            return;
        }
        if (!ModeManager.isDlna(mPlayerContext)) {
            // The state is read before playOrPause, so the button shows the state after the
            // toggle. The same value picks the tracking name: if the player was playing, the
            // button is set to not-playing and "fullplayer.pause" is reported.
            boolean isPlaying = getPlayerInstance().isPlaying();
            controlView.setPlayStatePlay(!isPlaying);
            getPlayerInstance().playOrPause();

            //ut埋点
            HashMap<String, String> properties = PlayDetailTracker.buildTrackParams(getPlayerContext());
            // The lesson id sent with tracking is the LearnManager timestamp.
            properties.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
            //ut 上报
            if (LearnManager.LearnType.LearnByCourses == LearnManager.getInstance().getLearnType()
                    || LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
                PlayDetailTracker.utControlClickLesson("fullplayer." + ((isPlaying) ? "pause" : "play"), properties);
            }
        } else {
            // In DLNA mode the local player is not touched; the toggle is requested through the
            // bus instead.
            togglePlayPauseDlna();
        }
    }

    private void togglePlayPauseDlna() {
        Event event = new Event("kubus://dlna/request/toggle_dlna_play_pause_status");
        mPlayerContext.getEventBus().post(event);
    }

    @Override
    protected void onScreenModeChanged(int mode) {
        Logger2.error("ChildSmallPlayControlPlugin", "onScreenOrientationChanged");
        // Only mode 0 hides the control; other modes leave visibility as it is.
        if (mode == 0) {
            controlView.hide();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_language_change_finish"}, threadMode = ThreadMode.MAIN)
    public void onLanguageChangeFinish(Event event) {
        // event.data must be a map; Boolean.TRUE.equals treats a missing or null "success" as
        // failure, so no refresh happens.
        Map<String, Object> result = (Map<String, Object>) event.data;
        if (Boolean.TRUE.equals(result.get("success"))) {
            refreshView();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_lock_state_changed"})
    public void OnScreenLockChange(Event event) {
        // The cast unboxes event.data, so it must be a non-null Boolean.
        if ((boolean) event.data) {
            controlView.hide();
        }
    }

    @Subscribe(eventType = {"kubus://child/notification/on_control_status",
            "kubus://child/request/show_learn_control"})
    public void OnShowControl(Event event) {
        if ((boolean) event.data) {
            // The control is shown only when a sticky lock event exists and reports unlocked; if
            // no lock state was ever posted, a show request does nothing.
            Event screenLockEvent = getPlayerContext().getEventBus().getStickyEvent("kubus://player/notification/on_screen_lock_state_changed");
            if (screenLockEvent != null && !(boolean) screenLockEvent.data) {
                controlView.show();

                if (LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
                    HashMap<String, String> properties = PlayDetailTracker.buildTrackParams(getPlayerContext());
                    // Only the Lexue learn type sends this custom event, with id 2201.
                    properties.put("spm", "a2h19.Page_Xkid_Playdetail_lesson.fullplayer.episode");
                    ((IUTBase) ServiceManager.getService(IUTBase.class)).utCustomEvent("Page_Xkid_Playdetail_lesson", 2201, null, null, properties);
                }

                refreshView();
            }
        } else {
            controlView.hide();
        }
    }

    @Override
    public void onProgressChanged(int progress, boolean fromUser, boolean isGesture) {
        if (!controlView.isInflated()) {
            return;
        }
        // Only user-driven changes update the view here; player-driven position arrives through
        // onCurrentPositionUpdate.
        if (fromUser) {
            String currentTime = DateUtil.formatDuration(progress);
            controlView.setCurrentTime(currentTime);
            controlView.setCurrentProgress(progress, true);
        }
    }

    @Override
    public void onStartTrackingTouch(int progress, boolean isGesture) {
        isTrackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(int progress, boolean isGesture) {
        isTrackingTouch = false;
        controlView.setPlayStatePlay(false);
        // Gesture seeks reach this method from the on_seek_stop handler below, so posting another
        // seek stop would deliver the same event type to this plugin again.
        if (isGesture) {// 手势拖动时不再发送 seek 停止事件
            return;
        }
        SeekEventUtils.postSeekStop(this.mPlayerContext.getEventBus(), progress, false);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_seek_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onProgressChanged(Event event) {
        // The map must hold "progress" and "is_gesture"; unboxing a missing value throws.
        Map<String, Object> map = (Map<String, Object>) event.data;
        Integer progress = (Integer) map.get("progress");
        Boolean isGesture = (Boolean) map.get("is_gesture");
        if (!isGesture) {// 只处理手势触发的拖动
            return;
        }
        // Gesture progress is forwarded as a user change so the view follows the drag.
        onProgressChanged(progress.intValue(), true, isGesture.booleanValue());
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_pause", "kubus://player/notification/on_player_start"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerPause(Event event) {

        //ut上报
        HashMap<String, String> properties = PlayDetailTracker.buildTrackParams(getPlayerContext());
        properties.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
        //ut 上报
        if (LearnManager.LearnType.LearnByCourses == LearnManager.getInstance().getLearnType()
                || LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
            // The event fires for both pause and start; the name is "pause" while the player
            // reports playing, otherwise "play".
            PlayDetailTracker.utSendExposureLesson("fullplayer." + ((mPlayer.isPlaying()) ? "pause" : "play"), properties);
        }
        updatePlayState();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_seek_stop"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStopTrackingTouch(Event event) {
        // Same payload contract as the seek-changed handler; non-gesture seek stops are left to
        // the MAIN-thread onSeekStop.
        Map<String, Object> map = (Map<String, Object>) event.data;
        Integer progress = (Integer) map.get("progress");
        Boolean isGesture = (Boolean) map.get("is_gesture");
        if (!isGesture) {// 只处理手势触发的拖动
            return;
        }
        onStopTrackingTouch(progress.intValue(), isGesture.booleanValue());
    }

    @Subscribe(eventType = {"kubus://player/notification/on_seek_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartTrackingTouch(Event event) {
        Map<String, Object> map = (Map<String, Object>) event.data;
        Integer progress = (Integer) map.get("progress");
        Boolean isGesture = (Boolean) map.get("is_gesture");
        if (!isGesture) {// 只处理手势触发的拖动
            return;
        }
        onStartTrackingTouch(progress.intValue(), isGesture.booleanValue());
    }

    @Override
    protected void onCurrentPositionUpdate(int curPosition, int secondaryPosition) {
        // Positions at or past the duration are clamped: with a duration of 60000 and a position
        // of 60200, both the bar and the time show 60000.
        if (mPlayer.getVideoInfo() != null) {
            if (!isTrackingTouch) {
                if (curPosition >= mPlayer.getVideoInfo().getDuration()) {
                    controlView.setCurrentProgress(mPlayer.getVideoInfo().getDuration(), true);
                    controlView.setCurrentTime(DateUtil.formatDuration(mPlayer.getVideoInfo().getDuration()));
                } else {
                    controlView.setCurrentProgress(curPosition, true);
                    controlView.setCurrentTime(DateUtil.formatDuration(curPosition));
                }
            }
        }
    }

    @Override
    public void onRealVideoStart() {
        Logger2.error("ChildSmallPlayControlPlugin", "onRealVideoStart");
        if (mPlayer.getVideoInfo() != null) {
            // Feeds mode skips the refresh.
            if (!mPlayer.isFeedsMode()) {
                refreshView();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        // Calls onStart, then in course learn types reports both an exposure and a click for
        // "fullplayer.seek".
        onStart();
        //ut上报
        HashMap<String, String> properties = PlayDetailTracker.buildTrackParams(getPlayerContext());
        properties.put("lessonid", String.valueOf(LearnManager.getInstance().getTimestamp()));
        //ut 上报
        if (LearnManager.LearnType.LearnByCourses == LearnManager.getInstance().getLearnType()
                || LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
            PlayDetailTracker.utSendExposureLesson("fullplayer.seek", properties);
            PlayDetailTracker.utControlClickLesson("fullplayer.seek", properties);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 按当前屏幕模式同步控件显示
        if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            // The sticky screen-mode event replays the last mode, so a newly created control
            // matches the current screen; the "initFullScreen" message hides it whatever the mode.
            Event screenModeEvent = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
            if (screenModeEvent != null) {
                onScreenModeChanged((int) screenModeEvent.data);

                if ("initFullScreen".equals(screenModeEvent.message)) {
                    controlView.hide();
                }
            }
        }
    }

    @Override
    public void onPause() {
        controlView.setPlayStatePause(false);
    }

    @Override
    protected void handleReplay() {
        // Clears the previous progress and the cached qualities before the replay.
        reset();
    }

    @Override
    protected void onNewRequest(PlayVideoInfo playVideoInfo) {
        // A new video must not show the old video's progress or reuse its quality list.
        reset();
    }

    public void updatePlayState() {
        if (!ModeManager.isDlna(mPlayerContext)) {
            // When playing the play state is set to true, otherwise the pause state is set with
            // false; nothing changes in DLNA mode.
            if (mPlayer.isPlaying()) {
                controlView.setPlayStatePlay(mPlayer.isPlaying());
            } else {
                controlView.setPlayStatePause(mPlayer.isPlaying());
            }
        }
    }

    protected void refreshView() {
        Logger2.error("ChildSmallPlayControlPlugin", "refreshView");
        // Needs video info and an inflated view. The total time and the bar maximum come from the
        // duration, then the play, quality and language state are refreshed.
        if (mPlayer != null && mPlayer.getVideoInfo() != null) {
            if (!controlView.isInflated()) {
                return;
            }
            String endTime = DateUtil.formatDuration(mPlayer.getVideoInfo().getDuration());
            controlView.setTotalTime(endTime);
            controlView.setMaxProgress(mPlayer.getVideoInfo().getDuration());
            updatePlayState();

            updateQualityState();
            updateLanguage();
            return;
        }
    }

    private void reset() {
        controlView.setCurrentProgress(0, true);
        controlView.setCurrentTime(DateUtil.formatDuration(0L));
        // Nulling the cache makes the next getQualities call read the new video's list.
        qualities = null;
    }

    @Subscribe(eventType = {"kubus://dlna/notification/on_change_dlna_quality"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onDlnaQualityChange(Event event) {
        // The cast unboxes event.data, so it must be a non-null int; an unknown definition with
        // null or empty text leaves the label unchanged.
        int definition = (int) event.data;
        String definitionText = getDefinitionText(definition);
        if (definitionText == null || definitionText.length() <= 0) {
            return;
        }
        updateQualityState();
    }

    @Subscribe(eventType = {"kubus://child/request/request_show_small_control"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onShowSmallControl(Event event) {
        // Only shown when the player is not in small-screen mode.
        if (!ModeManager.isSmallScreen(getPlayerContext())) {
            controlView.show();
            refreshView();
        }
    }

    @Override
    public void onQualityChangeSuccess() {
        super.onQualityChangeSuccess();
        updateQualityState();
    }

    public String getDefinitionText(int definition) {
        String text = VideoQualityUtil.getQualityName(definition);
        Logger2.error("ChildSmallPlayControlPlugin", "getDefinitionText =" + text);
        return text;
    }

    private void updateQualityState() {
        Logger2.error("ChildSmallPlayControlPlugin", "updateQualityState");
        // Hidden in DLNA mode, for VIP videos and without video info; also hidden when at most one
        // quality exists and the video is not cached. A cached single-quality video therefore
        // still shows a label, "本地", and it is not clickable. Null or empty text leaves visibility
        // unchanged.
        if (ModeManager.isDlna(mPlayerContext) || ChildPlayerUtil.isVipVideo(mPlayer) || mPlayer.getVideoInfo() == null) {
            controlView.setQualityVisible(false);
        } else if (getQualities().size() <= 1 && !mPlayer.getVideoInfo().isCached()) {
            controlView.setQualityVisible(false);
        } else {
            String definitionText = getDefinitionText(mPlayer.getVideoInfo().getCurrentFormat());
            if (definitionText != null) {
                if (definitionText.isEmpty()) {
                } else {
                    controlView.setQualityVisible(true);
                    controlView.setQualityText(isLocalCacheOnly() ? "本地" : definitionText);
                    controlView.setQualityClickable(!isLocalCacheOnly());
                }
            }
        }
    }

    public List<PrioritizedName> getQualities() {
        // Computed once per video; if the util returns null, the lookup repeats on every call.
        if (qualities == null && mPlayer != null) {
            qualities = VideoQualityUtil.getAvailableQualities(mPlayer.getVideoInfo());
        }
        return qualities;
    }

    @Override
    public void qualityClick() {
        // Switches to screen mode 0 and asks for the series widget; Lexue reports custom event
        // 2101, other types report a study click.
        ModeManager.changeScreenMode(getPlayerContext(), 0);
        mPlayerContext.getEventBus().post(new Event("kubus://child/request/need_show_learn_series_widget"));

        if (LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
            HashMap<String, String> utParams = PlayDetailTracker.buildTrackParams(getPlayerContext());
            utParams.put("spm", "a2h19.Page_Xkid_Playdetail_lesson.fullplayer.episode");
            ((IUTBase) ServiceManager.getService(IUTBase.class)).utCustomEvent("Page_Xkid_Playdetail_lesson", 2101, null, null, utParams);
        } else {
            PlayDetailTracker.utControlClickStudy("fullplayer.episode", PlayDetailTracker.buildTrackParams(getPlayerContext()));
        }
    }

    @Override
    public void goScreening() {
        // Screening is entered only when IAppConfig.isXXYK holds and player data exists; otherwise
        // the missing data is logged.
        if (ServiceManager.getService(IAppConfig.class).isXXYK()) {
            if (ChildPlayerUtil.getPlayerData(mPlayerContext) != null) {
                PlayerAdapterHolder.playerAdapter.enterScreeningMode(mPlayerContext);
            } else {
                getPlayerInstance().log("ChildSmallPlayControlPlugin", "goScreening childYoukuVideoInfo is null");
            }
        }
    }

    /**
     * 是否显示投屏入口
     */
    @Override
    public boolean isShowScreeningEnter() {
        if (!ServiceManager.getService(IAppConfig.class).isXXYK()) {
            return false;
        } else {
            SdkVideoInfo videoInfo = mPlayer.getVideoInfo();
            if (videoInfo == null) {
                return false;
            } else {
                // The entry is shown only for non-trial videos, that is, when getTrial() returns
                // null.
                return videoInfo.getTrial() == null;
            }
        }
    }

    @Override
    public void onExposure() {
        PlayDetailTracker.utSendExposureStudy("fullplayer.episode", PlayDetailTracker.buildTrackParams(getPlayerContext()));
    }

    private boolean isLocalCacheOnly() {
        // True for a cached video that is off Wi-Fi, still downloading, or has at most one
        // quality. Example: cached, on Wi-Fi, not downloading, with three qualities gives false,
        // so the real quality name is shown and clickable.
        return mPlayer != null && mPlayer.getVideoInfo() != null && mPlayer.getVideoInfo().isCached() &&
                (!DeviceUtil.isWifi() || mPlayer.getVideoInfo().isDownloading() || (getQualities() != null && getQualities().size() <= 1));
    }

    @Override
    public void languageClick() {
        mPlayerContext.getEventBus().post(new Event("kubus://function/notification/change_language_show"));
        controlView.hide();
    }

    private void updateLanguage() {
        OPVideoInfo opVideoInfo = ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
        if (opVideoInfo == null || TextUtils.isEmpty(opVideoInfo.getLanguageCode())) {
            return;
        }
        String currentLanguageName = ChildPlayerUtil.getCurrentLanguageName(mPlayerContext);
        if (currentLanguageName == null || currentLanguageName.isEmpty()) {
            return;
        }
    }

    @Subscribe(eventType = "kubus://child/request/on_show_more_setting", threadMode = ThreadMode.MAIN)
    public void onShowMoreSetting(Event event) {
        // The more-setting and introduce panels hide this control while open and show it again
        // when closed.
        if (controlView != null) {
            controlView.hide(false);
        }
    }

    @Subscribe(eventType = "kubus://child/request/on_hide_more_setting", threadMode = ThreadMode.MAIN)
    public void onHideMoreSetting(Event event) {
        if (controlView != null) {
            controlView.show(false);
        }
    }

    @Subscribe(eventType = "kubus://child/request/on_introduce_more_setting", threadMode = ThreadMode.MAIN)
    public void onShowIntroduceSetting(Event event) {
        if (controlView != null) {
            controlView.hide(false);
        }
    }

    @Subscribe(eventType = "kubus://child/request/on_hide_introduce_setting", threadMode = ThreadMode.MAIN)
    public void onHideIntroduceSetting(Event event) {
        if (controlView != null) {
            controlView.show(false);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_seek_stop"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onSeekStop(Event event) {
        onSeekComplete();
    }
}
