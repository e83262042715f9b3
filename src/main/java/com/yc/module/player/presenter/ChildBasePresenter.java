/*
 * Drives a shared video player screen: it parses the launch intent into detailUriInfo, rebuilds
 * the player context and subscribes to its event bus, then either plays at once (cached data or
 * the direct-play feature) or loads page data through PlayerLoader. Loader results come back
 * through the constructor's callback into handleFirstPageResult or handleLoadedPage, which choose
 * the video, start playback and add the video list, right ribbon and left ribbon. Event-bus
 * handlers answer cover, current-video and raw-data requests and react to screen-mode changes,
 * player errors, retry clicks and new play requests. Flags such as pageLoaded, exitExposed,
 * isFirstRequest and resumePlayPending are shared between these paths, and resetAll clears the
 * page-level ones. onDestory must come last, because it nulls the handler that resetAll and
 * onResume use.
 */
package com.yc.module.player.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.IntentUtils;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.data.DetailUriInfo;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.data.LessonQuery;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.Result;
import com.yc.module.player.data.loader.ILoaderCallback;
import com.yc.module.player.data.loader.PlayerLoader;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.error.PageDataErrorEvent;
import com.yc.module.player.error.PageDataErrorMapper;
import com.yc.module.player.fragment.DetailVideoListFragment;
import com.yc.module.player.fragment.RightRibbonFragment;
import com.yc.module.player.fragment.WatchQuestionFragment;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayListDetailState;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ScreenModeUtil;
import com.yc.module.player.interfaces.IChildPlayerPresenter;
import com.yc.module.player.interfaces.IChildPlayerView;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.widget.IntroduceWidget;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.play.ChildPlayFlow;
import com.yc.sdk.business.play.IPlay;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.business.service.IKennelErrorMonitorService;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.SpmSegmentParser;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.error.PlayErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * getPlayer and getCacheFragment return null in this class, so the full-screen compatibility path,
 * updateTitle, handlePlayInfo and cacheEnabled only do real work when a subclass overrides them.
 */
public abstract class ChildBasePresenter implements IChildPlayerPresenter {

    protected IChildPlayerView view;
    //是否是从前台恢复?
    protected boolean isOnResume = false;
    /**
     * Set when the first page or play list loads successfully and cleared by resetAll;
     * needShowCover answers with its negation, so the cover stays requested until data arrives.
     */
    protected boolean pageLoaded;
    //是否已经曝光out
    protected boolean exitExposed = false;
    /**
     * Replaced on every initPlayer call and nulled by onDestory; event-bus responses and tracking
     * parameters read it.
     */
    protected PlayerContext mPlayerContext;

    /**
     * Static counter shared by all presenters, bumped once in onCreate and once per onNewIntent.
     */
    public static int initCount;
    protected FragmentActivity activity;
    protected DetailUriInfo detailUriInfo;
    protected ChildVideoPlayer playerInstance;

    /**
     * Created once in the constructor and kept across onNewIntent, so its callback always reports
     * into this presenter's current state.
     */
    PlayerLoader playerLoader;
    protected DetailVideoListFragment videoListFragment;
    protected RightRibbonFragment rightRibbonFragment;
    protected WatchQuestionFragment watchQuestionFragment;

    /**
     * Created lazily by bindLeftRibbon, so showIntroPanel does nothing until the first page has
     * bound the left ribbon.
     */
    private IntroduceWidget descriptionPanel;

    protected View maskView;
    /**
     * Runs the delayed full-screen switch, the resume runnable and the player-visible runnable;
     * onDestory clears and nulls it.
     */
    private Handler mHandler;
    /**
     * True until the first on_new_request event is seen; that first event skips handlePlayInfo.
     * markFirstRequestPending sets it back to true.
     */
    private boolean isFirstRequest = true;
    //切换全屏前正在播放，切换后需要恢复播放
    private boolean resumePlayPending = false;

    /**
     * Reads the activity and launch intent from the view, so the view must already be attached to
     * an activity. The player comes from PlayerInstanceManager, and the loader callback routes
     * every result back into this presenter.
     */
    public ChildBasePresenter(IChildPlayerView view) {
        this.view = view;
        this.activity = view.getActivity();
        mHandler = new Handler();
        detailUriInfo = DetailUriInfo.parseIntent(getActivity().getIntent());
        playerInstance = PlayerInstanceManager.getVideoPlayerInstance();
        playerLoader = new PlayerLoader(playerInstance, new ILoaderCallback() {
            @Override
            public boolean needCallback() {
                // Results are dropped once the activity is gone or finishing; onShow repeats the
                // same check before using them.
                return activity != null && !activity.isFinishing();
            }

            @Override
            public void onShow(Result<PageDto<PlayerDetailDTO>> pageDtoResult, int loadType, boolean added, MtopException e) {
                // loadType 1 is the first page and goes to handleFirstPageResult; any other value
                // is treated as a load-more page and handed to the video list fragment.
                boolean isFirstPage = (1 == loadType);
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (isFirstPage) {
                    handleFirstPageResult(pageDtoResult, e);
                } else {
                    videoListFragment.handleLoadMoreResultOnShow(pageDtoResult);
                }
            }

            @Override
            public void onPlayListGet() {
                handleLoadedPage(playerInstance.playListData);
            }

            @Override
            public void onDownloadData(Result<VideoListDTO> videoListDTO) {
                onDownloadDataLoaded();
            }

            @Override
            public void onLearnWordData(Result<ArrayList<LearnWordQuery>> learnWordVO) {
            }

            @Override
            public void onPurchaseData(Result<Boolean> purchaseVO) {
            }

            @Override
            public void onLessonData(Result<LessonQuery> purchaseVO) {
            }
        }, true);
        playerLoader.setRefreshing(detailUriInfo.isFromYouku());

        // A play flow carried in the intent is kept; only when none exists is a new one created
        // and started here.
        if (detailUriInfo.flow == null) {
            detailUriInfo.flow = new ChildPlayFlow();
            detailUriInfo.flow.start();
        }

        playerInstance.setPendingKey(detailUriInfo.language);
    }

