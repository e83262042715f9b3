/*
 * Drives two overlays in the full-screen child player: a learn-by-watch word tip drawn by
 * ChildLockScreenView, and a left-bottom game guide tip drawn through ChildGameTipsPresenter and
 * the shared tips events. Subtitle, control and lock events from the player bus show or hide the
 * word tip. A real video start or a config load starts one game-data request per video, and the
 * result is kept in gameResult and handed to both views. Position updates then show the guide tip
 * inside a window before the end; a click or timeout passes through login if needed to
 * GameNavigator, which builds a deep link from GameLaunchParams. onNewRequest clears the per-video
 * state so the next video can request and show again.
 */
package com.yc.module.player.plugin.learn;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.nav.Nav;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.data.ChildGameResultVO;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.module.player.plugin.tipsview.TipsConfig;
import com.yc.module.player.plugin.tipsview.TipsConstants;
import com.yc.module.player.plugin.tipsview.control.TipsEvents;
import com.yc.module.player.plugin.tipsview.leftbottom.LeftBottomTipsConfig;
import com.yc.module.player.plugin.tipsview.leftbottom.childGameGuide.ChildGameTipsPresenter;
import com.yc.module.player.plugin.tipsview.leftbottom.childGameGuide.LeftBottomChildGameTipsContract;
import com.yc.module.player.plugin.tipsview.leftbottom.childGameGuide.LeftBottomChildGameTipsView;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.business.learn.LearnManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.login.DefaultLoginBroadcastReceiver;
import com.youku.middlewareservice.provider.login.ILoginCallBack;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.player2.util.PlayerStateHelper;
import com.youku.player2.util.UtTracker;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.usercenter.passport.api.Passport;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as presenter for the lock-screen word view and as listener for the guide tip's show,
 * hide, click, close and timeout callbacks, so both overlays report back into this one set of
 * fields.
 */
public class ChildGameTipsPlugin extends ChildAbsPlugin implements LearnPluginContract.Presenter<ChildLockScreenView>, LeftBottomChildGameTipsContract.ITipsListener, LeftBottomChildGameTipsView.IChildGameOnTipsClickListener {

    /**
     * Built in initView, either inside the plugin's view placeholder when one exists or directly
     * in the plugin's layer.
     */
    private ChildLockScreenView tipsView;

    private boolean lockTipsEnabled = false;
    private boolean gameGuideEnabled = false;

    /**
     * Set when the controls appear while the sticky lock state is false; while it is set, a new
     * highlighted word does not start the auto-hide timer. Cleared when the controls hide or the
     * screen locks.
     */
    private boolean controlsHiddenByLock = false;
    /**
     * Game data for the current video; null until a response is applied and again after
     * onNewRequest. A null value blocks the tip, allows a new request, and is what the guide-info
     * request answers with.
     */
    private ChildGameResultVO gameResult;
    private ChildGameTipsPresenter guideTips;
    /**
     * Mirrors the presenter's show and hide callbacks so position ticks inside the window do not
     * post the tip again while it is up.
     */
    private boolean tipsShowing;
    /**
     * Lets onRealVideoStart tell a real change of video from a restart of the same one before it
     * clears gameLaunchPending.
     */
    private String lastVideoId;
    
    private GameNavigator navigator;

    private Player mPlayer;

    /**
     * Holds only the five-second auto-hide runnable, so removeCallbacksAndMessages(null) cancels
     * exactly that timer.
     */
    private Handler mHandler;
    private Activity mActivity;
    /**
     * Stays set while a response is awaited so repeated config-load or start events do not send
     * duplicate requests; onNewRequest and a request that throws while starting clear it.
     */
    private boolean gameRequesting;
    /**
     * Set when the user closes the guide tip, and it keeps the tip from coming back for the rest
     * of this video until onNewRequest clears it.
     */
    private boolean tipsDismissed;
    /**
     * Replaced on each real video start and nulled on each new request; the position handler runs
     * off the main thread, so handlers copy it into a local before use.
     */
    private OPVideoInfo videoInfo;

    /**
     * Set when the game is launched and cleared by a new video id or a seek stop; while set, the
     * position handler does not reshow the tip.
     */
    private boolean gameLaunchPending;



    /**
     * Order matters: navigator needs mContext from the superclass, and initView must create
     * tipsView before it is bound and given its first text, the word index from LearnManager.
     */
    public ChildGameTipsPlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config);
        navigator = new GameNavigator(mContext);
        initView(context);
        mActivity = context.getActivity();
        mPlayer = context.getPlayer();
        tipsView.bindPresenter(this);
        mAttachToParent = true;
        mHandler = new Handler();
        mPlayerContext.getEventBus().register(this);
        tipsView.setTip(String.valueOf(LearnManager.getInstance().getIndex()));

        // 初始化引导提示Presenter
        guideTips = new ChildGameTipsPresenter(mPlayerContext.getContext(),mPlayerContext);
        // Routes the guide tip's show, hide, click, close and timeout callbacks back into this
        // plugin.
        guideTips.setTipsListener(this);
        guideTips.setOnTipsClickListener(this);
    }

    /**
     * Falls back to adding the view straight into the layer when the plugin manager gives no
     * placeholder for this plugin's name.
     */
    private void initView(PlayerContext context) {
        ViewPlaceholder viewPlaceholder = context.getPluginManager().getViewPlaceholder(mName);
        if (viewPlaceholder != null) {
            tipsView = new ChildLockScreenView(context.getActivity(), context.getLayerManager(),mLayerId,viewPlaceholder);
        }else {
            tipsView = new ChildLockScreenView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }

    /**
     * Mode 0 is the same mode onIconLockClick switches to, and in that mode the word tip is
     * hidden.
     */
    @Override
    protected void onScreenModeChanged(int mode) {
        Logger2.e("LockScreenPlugin","onScreenOrientationChanged");
        if (mode == 0) {
            tipsView.hide();
        }
    }

    /**
     * Turns the plugin off during DLNA casting and in small-screen mode on top of the base checks.
     */
    @Override
    public boolean isEnable() {
        return super.isEnable() && !ModeManager.isDlna(mPlayerContext) && !ModeManager.isSmallScreen(getPlayerContext());
    }

    /**
     * Leaves for mode 0 and asks for the learn widget, passing the word card id last seen in a
     * subtitle message (null if none arrived yet), then records the click.
     */
    @Override
    public void onIconLockClick() {
        ModeManager.changeScreenMode(getPlayerContext(), 0);
        Event event = new Event("kubus://child/request/need_show_learn_widget");
        event.data = wordCardId;
        mPlayerContext.getEventBus().post(event);
        PlayDetailTracker.utControlClickStudy("fullplayer.wordguide", PlayDetailTracker.buildTrackParams(getPlayerContext()));
    }

    @Override
    public void onExposure() {
        PlayDetailTracker.utSendExposureStudy("fullplayer.wordguide", PlayDetailTracker.buildTrackParams(getPlayerContext()));
    }

    private String wordCardId;

    /**
     * Reacts only when msgId is 1 and the action is highlightWordShow. It keeps the word card id,
     * and when not in small screen and the learn type is LearnByWatch, it shows the word tip; the
     * inner if is the body of the small-screen check.
     */
    @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_msg")
    public void onSubtitleCallback(Event event){
        Map data = (Map) event.data;
        Integer msgId = (Integer) data.get("msgId");
        if (msgId!=null&&1==msgId) {
            HashMap proInfo = (HashMap) data.get("data");
            if ("highlightWordShow".equals(proInfo.get("action"))){
                wordCardId = (String) proInfo.get("wordCardId");
                if (!ModeManager.isSmallScreen(getPlayerContext()))
                if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType()) {
                    tipsView.showMode(true);
                    if (!controlsHiddenByLock) {
                        delayedHideControl();
                    }
                }
            }
        }
    }

    /**
     * Clears any pending runnable first, so each new highlighted word restarts the 5000 ms
     * countdown instead of stacking several hides.
     */
    public void delayedHideControl() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsView.hide();
            }
        }, 5000);
    }

    /**
     * An empty or missing word count leaves the previous text in place.
     */
    @Subscribe(eventType = "kubus://child/notification/on_learn_level_status")
    public void onLearnLevelStatus(Event event) {
        HashMap data = (HashMap) event.data;
        if (data != null) {
            String wordCount = (String) data.get("word_count");
            if (!TextUtils.isEmpty(wordCount)) {
                tipsView.setTip(wordCount);
            }
        }
    }

    /**
     * The event data is the controls' visibility. When the controls show and the sticky lock event
     * exists and reads false, the tip switches to mode false and the auto-hide is cancelled; a
     * missing sticky event changes nothing. When the controls hide, the flag is cleared and the
     * tip hidden.
     */
    @Subscribe(eventType = {"kubus://child/notification/on_control_status","kubus://child/request/show_learn_control"})
    public void OnShowControl(Event event) {
        if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType() || LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
            if ((boolean) event.data) {
                Event stickyEvent = getPlayerContext().getEventBus()
                        .getStickyEvent("kubus://player/notification/on_screen_lock_state_changed");
                if (stickyEvent!=null && !(boolean)stickyEvent.data) {
                    controlsHiddenByLock = true;
                    tipsView.showMode(false);
                    mHandler.removeCallbacksAndMessages(null);
                }
            }else {
                controlsHiddenByLock = false;
                tipsView.hide();
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Only a change to true acts: it clears the control flag, cancels the timer and hides the word
     * tip.
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed")
    public void OnScreenLockChange(Event event) {
        if (LearnManager.LearnType.LearnByWatch == LearnManager.getInstance().getLearnType()) {
            if ((boolean) event.data) {
                controlsHiddenByLock = false;
                mHandler.removeCallbacksAndMessages(null);
                tipsView.hide();
            }
        }
    }

    /**
     * Also called directly from onRealVideoStart. A config load that arrives while videoInfo is
     * still null after onNewRequest does nothing, and the later real-start call retries.
     */
    @Subscribe(eventType = "kubus://player/request/on_config_load_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerConfigLoadSuccess(Event event) {
        if (!shouldRequestGame()) return;

        logDebug("onPlayerConfigLoadSuccess");
        if(videoInfo != null && videoInfo.getVideoId() != null) {
            requestGameData(videoInfo.getVideoId());
        }
    }

    /**
     * True only when no data is held and no request is in flight for this video.
     */
    private boolean shouldRequestGame() {
        return gameResult == null && !gameRequesting;
    }

    /**
     * The callback drops failures and empty results, and also any response whose captured videoId
     * no longer matches the current video, so a late reply cannot fill in data for the next video.
     */
    private void requestGameData(final String videoId) {
        try {

            gameRequesting = true;
            ServiceManager.getService(PlayerApiService.class).getLearnGame(videoId)
                    .executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<ChildGameResultVO>>() {
                        @Override
                        public void onFinish(final boolean isSuccess, final HLWBaseMtopPojo<ChildGameResultVO> pojo, final MtopTask task, final MtopException exception) {
                            if (!isSuccess || pojo == null || pojo.getResult() == null) return;
                            OPVideoInfo current = videoInfo;
                            if (current == null || !videoId.equals(current.getVideoId())) return;

                            applyGameData(pojo.getResult());
                        }
                    });
        } catch (Exception e) {
            Log.e("LockScreenPlugin", "请求儿童游戏数据失败", e);
            gameRequesting = false;
        }
    }

    /**
     * Stores the result first, because the view update and presenter below, and later handlers,
     * all read gameResult.
     */
    private void applyGameData(ChildGameResultVO result) {
        try {
            if (result == null) {
                Log.w("LockScreenPlugin", "游戏数据为空");
                return;
            }

            
            gameResult = result;
            
            // 更新UI
            tipsView.updateGameData(result, getCurrentVid(), getCurrentShowId());
            if (guideTips != null) {
                guideTips.setChildGameResult(gameResult);
            }
            Log.d("LockScreenPlugin", "游戏数据加载成功");
        } catch (Exception e) {
            Log.e("LockScreenPlugin", "解析游戏数据失败", e);
        }
    }

    /**
     * Writes the message only in debuggable builds.
     */
    private void logDebug(String message) {
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("LockScreenPlugin", message);
        }
    }

    /**
     * 获取儿童提示信息
     * @param event 儿童提示信息事件
     */
    @Subscribe(
            eventType = "kubus://player/request/get_learn_game_guide_info",
            priority = 1,
            threadMode = ThreadMode.POSTING
    )
    public void getLearnGameGuideInfo(Event event) {
        // Answers the bus request with gameResult, which may be null, after stamping it with the
        // current video id or null when no video info is held.
        if (mPlayerContext == null || mPlayerContext.getEventBus() == null) {
            return;
        }
        
        // 将当前视频ID写入游戏数据
        if (gameResult != null) {
            gameResult.setVideoId(videoInfo != null ? videoInfo.getVideoId() : null);
        }
        
        mPlayerContext.getEventBus().response(event, gameResult);
    }

    /**
     * 记录 OPVideoInfo 中的视频信息
     * @param opVideoInfo OPVideoInfo 对象
     */
    public void logVideoInfo(OPVideoInfo opVideoInfo) {
        // Prints skip flag, tail time, duration and progress, each as null when no info is passed,
        // only in debuggable builds.
        if (AppInfoProvider2.isDebuggable()) {
            Log.e("LockScreenPlugin","logInfo: opVideoInfo.isSkipHeadTail() = "+ (opVideoInfo != null ? opVideoInfo.isSkipHeadTail() : null)+" opVideoInfo.getTailTime() = "+ (opVideoInfo != null ? opVideoInfo.getTailTime() : null)+" opVideoInfo.getDuration() = "+ (opVideoInfo != null ? opVideoInfo.getDuration() : null)+" opVideoInfo.getProgress() = "+(opVideoInfo != null ? opVideoInfo.getProgress() : null));
        }
    }

    /**
     * 监听当前位置改变事件，判断是否需要显示提示
     * @param event 当前位置改变事件
     */
    @Subscribe(eventType = "kubus://player/notification/on_current_position_change", threadMode = ThreadMode.ASYNC)
    public void onPlayerPositionChange(Event event) {
        ChildGameResultVO game = gameResult;
        if (game == null) return;
        
        OPVideoInfo opVideoInfo = videoInfo;
        if (opVideoInfo == null) return;

        if (!(event.data instanceof Map)) return;
        Map<?, ?> dataMap = (Map<?, ?>) event.data;
        Object positionObj = dataMap.get("currentPosition");
        if (!(positionObj instanceof Integer)) return;
        int currentPosition = (int) positionObj;

        // 提示区间：片尾（或总时长）前 beforePlaySeconds 秒到前 countdownTime 秒之间
        long threshold;
        long endTime;
        
        // With head and tail skipping and a known tail time, the window ends before the tail
        // instead of the duration. Example: duration 600000 ms, beforePlaySeconds 30,
        // countdownTime 10 gives threshold 570000 and endTime 590000; with tailTime 540000 it is
        // 510000 to 530000.
        if (opVideoInfo.isSkipHeadTail() && opVideoInfo.getTailTime() > 0) {
            threshold = opVideoInfo.getTailTime() - (game.getBeforePlaySeconds() * 1000L);
            endTime = opVideoInfo.getTailTime() - (game.getCountdownTime() * 1000L);
        } else {
            threshold = opVideoInfo.getDuration() - (game.getBeforePlaySeconds() * 1000L);
            endTime = opVideoInfo.getDuration() - (game.getCountdownTime() * 1000L);
        }

        // Both ends are inclusive; position 575000 in the first example lies inside and can show
        // the tip.
        boolean isInTimeRange = currentPosition >= threshold && currentPosition <= endTime;

        if (isInTimeRange) {
            // The tip is posted only if it is not already up, no game launch is pending, the
            // player is full screen outside multi-screen and lock play, and the user has not
            // closed it.
            if (!tipsShowing && !gameLaunchPending) {
                if (canShowTipsInFullScreen() && !tipsDismissed) {
                    showTips();
                }
            }
        }
    }

    /**
     * Requires full screen and rules out multi-screen mode and lock-screen playback.
     */
    private boolean canShowTipsInFullScreen() {
        return ModeManager.isFullScreen(mPlayerContext) && !ModeManager.isInMultiScreenMode(mPlayerContext) && !PlayerStateHelper.isLockPlaying(mPlayerContext);
    }

    /**
     * Exposure is recorded on every show, including a reshow after a seek.
     */
    @Override
    public void onTipsDidShow() {
        tipsShowing = true;
        Log.d("LockScreenPlugin","Show");
        trackExposure();
    }

    @Override
    public void onTipsDidHided() {
        Log.d("LockScreenPlugin","Hided");
        tipsShowing = false;
    }

    /**
     * 追踪曝光事件
     */
    public void trackExposure() {
        if (mPlayerContext == null || mPlayerContext.getPlayer() == null) return;

        String vid = getCurrentVid();
        String showId = getCurrentShowId();

        HashMap<String, String> spm = new HashMap<>();
        spm.put("vid", vid != null ? vid : "");
        spm.put("showid", showId != null ? showId : "");
        spm.put("lexue_game_id", (gameResult != null && gameResult.getOutGameId() != null) ? gameResult.getOutGameId() : "");

        UtTracker.sendPageEventWithSpm("fullplayer.lexuegame_enter", "GamePointTip", spm);
    }

    /**
     * 追踪点击事件
     */
    public void trackClick() {
        if (mPlayerContext == null || mPlayerContext.getPlayer() == null) return;

        String vid = getCurrentVid();
        String showId = getCurrentShowId();

        HashMap<String, String> spm = new HashMap<>();
        spm.put("vid", vid != null ? vid : "");
        spm.put("showid", showId != null ? showId : "");
        spm.put("lexue_game_id", (gameResult != null && gameResult.getOutGameId() != null) ? gameResult.getOutGameId() : "");

        UtTracker.trackClick("GamePointTip", spm,
               "fullplayer.lexuegame_enter");
    }

    /**
     * 追踪关闭事件
     */
    public void trackClose() {
        if (mPlayerContext == null || mPlayerContext.getPlayer() == null) return;

        String vid = getCurrentVid();
        String showId = getCurrentShowId();

        HashMap<String, String> spm = new HashMap<>();
        spm.put("vid", vid != null ? vid : "");
        spm.put("showid", showId != null ? showId : "");
        spm.put("lexue_game_id", (gameResult != null && gameResult.getOutGameId() != null) ? gameResult.getOutGameId() : "");

        UtTracker.trackClick("GamePointTip", spm,
                        "fullplayer.lexuegame_close");
    }

    /**
     * 儿童游戏提示点击事件
     * @param gameResult 儿童游戏提示信息
     */
    @Override
    public void onChildGameTipsClicked(ChildGameResultVO gameResult) {
        Log.d("LockScreenPlugin","onChildGameTipsClicked");

        if (guideTips != null) {
            guideTips.hide();
        }

        trackClick();

        if (Passport.isLogin()) {
            gameLaunchPending = true;
            goToGame();
            
        } else {
            unregisterLoginReceiver();
            Passport.startLoginActivity(mContext);
            registerLoginReceiver();
        }
    }

    /**
     * Launch failures are logged and swallowed, so the tip is already hidden but nothing else
     * happens.
     */
    private void goToGame() {
        if (gameResult == null) {
            Log.w("LockScreenPlugin", "No game data available for navigation");
            return;
        }
        
        try {
            GameLaunchParams params = GameLaunchParams.fromResult(this.gameResult, this.mPlayerContext, this);
            navigator.launchGame(params);
        } catch (Exception e) {
            Log.e("LockScreenPlugin", "Failed to navigate to game", e);
        }
    }
    
    /**
     * 儿童游戏提示关闭事件
     */
    @Override
    public void onChildGameTipsClose() {
        Log.d("LockScreenPlugin","onChildGameTipsClose");
        // 关闭提示
        if (guideTips != null) {
            guideTips.hide();
        }

        trackClose();

        ChildGameTipRestrictionManager.getInstance().recordTipClose(gameResult);

        tipsDismissed = true;
    }

    /**
     * 儿童游戏提示超时事件
     */
    @Override
    public void onChildGameTipsTimeOut() {
        Log.d("LockScreenPlugin","onChildGameTipsTimeOut");
        onChildGameTipsClicked(gameResult);
    }

    /**
     * 显示提示
     */
    public void showTips(){
        if (ChildGameTipRestrictionManager.getInstance().isRestricted(gameResult)) {
            Log.d("LockScreenPlugin", "showTips: Tip is restricted due to frequent closing");
            return;
        }
        Log.d("LockScreenPlugin","showTips");
        LeftBottomTipsConfig tipsConfig = new LeftBottomTipsConfig();
        // The key must match the one used in hideTips.
        // The config's position is fixed at LEFT_BOTTOM; setPosition on it would throw.
        tipsConfig.setKey("key_default")
                .setTipsPresenter(guideTips)
                .setDuration(-1L)
                .setFrequencyType(TipsConfig.FrequencyType.NO_LIMIT);

        TipsEvents.postShowTips(mPlayerContext, tipsConfig);
    }

    /**
     * 隐藏提示
     */
    public void hideTips(){
        Log.d("LockScreenPlugin","hideTips");
        TipsEvents.postHideTips(mPlayerContext, "key_default");
    }

    /**
     * 游戏导航类
     */
    public static class GameNavigator {
        private final Context context;

        public GameNavigator(Context context) {
            this.context = context;
        }

        /**
         * Adds the gameSource extra with value lexue to the navigation, and logs instead of
         * navigating when the context is null.
         */
        public void launchGame(GameLaunchParams params) {
            String navUrl = buildGameUrl(params);
            if (!navUrl.isEmpty() && context != null) {
                Bundle bundle = new Bundle();
                bundle.putString("gameSource", "lexue");
                Nav.from(context).withExtras(bundle).toUri(navUrl);
                Log.d("GameNavigator", "Navigating to game with URL: " + navUrl);
            } else {
                Log.w("GameNavigator", "Cannot navigate: URL empty or context null");
            }
        }

        private String buildGameUrl(GameLaunchParams params) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("youkukids://page/moyugame?");
            urlBuilder.append("game=").append(params.gameId);

            if (params.videoId != null && !params.videoId.isEmpty()) {
                urlBuilder.append("&vid=").append(URLEncoder.encode(params.videoId));
            }
            if (params.gameIds != null && !params.gameIds.isEmpty()) {
                urlBuilder.append("&gameids=").append(params.gameIds);
            }
            if (params.domain != null && !params.domain.isEmpty()) {
                urlBuilder.append("&domain=").append(URLEncoder.encode(params.domain));
            }
            if (params.sid != null && !params.sid.isEmpty()) {
                urlBuilder.append("&sid=").append(params.sid);
            }
            urlBuilder.append("&spmA=a2h19");

            return urlBuilder.toString();
        }
    }
    
    /**
     * 游戏启动参数类
     */
    public static class GameLaunchParams {
        public final String gameId;
        public final String gameIds;
        public final String videoId;
        public final String domain;
        public final String sid;

        public GameLaunchParams(String gameId, String gameIds, String videoId, String domain, String sid) {
            this.gameId = gameId;
            this.gameIds = gameIds;
            this.videoId = videoId;
            this.domain = domain;
            this.sid = sid;
        }
        
        /**
         * result must be non-null, which goToGame checks. Null game id and url become empty
         * strings, the id list comes from the plugin, and vid and show id come from the requested
         * play info.
         */
        public static GameLaunchParams fromResult(ChildGameResultVO result, PlayerContext playerContext, ChildGameTipsPlugin plugin) {
            String gameId = result.getOutGameId() != null ? result.getOutGameId() : "";
            String gameIds = plugin.buildGameIds(result);
            String domain = result.getGameUrl() != null ? result.getGameUrl() : "";
            String[] videoIds = resolveVideoIds(playerContext);
            
            return new GameLaunchParams(gameId, gameIds, videoIds[0], domain, videoIds[1]);
        }

        /**
         * Returns a two-element array of vid then show id, with empty strings where the player or
         * its play info is missing.
         */
        private static String[] resolveVideoIds(PlayerContext playerContext) {
            if (playerContext != null && playerContext.getPlayer() != null && playerContext.getPlayer().getPlayVideoInfo() != null) {
                String vid = playerContext.getPlayer().getPlayVideoInfo().getVid();
                String sid = playerContext.getPlayer().getPlayVideoInfo().getShowId();
                return new String[]{vid != null ? vid : "", sid != null ? sid : ""};
            }
            return new String[]{"", ""};
        }
    }

    /**
     * Joins the cleaned ids with commas, for example 7,9; a null result, an empty list or any
     * exception gives an empty string, which buildGameUrl then leaves out.
     */
    private String buildGameIds(ChildGameResultVO result) {
        if (result == null) {
            Log.w("LockScreenPlugin", "ChildGameResultVO is null, using default game ID");
            return "";
        }
        
        try {
            List<String> gameIdList = splitGameIds(result);
            
            if (!gameIdList.isEmpty()) {
                Log.d("LockScreenPlugin", "Using game IDs from list: " + gameIdList.size() + " IDs");
                return TextUtils.join(",", gameIdList);
            } else {
                Log.w("LockScreenPlugin", "No valid game IDs found, using default");
                return "";
            }
            
        } catch (SecurityException e) {
            Log.e("LockScreenPlugin", "Security exception when accessing game IDs", e);
            return "";
        } catch (Exception e) {
            Log.e("LockScreenPlugin", "Unexpected error building game IDs", e);
            return "";
        }
    }

    /**
     * Skips null and empty entries and drops repeats while keeping first order: 7, null, empty, 7,
     * 9 becomes 7, 9. A null list throws inside the loop and ends in the empty list.
     */
    private List<String> splitGameIds(ChildGameResultVO result) {
        try {
            List<String> gameIdList = result.getOutGameIdList();

            List<String> validIds = new ArrayList<>();
            for (Object id : gameIdList) {
                if (id != null) {
                    String idStr = id.toString();
                    if (!idStr.isEmpty() && !validIds.contains(idStr)) {
                        validIds.add(idStr);
                    }
                }
            }
            
            return validIds;
            
        } catch (NoSuchMethodError e) {
            Log.d("LockScreenPlugin", "getOutGameIdList method not available, trying single ID");
            return Collections.emptyList();
            
        } catch (Exception e) {
            Log.d("LockScreenPlugin", "Failed to get game ID list: " + e.getMessage());
            return Collections.emptyList();
        }
    }


    
    // 封装登录Receiver
    private final DefaultLoginBroadcastReceiver defaultLoginBroadcastReceiver = new DefaultLoginBroadcastReceiver(new ILoginCallBack() {
        @Override
        public void onSuccess() {
            try {
                unregisterLoginReceiver();
                gameLaunchPending = true;
                goToGame();
            } catch (Throwable e) {}
        }

        @Override
        public void onFailed() {
            unregisterLoginReceiver();
        }

        @Override
        public void onCancel() {
            unregisterLoginReceiver();
        }

        @Override
        public void onLogout() {
            unregisterLoginReceiver();
        }

        @Override
        public void isInLoginState() {
        }
    });

    /**
     * Listens on the application context for the four login actions; on Android 14 and later the
     * overload that takes a flags argument is used. Registration errors are swallowed.
     */
    private void registerLoginReceiver() {
        try {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("NOTIFY_LOGIN_SUCCESS");
            filter.addAction("NOTIFY_LOGIN_CANCEL");
            filter.addAction("NOTIFY_LOGIN_FAILED");
            filter.addAction("NOTIFY_LOGOUT");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                AppInfoProvider2.getAppContext().registerReceiver(defaultLoginBroadcastReceiver, filter, 2);
            }else{
                AppInfoProvider2.getAppContext().registerReceiver(defaultLoginBroadcastReceiver, filter);
            }
        }catch(Throwable e){}
    }

    /**
     * Unregistering a receiver that is not registered throws, which is swallowed here, so calling
     * it before every registration is harmless.
     */
    private void unregisterLoginReceiver() {
        try {
            AppInfoProvider2.getAppContext().unregisterReceiver(defaultLoginBroadcastReceiver);
        }catch(Throwable e){}
    }

    /**
     * Reads the currently playing video info, not the requested play info, and returns an empty
     * string without a player; getVid itself may still return null, which the trackers guard
     * against.
     */
    private String getCurrentVid() {
        if (mPlayerContext != null && mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getVideoInfo() != null) {
            return mPlayerContext.getPlayer().getVideoInfo().getVid();
        }
        return "";
    }

    private String getCurrentShowId() {
        if (mPlayerContext != null && mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getVideoInfo() != null) {
            return mPlayerContext.getPlayer().getVideoInfo().getShowId();
        }
        return "";
    }

    /**
     * Refreshes videoInfo first, because the request and the position window depend on it. A
     * different non-empty video id clears the pending launch, and if no data is held the request
     * path runs now.
     */
    @Override
    public void onRealVideoStart(Event event) {
        super.onRealVideoStart(event);
        videoInfo = ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
        if (videoInfo != null) {
            if (!TextUtils.isEmpty(videoInfo.getVideoId())) {
                if (!videoInfo.getVideoId().equals(lastVideoId)) {
                    gameLaunchPending = false;
                }
            }
            lastVideoId = videoInfo.getVideoId();
        }
        if (gameResult == null) {
            onPlayerConfigLoadSuccess(event);
        }
        logVideoInfo(videoInfo);
    }

    /**
     * Resets all per-video state and hides the guide tip so the next video starts with no data, no
     * request in flight and no dismissal.
     */
    @Override
    protected void onNewRequest(PlayVideoInfo videoInfo) {
        super.onNewRequest(videoInfo);
        this.videoInfo = null;
        tipsShowing = false;
        guideTips.hide();
        gameResult = null;
        this.videoInfo = null;
        gameRequesting = false;
        tipsDismissed = false;
    }

    /**
     * 监听拖动结束完成事件
     * @param event 事件信息
     */
    @Subscribe(eventType = "kubus://player/notification/on_seek_stop", priority = 1, threadMode = ThreadMode.MAIN)
    public void onSeekStop(Event event) {
        if (tipsShowing) {
            hideTips();
        }
        gameLaunchPending = false;
    }

    @Override
    public String getPageSpm() {
        // Page spm for this player page, returned to callers of getPageSpm.
        return "a2h19.Page_Xkid_Playdetail_lesson";
    }
}