    /**
     * 是否开启导航预加载
     */
    public boolean isNavPreloadEnabled() {
        return ServiceManager.getService(IPlay.class).enableNavPreload();
    }

    public void finish() {
        Activity localActivity = getActivity();
        if (localActivity != null) {
            localActivity.finish();
        }
    }

    /**
     * 处理第一页, 专门处理第一页
     */
    private void handleFirstPageResult(Result<PageDto<PlayerDetailDTO>> pageDtoResult, MtopException mtopException) {
        // Runs only for loadType 1. On success it finishes the activity when the result, its data
        // or its video list is empty, and reports only the empty-list case to the error monitor.
        // Otherwise it chooses the video, then builds the fragments, left ribbon and background
        // from the first page.
        playerInstance.log("ChildBasePresenter", "handleFirstPageOnShow");
        if (pageDtoResult.isSuccess) {
            pageLoaded = true;
            if (pageDtoResult.getData() == null) {
                playerInstance.log("ChildBasePresenter", "pageDtoResult.getData is null so finish");
                finish();
                return;
            }
            if (pageDtoResult.getData().data == null) {
                playerInstance.log("ChildBasePresenter", "pageDtoResult.getData().dat is null so finish");
                finish();
                return;
            }
            if (ListUtil.isEmpty(pageDtoResult.getData().data.videoList)) {
                playerInstance.log("ChildBasePresenter", "pageDtoResult-videoList is null so finish");
                ServiceManager.getService(IKennelErrorMonitorService.class).reportPlayerPageKernelErrorMonitor("Player.handleFirstPageOnShow", "videoList is null");
                finish();
                return;
            }
            // Video choice: an intent videoId wins, else an intent index other than -1 is mapped
            // through coreData, else realVid stays empty. Example: no videoId and index 3 gives
            // coreData.getVideoIdAt(3).
            String realVid = "";
            //intent 有videoId
            if (!TextUtils.isEmpty(detailUriInfo.getVideoId())) {
                realVid = detailUriInfo.getVideoId();

                //intent 有order
            } else if (detailUriInfo.getIndex() != -1) {
                realVid = playerInstance.coreData.getVideoIdAt(detailUriInfo.getIndex());
            }

            // With the first feature on, this handler starts no playback; startPlayback is where
            // direct play happens in that case, so only the title is refreshed here.
            if (!ChildPlayerUtil.isFirstFeatureEnabled()) {
                //没有,则播放第一集
                if (TextUtils.isEmpty(realVid)) {
                    // With nav preload on and MODE_SHOWID, the first video from coreData is passed
                    // explicitly instead of calling play().
                    if (isNavPreloadEnabled() && "MODE_SHOWID".equals(detailUriInfo.getMode())) {
                        playerInstance.playVideo(playerInstance.coreData.getFirstVideo(), true);
                    } else {
                        playerInstance.play();
                    }
                } else {//有播放哪集
                    playerInstance.playWithVid(realVid, true);
                }
            } else {
                updateTitle();
            }

            // Fragments and ribbons are built only after the payload passed every check, so a page
            // that finishes the activity never adds them.
            initDetailFragment();
            initRightRibbon();
            PlayerDetailDTO showDetailDTO = pageDtoResult.getData().data;


            bindLeftRibbon(showDetailDTO);
            applyPlayerBackground(showDetailDTO.playPageColor, showDetailDTO.playBackgroundPic);
        } else {
            // On failure the error event is posted first, then an existing list fragment updates
            // its visibility; no fragment is created on this path.
            onPageDataFailed(mtopException);
            if (videoListFragment != null) {
                videoListFragment.showOrHide();
            }
        }

    }

    /**
     * 有playlist,从播放列表 加载
     */
    private void handleLoadedPage(PlayListDetailState playListDetailState) {
        // Play-list counterpart of handleFirstPageResult, fed from playerInstance.playListData
        // through onPlayListGet. It uses the same video choice but ignores nav preload, does not
        // bind the left ribbon or background, and reports failure with no exception, so the error
        // mapper receives a null code.
        if (playListDetailState.playListResult != null && playListDetailState.playListResult.isSuccess) {
            pageLoaded = true;
            String realVid = "";
            //intent 有videoId
            if (!TextUtils.isEmpty(detailUriInfo.getVideoId())) {
                realVid = detailUriInfo.getVideoId();
                //intent 有order
            } else if (detailUriInfo.getIndex() != -1) {
                realVid = playerInstance.coreData.getVideoIdAt(detailUriInfo.getIndex());
            }

            if (!ChildPlayerUtil.isFirstFeatureEnabled()) {
                //没有,则播放第一集
                if (TextUtils.isEmpty(realVid)) {
                    playerInstance.play();
                } else {//有播放哪集
                    playerInstance.playWithVid(realVid, true);
                }
            } else {
                updateTitle();
            }
            initDetailFragment();
        } else {
            onPageDataFailed(null);
            if (videoListFragment != null) {
                videoListFragment.showOrHide();
            }
        }
    }

    /**
     * Order matters: initPlayer creates the player context and bus registration that startPlayback
     * and the fragments rely on. A non-null saved state passes skipCache true, which disables the
     * router-wait branch, so a recreated activity starts playing at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initPlayer();
        initCount++;
        startPlayback(savedInstanceState != null);
        initRightRibbon();
        initWatchQuestion();
        PlayTimingCache.fromActivityCreate = true;
        // cacheCleared is true only on a fresh start, not when the activity is recreated from
        // saved state.
        PlayTimingCache.cacheCleared = savedInstanceState == null;
    }

    /**
     * Resets the page before parsing the new intent, because initPlayer and initData both read
     * detailUriInfo. Unlike onCreate, it always takes the non-skip path and marks the timing cache
     * as not coming from activity creation.
     */
    @Override
    public void onNewIntent(Intent intent) {
        resetAll();
        detailUriInfo = DetailUriInfo.parseIntent(intent);
        initPlayer();
        initCount++;
        initData();
        initRightRibbon();
        initWatchQuestion();
        PlayTimingCache.fromActivityCreate = false;
    }

    /**
     * for new intent and reload
     */
    private void initData() {
        // Shared by onNewIntent and the error-retry handler; both always pass skipCache false.
        startPlayback(false);
    }

    /**
     * Three paths: cached data plays at once and shows the list; with the first feature on,
     * playback starts directly by mode; otherwise page data is fetched and playback waits for the
     * loader callback. Example: second feature on, a router launch and skipCache false starts
     * nothing here, and loading then happens only if a supply_detail event arrives.
     */
    private void startPlayback(boolean skipCache) {
        if (detailUriInfo.isFromCache()) {
            playerInstance.setCacheData(detailUriInfo.getShowId());
            playerInstance.play();
            initDetailFragment();
        } else if (ChildPlayerUtil.isFirstFeatureEnabled()) {
            if (ChildPlayerUtil.isSecondFeatureEnabled() && detailUriInfo.isFromRouter() && !skipCache) {
                // 此情况下不直接播放
            } else {
                playerInstance.log("ChildBasePresenter", "direct play直接播放");
                switch (detailUriInfo.getMode()) {
                    case "MODE_VID":
                    case "MODE_PLAYLIST_VID":
                        // Without a player config the vid is not played, so the method returns
                        // without starting anything.
                        if (playerInstance.playerConfig == null) {
                            return;
                        }
                        //直接播放视频
                        playerInstance.playVideoByVid(detailUriInfo.getVideoId());
                        break;
                    case "MODE_SHOWID":
                        playerInstance.playDirectShow();
                        break;
                    default:
                        break;
                }
            }
        } else {
            loadOnlineData();
        }
    }

    /**
     * Fetches page data whenever the bus asks, whichever branch startPlayback took.
     */
    @Subscribe(eventType = "kubus://child/notification/supply_detail", priority = 0, threadMode = ThreadMode.POSTING)
    public void onSupplyDetail(Event event) {
        loadOnlineData();
    }

    /**
     * 从网络取
     */
    private void loadOnlineData() {
        // Picks the loader call by mode. An invalid mode finishes the activity. Missing ids,
        // whether null or the literal string "null", are only reported to the error monitor, and
        // the load still runs with that id. Modes not listed do nothing.
        String mode = detailUriInfo.getMode();

        if (mode.equals("MODE_INVALID")) {
            Logger2.error("ChildBasePresenter", "MODE_INVALID childDetailUriInfo=" + detailUriInfo);
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        playerInstance.log("ChildBasePresenter", "loadOnLineData mode =" + mode);
        //加载第一页
        switch (mode) {
            case "MODE_VID": {
                if (detailUriInfo.getVideoId() == null || "null".equals(detailUriInfo.getVideoId())) {
                    //防止页面信息错误
                    String err = "videoId is null \n" + detailUriInfo.toString();
                    ServiceManager.getService(IKennelErrorMonitorService.class).reportPlayerPageKernelErrorMonitor("onLoadOnLineData", err);
                }
                playerLoader.loadFullData(null, detailUriInfo.getVideoId());
                break;
            }

            case "MODE_SHOWID_INDEX":
                if (detailUriInfo.getShowId() == null || "null".equals(detailUriInfo.getShowId())) {
                    //防止页面信息错误
                    String err = "showId is null \n" + detailUriInfo.toString();
                    ServiceManager.getService(IKennelErrorMonitorService.class).reportPlayerPageKernelErrorMonitor("onLoadOnLineData", err);
                }
                playerLoader.loadFullData(detailUriInfo.getShowId(), null);
                break;

            case "MODE_SHOWID":
                // English language loads full data for the show; other languages call loadPageData
                // with the show id instead.
                if (ChildConfig.isEnglishLanguage()) {
                    playerLoader.loadFullData(detailUriInfo.getShowId(), null);
                } else {
                    if (detailUriInfo.getShowId() == null || "null".equals(detailUriInfo.getShowId())) {
                        //防止页面信息错误
                        String err = "showId is null \n" + detailUriInfo.toString();
                        ServiceManager.getService(IKennelErrorMonitorService.class).reportPlayerPageKernelErrorMonitor("onLoadOnLineData", err);
                    }
                    playerLoader.loadPageData(detailUriInfo.getShowId(), null, 1);
                }
                break;

            case "MODE_PLAYLIST_VID":
                if (detailUriInfo.playlistId == null || "null".equals(detailUriInfo.playlistId)) {
                    //防止页面信息错误
                    String err = "playlistId is null \n" + detailUriInfo.toString();
                    ServiceManager.getService(IKennelErrorMonitorService.class).reportPlayerPageKernelErrorMonitor("onLoadOnLineData", err);
                }
                playerLoader.loadPlayList2(detailUriInfo.playlistId);
                break;

            default:
                break;
        }
    }

    @Override
    public PlayerLoader getPlayerLoader() {
        return playerLoader;
    }

    /**
     * Rebuilds the player context: the old one is removed from the view and this presenter is
     * unregistered from its bus, the player is released, then a new context is built from the
     * IPlay player URI and registered. The local playerInstance is fetched from
     * PlayerInstanceManager again rather than taken from the field.
     */
    @Override
    public void initPlayer() {
        PlayTimingCache.recordTimePoint(PlayTimingCache.presenterInitPlayer);
        PlayerInstance playerInstance = PlayerInstanceManager.getVideoPlayerInstance();
        // Unregistering first keeps the presenter from receiving events from both the old and the
        // new context after onNewIntent.
        if (mPlayerContext != null) {
            view.removePlayContext(mPlayerContext);
            mPlayerContext.getEventBus().unregister(this);
        }
        playerInstance.release(false);
        // 根据播放器模块获取播放
        boolean isCached = detailUriInfo != null && detailUriInfo.isFromCache();
        // A cached launch passes isCached true, so IPlay may return a different player URI for it.
        playerInstance.initPlayerContext(getActivity(), ServiceManager.getService(IPlay.class).getPlayerUri(isCached), "1");
        mPlayerContext = playerInstance.playerHolder;
        mPlayerContext.getEventBus().register(this);
        ScreenModeUtil.initFullScreen(mPlayerContext);
        playerInstance.initData(detailUriInfo.isFromCache(), detailUriInfo.getShowId(), detailUriInfo.getPlaylistId(), false);

        // The two timing points bracket plugin detach and request set-up so PlayTimingCache can
        // measure that span.
        PlayTimingCache.recordTimePoint(PlayTimingCache.loadPluginStart);
        playerInstance.detachPlugins();
        playerInstance.initRequest();

        PlayTimingCache.recordTimePoint(PlayTimingCache.loadPluginEnd);
        view.setPlayerContext(mPlayerContext);
        // Fragments that already exist are bound to this presenter again after the context
        // changes.
        if (rightRibbonFragment != null) {
            rightRibbonFragment.setPresenter(this);
        }
        if (videoListFragment != null) {
            videoListFragment.setPresenter(this);
        }
    }


    /**
     * Returns page state to before loading: flags cleared, all handler work dropped (pending
     * full-screen switch, resume and player-visible runnables), fragments reset, and title and
     * background cleared.
     */
    protected void resetAll() {
        pageLoaded = false;
        exitExposed = false;
        mHandler.removeCallbacksAndMessages(null);
        if (rightRibbonFragment != null) {
            rightRibbonFragment.reset();
        }
        if (videoListFragment != null) {
            videoListFragment.reset();
        }

        view.setTitle("");
        view.resetPlayerBackground();
    }

    /**
     * Looks up a fragment tagged RIGHT_TAG first, so one restored by the FragmentManager after
     * recreation is reused instead of duplicated; only when none exists is a new one added. When
     * the field is already set, later calls just reset its views.
     */
    private void initRightRibbon() {
        if (rightRibbonFragment == null) {
            rightRibbonFragment = (RightRibbonFragment) getActivity().getSupportFragmentManager().findFragmentByTag("RIGHT_TAG");
            if (rightRibbonFragment == null) {
                Logger2.error("ChildBasePresenter", "RightRibbonFragment initRightRibbon");
                rightRibbonFragment = new RightRibbonFragment();
                rightRibbonFragment.setPresenter(this);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                //先清空容器中的旧视图
                final View view = getActivity().findViewById(R.id.right_view_container);
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).removeAllViews();
                }
                ft.add(R.id.right_view_container, rightRibbonFragment, "RIGHT_TAG");
                // commit, unlike the list fragment's commitAllowingStateLoss, throws if it runs
                // after the activity has saved its state.
                ft.commit();
            } else {
                Logger2.error("ChildBasePresenter", "RightRibbonFragment initRightRibbon found");
                rightRibbonFragment.setPresenter(this);
            }
        } else {
            rightRibbonFragment.resetViews();
        }
    }

    /**
     * Adds the quiz fragment without a tag, so it is never looked up again; on repeat calls it
     * drops old listeners before binding this presenter.
     */
    private void initWatchQuestion() {
        // 初始化答题页面
        if (watchQuestionFragment == null) {
            watchQuestionFragment = new WatchQuestionFragment();
            watchQuestionFragment.setPresenter(this);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.add(R.id.rootView, watchQuestionFragment);
            ft.commit();
        } else {
            watchQuestionFragment.unRegisterListener();
            watchQuestionFragment.setPresenter(this);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        Logger2.debug("ChildBasePresenter", "onScreenModeChange() eventType: " + event.type + " data: " + event.data + "");

        //内部初始化数据时不走大小屏切换逻辑
        String message = event.message;
        // Mode changes raised while the player sets up full screen internally are ignored.
        if ("initFullScreen".equals(message)) {
            return;
        }

        int screenMode = (int) event.data;
        switch (screenMode) {
            case 1:
            case 2:
                switchFullScreen(true);
                break;
            case 0:
                // event.data is cast to int, so it must be a non-null Integer. Modes 1 and 2 enter
                // full screen and 0 returns to small screen; other values are ignored. The star
                // exposure fires only on the first return per page, the more exposure on every
                // return.
                if (!exitExposed) {
                    exitExposed = true;
                    sendStarExposure();
                }
                sendMoreExposure();
                switchFullScreen(false);
                break;
        }
    }
    //曝光more
    private void sendMoreExposure() {
        PlayDetailTracker.utSendExposure("exp_more", "exp_more", PlayDetailTracker.buildTrackParams(mPlayerContext));
    }

    /**
     * 切换到全屏
     *
     * @param fullScreen
     */
    private void switchFullScreen(boolean fullScreen) {
        // Does nothing once the activity is finishing. Blacklisted devices take the delayed
        // stop-and-resume path; others switch at once.
        if (activity != null && !activity.isFinishing()) {
            this.view.getLeftRibbonView();
            if (this.view != null) {
                if (ChildConfig.getInstance().isBlacklistedDevice()) {
                    Logger2.error("ChildBasePresenter", "isBBKNativeCrashDevice");
                    switchFullScreenCompat(fullScreen);
                } else {
                    this.view.switchFullScreen(fullScreen);
                }
            }
        }
    }

    /**
     * 部分设备切换全屏时先停止播放，延迟切换后再恢复播放
     */
    private void switchFullScreenCompat(final boolean fullScreen) {
        // With getPlayer returning null, as in this class, resumePlayPending is cleared and only
        // the delayed switch runs, with no resume afterwards.
        final Player player = getPlayer();
        if (player != null) {
            if (player.isPlaying()) {
                resumePlayPending = true;
                mHandler.removeCallbacks(startPlayRunnable);
            }
            player.stop();
        } else {
            resumePlayPending = false;
        }
        // On these devices playback is stopped first and the screen switch waits 500 ms. If the
        // player was playing, startPlayRunnable is posted after the switch to resume it. Any
        // earlier pending resume is dropped before the stop.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.switchFullScreen(fullScreen);
                    if (player != null && resumePlayPending) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            mHandler.post(startPlayRunnable);
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Replaced on each onResume; onPause cancels the latest one, and resetAll and onDestory drop
     * it with everything else.
     */
    private Runnable playerVisibleRunnable;

    /**
     * Clears resumePlayPending before starting, so a second posted copy does nothing; it rechecks
     * the player and activity because either may have changed during the 500 ms delay.
     */
    private Runnable startPlayRunnable = new Runnable() {
        @Override
        public void run() {
            Player player = getPlayer();
            if (player != null && resumePlayPending && getActivity() != null && !getActivity().isFinishing()) {
                resumePlayPending = false;
                Logger2.error("doBBKAdapter ", "Runnable mHandler mStarRunnale start");
                player.start();
            }
        }
    };

    /**
     * Makes the next on_new_request behave like the first, so handlePlayInfo is skipped for it.
     */
    protected void markFirstRequestPending() {
        isFirstRequest = true;
    }

    /**
     * Drops back to small screen and posts get_page_data_failed carrying a PageDataErrorEvent
     * mapped from the exception code, or from null when there is no exception. Nothing is posted
     * before a player context exists.
     */
    protected void onPageDataFailed(MtopException e) {
        playerInstance.switchToSmallScreen();
        Event returnEvent = new Event("kubus://child/notification/get_page_data_failed");
        PageDataErrorEvent pageDataErrorEvent = PageDataErrorMapper.resolveErrorEvent(e != null ? e.getCode() : null);
        returnEvent.data = pageDataErrorEvent;
        if (mPlayerContext != null) {
            playerInstance.log("ChildBasePresenter", "post event ON_GET_PAGE_INFO_FAILED" + pageDataErrorEvent.toString());
            mPlayerContext.getEventBus().post(returnEvent);
        }

    }

    /**
     * 有第一页数据后 显示 列表
     */
    public void initDetailFragment() {
        // The first call creates the list fragment, caches the mask view and adds the fragment
        // with commitAllowingStateLoss, so the add still goes through if data arrives after state
        // was saved. Later calls refresh its first-page data and visibility.
        if (videoListFragment == null) {
            Logger2.error("ChildBasePresenter", "initDetailFragment 1");
            videoListFragment = new DetailVideoListFragment();
            videoListFragment.setPresenter(this);
            maskView = getActivity().findViewById(R.id.mask_view);
            FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
            ft.add(R.id.bottom_view_container, videoListFragment, "videoList");
            ft.commitAllowingStateLoss();

        } else {
            Logger2.error("ChildBasePresenter", "initDetailFragment 2");
            Logger2.error("ChildBasePresenter", "isSmall=" + ModeManager.isSmallScreen(mPlayerContext) + " ->showOrHide");
            videoListFragment.updateFirstPageData();
            videoListFragment.showOrHide();
        }

    }

    /**
     * 设置背景
     */
    protected void applyPlayerBackground(String color, String background) {
        // 颜色解析失败时使用白色
        int colorInt = Color.WHITE;
        // Example: "FF8800" is prefixed to "#FF8800" before parsing. A null or empty color skips
        // parsing and stays white, and the background value goes to the view unchanged.
        if (!TextUtils.isEmpty(color)) {
            try {
                // The string is parsed as RRGGBB or AARRGGBB hex, with or without a leading '#'.
                // A six-digit value is fully opaque. Anything else falls back to white.
                colorInt = Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException e) {
                // ignore  error
            }
        }
        view.setPlayerBackground(colorInt, background);
    }

    //显示介绍信息
    public void showIntroPanel() {
        // Calls movePlayerView(true) before showing the panel; the base implementation of that
        // call does nothing.
        if (descriptionPanel != null) {
            movePlayerView(true);
            descriptionPanel.show(getActivity());
        }
    }

    /**
     * Makes the left ribbon and intro button visible on every bind and reuses one IntroduceWidget
     * across pages. The star block is shown only when the star, its basic info and a horizontal
     * avatar are all present; otherwise its layout is hidden.
     */
    protected void bindLeftRibbon(final PlayerDetailDTO playerDetailDTO) {
        View leftRibbonView = view.getLeftRibbonView();
        leftRibbonView.setVisibility(View.VISIBLE);

        if (descriptionPanel == null) {
            descriptionPanel = new IntroduceWidget(this);
        }

        View descriptionView = leftRibbonView.findViewById(R.id.introduce_layout);
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showIntroPanel();
                // ut control
                PlayDetailTracker.utControlClick("showdesc.button", "showdesc.button", PlayDetailTracker.buildTrackParams(mPlayerContext));
            }
        });

        final ChildStarDTO cartoonStar = playerDetailDTO.getCartoonStarVo();
        boolean showCartoon = cartoonStar != null && cartoonStar.starBasic != null && !TextUtils.isEmpty(cartoonStar.starBasic.horizontalAvatar);
        if (showCartoon) {
            View cartoonLayout = leftRibbonView.findViewById(R.id.cartoon_layout);
            cartoonLayout.setVisibility(View.VISIBLE);
            TUrlImageView cartoonView = (TUrlImageView) leftRibbonView.findViewById(R.id.cartoon);
            cartoonView.setImageUrl(cartoonStar.starBasic.horizontalAvatar);
            cartoonView.setContentDescription("动画明星 " + cartoonStar.starBasic.name);
            cartoonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is gated on getUri being non-empty, but the target is jumpUrl or
                    // hJumpUrl, chosen by SdkServiceLocator.isXXYK().
                    if (!TextUtils.isEmpty(cartoonStar.getUri())) {
                        String uri;
                        if (SdkServiceLocator.isXXYK()) {
                            uri = cartoonStar.jumpUrl;
                        } else {
                            uri = cartoonStar.hJumpUrl;
                        }

                        // The chosen uri is passed to both IntentUtils.openUriIntent and
                        // RouterUtils.routeTo, then the click is tracked with the star id and
                        // name.
                        IntentUtils.openUriIntent(activity, uri);
                        RouterUtils.routeTo(activity, uri, true);

                        HashMap<String, String> properties = PlayDetailTracker.buildTrackParams(mPlayerContext);
                        properties.put("star_id", cartoonStar.starBasic.id + "");
                        properties.put("star_name", cartoonStar.starBasic.name);
                        PlayDetailTracker.utControlClick("click_star", "click_star", properties);
                    }
                }
            });

        } else {
            View cartoonLayout = leftRibbonView.findViewById(R.id.cartoon_layout);
            cartoonLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 曝光的 UT
     */
    private void sendStarExposure() {
        // Skipped for play lists. The star exposure needs the star and its basic info; the
        // intro-button exposure is sent whenever a first detail exists.
        if (playerInstance.isPlayList()) {
            return;
        }
        PlayerDetailDTO playerDetailDTO = playerInstance.showData.getFirstDetail();
        if (playerDetailDTO != null) {
            ChildStarDTO cartoonStar = playerDetailDTO.getCartoonStarVo();
            if (cartoonStar != null && cartoonStar.starBasic != null) {
                HashMap<String, String> properties = PlayDetailTracker.buildTrackParams(mPlayerContext);
                properties.put("star_id", cartoonStar.starBasic.id + "");
                properties.put("star_name", cartoonStar.starBasic.name);
                PlayDetailTracker.utSendExposure("exp_star", "exp_star", properties);
            }
            // ut control
            PlayDetailTracker.utSendExposure("showdesc.button", "showdesc.button", PlayDetailTracker.buildTrackParams(mPlayerContext));
        }
    }

    /**
     * 点击错误之后触发
     */
    @Subscribe(eventType = "kubus://child/notification/on_error_clicked", priority = 1, threadMode = ThreadMode.POSTING)
    public void onErrorClick(Event event) {
        // Fast repeated clicks are ignored. With a connection it reloads through initData, which
        // always takes the non-skip path; without one it only shows the no-network tip.
        if (!DeviceUtil.isFastClick()) {
            if (DeviceUtil.hasInternet()) {
                playerInstance.log("ChildBasePresenter", "reload");
                initData();
            } else {
                ChildUtils.showTips(R.string.child_tips_no_network);
            }
        }
    }

    /**
     * @param event event
     */
    @Subscribe(eventType = "kubus://child/request/request_need_show_cover")
    public void needShowCover(Event event) {
        // Responds true while the page has not loaded, so the cover is requested until first data
        // or a play list arrives.
        getPlayerContext().getEventBus().response(event, !pageLoaded);
    }

    /**
     * @param event event
     */
    @Subscribe(eventType = "kubus://child/request/request_show_cover_url")
    public void getCoverUrl(Event event) {
        // No vid in the request gives a null response, and so does a missing coreData. A vid with
        // no video found gives "". Example: data 123 becomes "123", and the response is the found
        // video's thumbUrl.
        String vid = null;
        if (event.data != null) {
            vid = String.valueOf(event.data);
            String coverUrl = null;
            if (playerInstance.coreData != null) {
                //order转换
                ChildVideoDTO videoAllRBO = playerInstance.coreData.findVideoByIdOrFirst(vid);
                if (videoAllRBO == null) {
                    coverUrl = "";
                } else {
                    coverUrl = videoAllRBO.thumbUrl;
                }
            }
            getPlayerContext().getEventBus().response(event, coverUrl);
            return;
        }
        getPlayerContext().getEventBus().response(event, null);
    }

    /**
     * 请求结果
     */
    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 0, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        // The first request after start or after markFirstRequestPending skips handlePlayInfo; the
        // title is refreshed on every request.
        if (!isFirstRequest) {
            // 修改播放规则
            handlePlayInfo(event);
        } else {
            isFirstRequest = false;
        }
        updateTitle();
    }

    /**
     * 播放出错 这个是统一
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onError(Event event) {
        // event.data must be a Map with Integer entries what and extra. An extra of 90001 makes
        // the next on_new_request be treated as the first.
        Map map = (Map) event.data;
        Integer errorCode = (Integer) map.get("what");
        Integer errorType = (Integer) map.get("extra");

        if (errorType == 90001) {
            markFirstRequestPending();
        }
        PlayErrorInfo errorInfo = new PlayErrorInfo(null);
        errorInfo.setErrorCode(errorCode);
        errorInfo.setErrorType(errorType);
    }

    /**
     * Always answers true; any exception from responding is printed and swallowed.
     */
    @Subscribe(eventType = "kubus://child/request/request_child_player_data_raw", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRequestChildPlayerDataRaw(Event event) {
        try {

            getPlayerContext().getEventBus().response(event, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers only when a current video exists; otherwise the request gets no response from here.
     */
    @Subscribe(eventType = "kubus://child/request/request_child_player_current_video", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRequestCurrentVideoId(Event event) {
        try {
            if (playerInstance != null && playerInstance.currentVideo != null) {
                getPlayerContext().getEventBus().response(event, playerInstance.currentVideo.videoId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 更新当前视频的标题
    //将此代码用于播放界面的标题设置
    public void updateTitle() {
        // Needs a player with play info, detailUriInfo and coreData, and logs which one is missing
        // before returning.
        playerInstance.log("ChildBasePresenter", "updateTitle");
        Player player = getPlayer();
        if (player == null || player.getPlayVideoInfo() == null) {
            if (player == null) {
                playerInstance.log("ChildBasePresenter", "updateTitle6 layer==null");
            } else {
                playerInstance.log("ChildBasePresenter", "updateTitle7 player.getPlayVideoInfo()==null");
            }
            return;
        }

        StringBuffer title = new StringBuffer();
        if (detailUriInfo == null || playerInstance.coreData == null) {
            if (detailUriInfo == null) {
                playerInstance.log("ChildBasePresenter", "updateTitle4 childDetailUriInfo==null");

            } else {
                playerInstance.log("ChildBasePresenter", "updateTitle5  playerInstance.playerCoreData == null");
            }
            return;
        }

        // Example: show name "A" and video title "B" give "A - B"; for the movie category, or an
        // empty show name, the result is just "B".
        boolean isPlayMovie = "电影".equals(playerInstance.getShowCategory());

        if (!isPlayMovie && !TextUtils.isEmpty(playerInstance.coreData.showName)) {
            title.append(playerInstance.coreData.showName);
        }

        ChildVideoDTO videoAllRBO = playerInstance.currentVideo;
        if (videoAllRBO == null) {
            playerInstance.log("ChildBasePresenter", "updateTitle3 videoAllRBO==null");
            return;
        }

        // The separator is added only when a show name is already in the buffer.
        if (!TextUtils.isEmpty(title)) {
            title.append(" - ");
        }
        title.append(videoAllRBO.title);
        String faxtTitle = title.toString();
        playerInstance.log("ChildBasePresenter" + "", "updateTitle2 " + faxtTitle);
        view.setTitle(faxtTitle);
    }

    /**
     * event.data must be a HashMap; without a play_video_info entry nothing changes. Quality level
     * 9 is set only when getPlayer reports a VIP video, hasRelatedApp is false and the screen is
     * full.
     */
    private void handlePlayInfo(Event event) {
        HashMap data = (HashMap) event.data;
        PlayVideoInfo playVideoInfo = (PlayVideoInfo) data.get("play_video_info");
        if (playVideoInfo == null) {
            return;
        }
        if (ChildPlayerUtil.isVipVideo(getPlayer())) {
            if (!hasRelatedApp(playVideoInfo.vid) && ModeManager.isFullScreen(mPlayerContext)) {
                playVideoInfo.setQualityLevel(9);
            }
        }
    }

    /**
     * The isRegistered check avoids a second unregister, for example when onDestory follows an
     * explicit call.
     */
    public void unregisterEventBus() {
        if (mPlayerContext != null && mPlayerContext.getEventBus().isRegistered(this)) {
            mPlayerContext.getEventBus().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("ChildBasePresenter", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Request 1004 hides the question fragment and posts a player completion event with
        // message fromWatch instead of forwarding the result; every other request goes to the
        // player.
        if (requestCode == 1004) {
            if (watchQuestionFragment != null) {
                watchQuestionFragment.hideView();
            }
            //通知播放完成
            Event event = new Event("kubus://player/notification/on_player_completion");
            event.message = "fromWatch";
            getPlayerContext().getEventBus().post(event);
        } else {
            playerInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public PlayerContext getPlayerContext() {
        return mPlayerContext;
    }

    /**
     * Marks the page as foreground and forwards resume to the player before resuming the play
     * flow.
     */
    @Override
    public void onResume() {
        isOnResume = true;
        playerInstance.onResume();
        playerInstance.log("ChildBasePresenter", "onResume");
        final ChildPlayFlow flow = playerInstance.getPlayFlow();
        if (flow != null) {
            flow.onResume();
            // Ten seconds after resume, the source page is refreshed and the flow is told the
            // player is visible. onPause, resetAll and onDestory cancel this if it has not yet run.
            mHandler.removeCallbacks(playerVisibleRunnable);
            playerVisibleRunnable = new Runnable() {
                @Override
                public void run() {
                    updatePlaybackSpm(flow);
                    flow.onPlayerVisible();
                }
            };
            mHandler.postDelayed(playerVisibleRunnable, 10000);
        }
    }

    @Override
    public void onPause() {
        isOnResume = false;
        playerInstance.onPause();
        playerInstance.log("ChildBasePresenter", "onPause");
        // mHandler is null after onDestory, hence the check here.
        if (mHandler != null) {
            mHandler.removeCallbacks(playerVisibleRunnable);
        }
        final ChildPlayFlow flow = playerInstance.getPlayFlow();
        if (flow != null) {
            updatePlaybackSpm(flow);
            flow.onPause();
        }
    }

    /**
     * Only a ChildBaseActivity carries spmFrom; its first two segments are set through the static
     * ChildPlayFlow.setFromPage, not on the given flow.
     */
    private void updatePlaybackSpm(ChildPlayFlow flow) {
        Activity activity = getActivity();
        if (activity instanceof ChildBaseActivity) {
            ChildPlayFlow.setFromPage(SpmSegmentParser.getFirstTwoSegments(((ChildBaseActivity) activity).spmFrom));
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        playerInstance.onWindowFocusChanged(hasFocus);
    }

    @Override
    public String getSpm() {
        return PlayDetailTracker.pagePlayDetail;
    }

    /**
     * vid is always put; showid is added only when detailUriInfo exists.
     */
    @Override
    public HashMap<String, String> getUtProperties() {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("vid", playerInstance.getCurrentVid());
        if (detailUriInfo != null) {
            properties.put("showid", detailUriInfo.getShowId());
        }
        return properties;
    }

    /**
     * showIntroPanel calls this with true; here it does nothing, and any movement depends on a
     * subclass override.
     */
    @Override
    public void movePlayerView(boolean entry) {

    }

    /**
     * Drops every pending runnable and nulls the handler, then unregisters from the bus and drops
     * the context, so getPlayerContext returns null afterwards.
     */
    @Override
    public void onDestory() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        unregisterEventBus();
        mPlayerContext = null;
    }
    /**
     * Returns isWatchLearn of the first show detail. Play lists and a missing detail give false,
     * because the instanceof test also rejects null. The vid argument is not read.
     */
    @Override
    public boolean hasRelatedApp(String vid) {
        if (playerInstance.isPlayList()) {
            return false;
        }
        PlayerDetailDTO playerDetailDTO = playerInstance.showData.getFirstDetail();
        if (playerDetailDTO instanceof PlayerDetailDTO) {
            return playerDetailDTO.isWatchLearn;
        }
        return false;
    }

    /**
     * True only when getCacheFragment returns a fragment, which in this class is never.
     */
    @Override
    public boolean cacheEnabled() {
        return getCacheFragment() != null;
    }

    public Fragment getCacheFragment() {
        return null;
    }

    @Override
    public void onViewCreate() {
    }

    @Override
    public void onViewDestroy() {
    }

    @Override
    public String getCurrentVideoId() {
        return playerInstance.getCurrentVid();
    }

    @Override
    public String getPageName() {
        return "Page_Xkid_Playdetail";
    }

    @Override
    public ChildVideoPlayer getPlayerInstance() {
        return playerInstance;
    }

    @Override
    public void showCachePanel() {
    }

    @Override
    public void hideCachePanel() {
    }

    /**
     * 下载专用 处理 状态
     */
    protected void onDownloadDataLoaded() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Returns null here; a subclass must override it before title updates, VIP quality handling
     * and the full-screen resume can act on a player.
     */
    @Override
    public Player getPlayer() {
        return null;
    }
}
