/*
 * Runs a learn-while-watching player page. It loads the show's page data through PlayerLoader,
 * starts the first video, and for each new play request fetches that video's word list and binds
 * it, grouped by learning level, to the word panel. The word list and a subtitle highlight
 * document downloaded through XcdnEngine meet in filterBypassJson. That method keeps only the
 * selected level's words and sends the trimmed JSON to the subtitle plugin. The plugin's parse
 * result then fills wordSeekTimes, so tapping a word can seek to it. Events come in and go out on
 * the PlayerContext kubus bus, per-video state is cleared on every new play request and in
 * resetAll, and one Handler carries the delayed work that resetAll, onPause and onDestory cancel.
 */
package com.yc.module.player.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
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
import com.yc.module.player.data.VipLevelList;
import com.yc.module.player.data.loader.ILoaderCallback;
import com.yc.module.player.data.loader.PlayerLoader;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.error.PageDataErrorEvent;
import com.yc.module.player.error.PageDataErrorMapper;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.interfaces.IChildPlayerLearnPresenter;
import com.yc.module.player.interfaces.IChildPlayerLearnView;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.util.PlayAudioUtil;
import com.yc.module.player.widget.ChildLearnSeriesWidget;
import com.yc.module.player.widget.ChildPlayerLearnWidget;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.learn.LearnLevel;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.business.play.ChildPlayFlow;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.business.service.IKennelErrorMonitorService;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.SpmSegmentParser;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.phone.xcdn.api.IXcdnCallback2;
import com.youku.phone.xcdnengine.XcdnEngine;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.error.PlayErrorInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class ChildLearnBasePresenter implements IChildPlayerLearnPresenter, PlayAudioUtil.IPlayAudioCallback {
    /**
     * Methods here begin by checking this field. When AndroidInstantRuntime.support accepts it for
     * the method's own string id, the call and its arguments go to ipc$dispatch and the local body
     * is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Static, so it is shared by every presenter instance in the process. It is incremented on
     * each onCreate and onNewIntent and is never decremented or reset in this class.
     */
    public static int sessionCount;
    /**
     * Created once in the constructor and used only for subtitle-document downloads. The task in
     * flight is tracked by downloadTaskId.
     */
    private final XcdnEngine xcdnEngine;

    protected PlayerContext mPlayerContext;
    /**
     * 首页是否加载完毕
     */
    protected boolean firstPageLoaded;
    protected IChildPlayerLearnView view;
    protected ChildBaseActivity activity;
    protected ChildVideoPlayer playerInstance;
    protected DetailUriInfo childDetailUriInfo;
    /**
     * Created in the constructor with a callback that routes page results to handleFirstPageResult
     * and word-list results to setLearnWords.
     */
    PlayerLoader playerLoader;
    /**
     * True until the first on_new_request event arrives; that first request skips
     * filterNewRequest. It is set back to true only through resetFirstRequest, which onError calls
     * for one specific error extra code.
     */
    private boolean firstRequest = true;
    /**
     * Raw UTF-8 text of the last downloaded subtitle highlight document. filterBypassJson parses a
     * copy on each call and never writes the trimmed result back, so a later level change can
     * filter again from the full document.
     */
    private String bypassJson;
    /**
     * Holds at most one pronunciation player. OnWordPlayClick cancels and releases the old one
     * before creating a new one, and onDestory releases whichever is current.
     */
    private PlayAudioUtil playAudioUtil;
    private ChildPlayerLearnWidget learnWordWidget;
    private ChildLearnSeriesWidget playerWicket;
    /**
     * Id of the current XcdnEngine download, or -1 before any download has started. A non-negative
     * value is cancelled before a new download starts, and again in resetAll and onDestory.
     */
    private long downloadTaskId = -1;

    /**
     * Words for the current video, across all levels. setLearnWords replaces the contents, and
     * onNewRequest and resetAll clear them. The list object itself is never replaced.
     */
    private final ArrayList<LearnWordQuery> learnWords = new ArrayList<>();
    /**
     * Maps a word id string to the "from" offset read from the subtitle plugin's parse result.
     * OnWordClick uses it as the seek time.
     */
    private final HashMap<String, Integer> wordSeekTimes = new HashMap<>();

    private Handler mHandler;
    /**
     * One-shot gate for filterBypassJson(true). Whichever of word-list arrival or subtitle
     * download completes second runs the filter; after that, only calls with false, such as a
     * level change, run it again.
     */
    private boolean highlightDone = false;
    /**
     * Set when a playing player is stopped for a delayed full-screen switch. Both the delayed
     * switch and resumePlayerRunnable require it before restarting playback.
     */
    private boolean resumePlayerPending = false;
    /**
     * The pending 10-second play-visible report. It is kept in a field so onResume and onPause can
     * remove exactly this callback.
     */
    private Runnable playVisibleRunnable;

    private Runnable resumePlayerRunnable = new Runnable() {
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16473")) {
                ipChange.ipc$dispatch("16473", new Object[]{this});
                return;
            }
            Player player = getPlayer();
            // The flag is cleared before start(), so a second post of this runnable does not start
            // the player again. Nothing happens once the activity is finishing.
            if (player != null && resumePlayerPending
                    && getActivity() != null && !getActivity().isFinishing()) {
                resumePlayerPending = false;
                Logger2.error("doBBKAdapter ", "Runnable mHandler mStarRunnale start");
                player.start();
            }
        }
    };

    /**
     * view.getActivity() must already return a live activity, because its intent is parsed
     * immediately below. The Handler is created on the calling thread's looper, so the presenter
     * must be built on a thread that has one, normally the main thread.
     */
    public ChildLearnBasePresenter(IChildPlayerLearnView view) {
        this.view = view;
        activity = view.getActivity();
        mHandler = new Handler();
        childDetailUriInfo = DetailUriInfo.parseIntent(getActivity().getIntent());
        playerInstance = PlayerInstanceManager.getVideoPlayerInstance();

        learnWordWidget = new ChildPlayerLearnWidget(this, getActivity());
        playerWicket = new ChildLearnSeriesWidget(this, getActivity());

        // needCallback stops the loader's results once the activity is gone. Of the callbacks
        // below, only onShow and onLearnWordData do local work; the others do nothing beyond the
        // dispatch check.
        playerLoader = new PlayerLoader(playerInstance, new ILoaderCallback() {
            @Override
            public boolean needCallback() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16450")) {
                    return ((Boolean) ipChange.ipc$dispatch("16450", new Object[]{this})).booleanValue();
                } else if (activity == null || activity.isFinishing()) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onDownloadData(Result<VideoListDTO> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16454")) {
                    ipChange.ipc$dispatch("16454", new Object[]{this, result});
                }
            }

            @Override
            public void onPlayListGet() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16463")) {
                    ipChange.ipc$dispatch("16463", new Object[]{this});
                }
            }

            @Override
            public void onPurchaseData(Result<Boolean> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16465")) {
                    ipChange.ipc$dispatch("16465", new Object[]{this, result});
                }
            }

            @Override
            public void onShow(Result<PageDto<PlayerDetailDTO>> pageDtoResult, int code, boolean localOrCache,
                               MtopException mtopException) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16467")) {
                    ipChange.ipc$dispatch("16467", new Object[]{this, pageDtoResult, Integer.valueOf(code),
                            Boolean.valueOf(localOrCache), mtopException});
                } else if (activity == null || activity.isFinishing()) {
                } else {
                    // Results that arrive after the activity has started finishing are dropped
                    // here, on top of the needCallback guard.
                    handleFirstPageResult(pageDtoResult, mtopException);
                }
            }

            @Override
            public void onLessonData(Result<LessonQuery> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16461")) {
                    ipChange.ipc$dispatch("16461", new Object[]{this, result});
                }
            }

            @Override
            public void onLearnWordData(Result<ArrayList<LearnWordQuery>> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16458")) {
                    ipChange.ipc$dispatch("16458", new Object[]{this, result});
                } else if (result != null && result.isSuccess && result.getData() != null) {
                    setLearnWords(result.getData());
                } else {
                    learnWordWidget.setError();
                }
            }
        }, true);
        playerLoader.setRefreshing(childDetailUriInfo.isFromYouku());
        // A play flow passed in through the intent is kept as is. Only when none came in is a new
        // one created and started here.
        if (childDetailUriInfo.flow == null) {
            childDetailUriInfo.flow = new ChildPlayFlow();
            childDetailUriInfo.flow.start();
        }
        playerInstance.setPendingKey("en");

        // The engine is built on the application context rather than the activity instance.
        xcdnEngine = new XcdnEngine(activity.getApplicationContext(), false);
    }

    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16634")) {
            ipChange.ipc$dispatch("16634", new Object[]{this});
            return;
        }
        // Does nothing when no activity is set. handleFirstPageResult calls this for each kind of
        // empty page data.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * On null or empty data, learnWords is not touched and the level panel is rebuilt without
     * switching levels. Otherwise the words replace learnWords, the panel loading state follows
     * LearnManager.isEnabled(), and the level auto-switch runs. Highlight filtering is then tried,
     * which only proceeds if the subtitle document has already arrived.
     */
    private void setLearnWords(ArrayList<LearnWordQuery> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16687")) {
            ipChange.ipc$dispatch("16687", new Object[]{this, data});
        } else if (data == null || data.isEmpty()) {
            updateLearnLevels(false);
        } else {
            learnWords.clear();
            learnWords.addAll(data);
            this.learnWordWidget.setLoading(LearnManager.isEnabled());
            updateLearnLevels(true);
            filterBypassJson(true);
        }
    }

    /**
     * Counts the words per level, collects the words of the selected level and binds both to the
     * word panel. With isAutoSwitchLevel, an empty selected level is replaced by the first level,
     * in LearnManager order, that has words. A non-zero count is also pushed to LearnManager and
     * posted as an on_learn_level_status event.
     */
    private void updateLearnLevels(boolean isAutoSwitchLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16942")) {
            ipChange.ipc$dispatch("16942", new Object[]{this, Boolean.valueOf(isAutoSwitchLevel)});
            return;
        }
        List<LearnLevel> levels = LearnManager.getLevels();
        LearnLevel selected = LearnManager.getSelectedLevel();

        ArrayList<LearnWordQuery> selectedQueries = new ArrayList<>();
        // Without levels or without a selected level, the panel is not bound at all and no event
        // is posted.
        if (!ListUtil.isEmpty(levels) && selected != null) {
            // word count per level id
            HashMap<Object, Integer> map = new HashMap<>();
            int selectedCount = 0;

            for (LearnWordQuery query : learnWords) {
                Integer c = map.get(query.levelId);
                if (c == null) {
                    map.put(query.levelId, 1);
                } else {
                    map.put(query.levelId, c + 1);
                }

                // On this first pass, selectedQueries collects only the selected level's words.
                // The auto-switch branch below runs only when this pass found none, so it never
                // adds to a non-empty list.
                if (selected.levelId == query.levelId) {
                    selectedCount++;
                    selectedQueries.add(query);
                }
            }

            // Example: learnWords has level ids 2, 2 and 3, the selected level is 1, and the
            // levels are [1, 2, 3]. Then map = {2:2, 3:1} and selectedCount = 0. Level 1 has no
            // entry and is deselected. Level 2 has 2 words, so selectedCount becomes 2, its two
            // words are added, 2 is saved as the selected level, and it is marked selected. Level
            // 3 is deselected because selectedCount is no longer 0.
            if (isAutoSwitchLevel) {
                if (selectedCount == 0) {
                    // switch to the first level that has words
                    for (LearnLevel level : levels) {
                        Integer size = map.get(level.levelId);
                        // Once a level has been picked, selectedCount is non-zero, so every later
                        // level is marked unselected even if it has words.
                        if (selectedCount == 0 && size != null && size > 0) {
                            selectedCount = size;

                            for (LearnWordQuery query : learnWords) {
                                if (level.levelId == query.levelId) {
                                    selectedQueries.add(query);
                                }
                            }
                            LearnManager.saveSelectedLevel(level.levelId);
                            level.selected = true;
                        } else {
                            level.selected = false;
                        }
                    }
                }
            }

            // One entry per level, in LearnManager order. A level with no words gets count 0.
            // Continuing the example above: (1,0), (2,2), (3,1), with level 2 selected.
            VipLevelList vipLevelList = new VipLevelList();
            for (LearnLevel level : levels) {
                Integer size = map.get(level.levelId);
                vipLevelList.levels.add(new VipLevelList.VipLevel(level.levelId, size == null ? 0 : size, level.levelCn,
                        level.selected));
            }

            learnWordWidget.bindData(vipLevelList, selectedQueries);
            // With zero words in the selected level, the panel is still bound but LearnManager and
            // the listeners keep their previous count. onNewRequest posts "0" for each new video.
            if (selectedCount > 0) {
                LearnManager.getInstance().setIndex(selectedCount);
                Event event = new Event("kubus://child/notification/on_learn_level_status");
                HashMap<String, String> eventData = new HashMap<>();
                eventData.put("word_count", String.valueOf(selectedCount));
                event.data = eventData;
                if (mPlayerContext != null) {
                    mPlayerContext.getEventBus().post(event);
                }
            }
        }
    }

    /**
     * firstPageLoaded is set on any successful response, before the data is checked, so
     * needShowCover stops asking for a cover even when the page then finishes. Null data, null
     * inner data and an empty videoList each close the page; only the empty videoList is also
     * reported to the error monitor. A failed response goes to handlePageDataError instead.
     */
    private void handleFirstPageResult(Result<PageDto<PlayerDetailDTO>> pageDtoResult, MtopException mtopException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16684")) {
            ipChange.ipc$dispatch("16684", new Object[]{this, pageDtoResult, mtopException});
            return;
        }
        playerInstance.log("ChildLearnBasePresenter", "handleFirstPageOnShow");
        if (pageDtoResult.isSuccess) {
            firstPageLoaded = true;
            if (pageDtoResult.getData() == null) {
                playerInstance.log("ChildLearnBasePresenter", "pageDtoResult.getData is null so finish");
                finish();
            } else if (pageDtoResult.getData().data == null) {
                playerInstance.log("ChildLearnBasePresenter", "pageDtoResult.getData().dat is null so finish");
                finish();
            } else if (ListUtil.isEmpty(pageDtoResult.getData().data.videoList)) {
                playerInstance.log("ChildLearnBasePresenter", "pageDtoResult-videoList is null so finish");
                ((IKennelErrorMonitorService) ServiceManager.getService(IKennelErrorMonitorService.class))
                        .reportPlayerPageKernelErrorMonitor(
                                "Player.handleFirstPageOnShow", "videoList is null");
                finish();
            } else {
                // Plays the first video from the player's core data, applies the page colour and
                // background, and hands the full video list to the series panel.
                playerInstance.playVideo(playerInstance.coreData.getFirstVideo(), true);
                applyPlayPageColor(pageDtoResult.getData().data.playPageColor,
                        pageDtoResult.getData().data.playBackgroundPic);
                playerWicket.setVideoList(playerInstance.coreData.videoList);
            }
        } else {
            handlePageDataError(mtopException);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16757")) {
            ipChange.ipc$dispatch("16757", new Object[]{this, savedInstanceState});
            return;
        }
        // The player must be set up before page data is requested, because the loader result goes
        // straight to playerInstance.
        initPlayer();
        sessionCount++;
        // loadPageData passes nothing on to requestShowPage, so a restored activity sends the same
        // full-data request as a fresh one.
        loadPageData(savedInstanceState != null);
        PlayTimingCache.fromActivityCreate = true;
        // cacheCleared is true only for a fresh launch, where savedInstanceState is null.
        // fromActivityCreate lets onNewIntent mark later loads as not coming from creation.
        PlayTimingCache.cacheCleared = savedInstanceState == null;
        // Learn mode is switched on at every page creation, whatever was chosen on the previous
        // page.
        LearnManager.setEnabled(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16819")) {
            ipChange.ipc$dispatch("16819", new Object[]{this, intent});
            return;
        }
        // Cancels handler work and the subtitle download and clears word state before the new
        // intent is parsed, so results for the old show do not touch the new one. firstRequest is
        // not reset here.
        resetAll();
        childDetailUriInfo = DetailUriInfo.parseIntent(intent);
        initPlayer();
        sessionCount++;
        initData();
        PlayTimingCache.fromActivityCreate = false;
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16698")) {
            ipChange.ipc$dispatch("16698", new Object[]{this});
            return;
        }
        loadPageData(false);
    }

    /**
     * The restore flag does not change the request: both paths load the full show data.
     */
    private void loadPageData(boolean restore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16700")) {
            ipChange.ipc$dispatch("16700", new Object[]{this, Boolean.valueOf(restore)});
            return;
        }
        requestShowPage();
    }

    private void requestShowPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16706")) {
            ipChange.ipc$dispatch("16706", new Object[]{this});
            return;
        }

        // Loads the full page data for the intent's show id. The result comes back through onShow
        // in the loader callback.
        playerLoader.loadFullDataWithTag(childDetailUriInfo.getShowId(), null);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending item on this handler. That covers a
     * pending resume, the play-visible report, a delayed full-screen switch and a posted subtitle
     * result, so none of them run against the next show. The pronunciation player is not released
     * here.
     */
    protected void resetAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16885")) {
            ipChange.ipc$dispatch("16885", new Object[]{this});
            return;
        }
        firstPageLoaded = false;
        mHandler.removeCallbacksAndMessages(null);

        if ((xcdnEngine != null) && (downloadTaskId >= 0)) {
            xcdnEngine.cancelDownload(downloadTaskId);
        }
        this.view.setTitle("");
        this.view.resetPlayerBackground();

        this.bypassJson = null;
        this.learnWords.clear();
        this.wordSeekTimes.clear();
        this.highlightDone = false;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}
            , priority = 1, threadMode = ThreadMode.MAIN)
    public void onScreenModeChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16855")) {
            ipChange.ipc$dispatch("16855", new Object[]{this, event});
            return;
        }
        Logger2.debug("ChildLearnBasePresenter", "onScreenModeChange() eventType: " + event.type + " data: " + event.data);
        // The initial full-screen notification is ignored. After that, data 1 and 2 both mean full
        // screen and hide the controls and both panels, 0 means small screen and shows the
        // controls, and any other value does nothing.
        if ("initFullScreen".equals(event.message)) {
            return;
        }
        switch ((Integer) event.data) {
            case 1:
                switchFullScreen(true);
                this.view.onHideControl();

                this.hidePlayerWicket();
                this.hidePlayerSeriesWicket();
                break;
            case 2:
                switchFullScreen(true);
                this.view.onHideControl();

                this.hidePlayerWicket();
                this.hidePlayerSeriesWicket();
                break;
            case 0:
                switchFullScreen(false);
                this.view.onShowControl();

                break;
        }
    }

    /**
     * 显示词汇列表
     */
    @Subscribe(eventType = {"kubus://child/request/need_show_learn_widget"}
            , priority = 1, threadMode = ThreadMode.MAIN)
    public void needShowLearnWidget(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16725")) {
            ipChange.ipc$dispatch("16725", new Object[]{this, event});
            return;
        }
        // The event data is cast to String and passed through to showPlayerWicket unchanged.
        showPlayerWicket((String) event.data);
    }

    @Subscribe(eventType = {"kubus://child/request/need_show_learn_series_widget"}
            , priority = 1, threadMode = ThreadMode.MAIN)
    public void needShowLearnSeriesWidget(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16721")) {
            ipChange.ipc$dispatch("16721", new Object[]{this, event});
            return;
        }
        showPlayerSeriesWicket();
    }

    private void switchFullScreen(boolean fullScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16917")) {
            ipChange.ipc$dispatch("16917", new Object[]{this, Boolean.valueOf(fullScreen)});
            return;
        }
        // Does nothing once the activity is finishing or the view is gone. Devices on the
        // ChildConfig blacklist take the stop-then-switch path instead of switching directly.
        if ((activity != null) && (!activity.isFinishing()) && view != null) {
            if (ChildConfig.getInstance().isBlacklistedDevice()) {
                Logger2.error("ChildLearnBasePresenter", "isBBKNativeCrashDevice");
                switchFullScreenWithPause(fullScreen);
            } else {
                this.view.switchFullScreen(fullScreen);
            }
        }
    }

    /**
     * If the player is playing, it is marked for resume and stopped. After 500 ms the view
     * switches, and if a resume is still pending and the activity is alive, resumePlayerRunnable
     * is posted to start the player again. With no player the pending flag is cleared and only the
     * switch runs. A player that was not playing leaves the flag as it was.
     */
    private void switchFullScreenWithPause(boolean fullScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16622")) {
            ipChange.ipc$dispatch("16622", new Object[]{this, Boolean.valueOf(fullScreen)});
            return;
        }
        Player player = getPlayer();
        if (player != null) {
            if (player.isPlaying()) {
                resumePlayerPending = true;
                // This drops only an earlier pending resume.
                mHandler.removeCallbacks(resumePlayerRunnable);
            }
            player.stop();
        } else {
            resumePlayerPending = false;
        }

        // The delayed task uses the player captured when this method was called, not a fresh
        // getPlayer() result.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16476")) {
                    ipChange.ipc$dispatch("16476", new Object[]{this});
                    return;
                }
                if (view != null) {
                    view.switchFullScreen(fullScreen);

                    if ((player != null) && resumePlayerPending
                            && getActivity() != null && !getActivity().isFinishing()) {
                        mHandler.post(resumePlayerRunnable);
                    }
                }
            }
        }, 500);
    }

    protected void resetFirstRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16752")) {
            ipChange.ipc$dispatch("16752", new Object[]{this});
            return;
        }
        // Makes the next on_new_request skip filterNewRequest, the same as the very first request.
        firstRequest = true;
    }

    protected void handlePageDataError(MtopException mtopException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16901")) {
            ipChange.ipc$dispatch("16901", new Object[]{this, mtopException});
            return;
        }
        // The player is forced to small screen before the failure event is posted.
        playerInstance.switchToSmallScreen();

        Event event = new Event("kubus://child/notification/get_page_data_failed");
        // A null exception gives a null code to the mapper. The event is posted only when a player
        // context is set; otherwise the failure is not reported on the bus.
        PageDataErrorEvent data = PageDataErrorMapper.resolveErrorEvent(null != mtopException ?
                mtopException.getCode() : null);
        event.data = data;
        if (mPlayerContext != null) {
            playerInstance.log("ChildLearnBasePresenter", "post event ON_GET_PAGE_INFO_FAILED" + data.toString());
            mPlayerContext.getEventBus().post(event);
        }
    }

    /**
     * 设置播放页背景色与背景图
     *
     * @param playPageColor
     * @param playBgUrl
     */
    protected void applyPlayPageColor(String playPageColor, String playBgUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16889")) {
            ipChange.ipc$dispatch("16889", new Object[]{this, playPageColor, playBgUrl});
            return;
        }

        // A missing or unparsable color leaves -1. The string is read as RRGGBB or AARRGGBB hex,
        // with or without a leading "#"; a six-digit value is fully opaque.
        int backgroundColor = -1;
        if (!TextUtils.isEmpty(playPageColor)) {
            try {
                //16进制颜色值
                backgroundColor = Color.parseColor(playPageColor.startsWith("#") ? playPageColor : "#" + playPageColor);
            } catch (IllegalArgumentException e) {
            }
        }
        // The background URL is passed even when the colour string is missing or invalid, in which
        // case the colour stays -1.
        this.view.setPlayerBackground(backgroundColor, playBgUrl);
    }

    /**
     * 显示面板：词汇列表
     */
    public void showLearnPanel(String spmAB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16905")) {
            ipChange.ipc$dispatch("16905", new Object[]{this, spmAB});
            return;
        }
        if (learnWordWidget != null) {
            // spmAB is passed through to the word panel with the current activity.
            learnWordWidget.show(getActivity(), spmAB);
        }
    }

    /**
     * 隐藏面板：词汇表
     */
    public void hideLearnPanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16693")) {
            ipChange.ipc$dispatch("16693", new Object[]{this});
            return;
        }
        if (learnWordWidget != null) {
            learnWordWidget.hide();
        }
    }

    /**
     * 显示面板 ： 列表
     */
    public void showWicket() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16909")) {
            ipChange.ipc$dispatch("16909", new Object[]{this});
            return;
        }
        if (playerWicket != null) {
            // The series panel is shown on the current activity.
            playerWicket.show(getActivity());
        }
    }

    /**
     * 隐藏面板 ： 列表
     */
    public void hideWicket() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16696")) {
            ipChange.ipc$dispatch("16696", new Object[]{this});
            return;
        }
        if (playerWicket != null) {
            playerWicket.hide();
        }
    }

    @Subscribe(eventType = {"kubus://child/notification/on_error_clicked"}
            , priority = 1, threadMode = ThreadMode.MAIN)
    public void onErrorClick(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16771")) {
            ipChange.ipc$dispatch("16771", new Object[]{this, event});
            return;
        }
        // Rapid repeat taps are ignored. Without a network connection, only a tip is shown and no
        // request is sent.
        if (DeviceUtil.isFastClick()) {
            return;
        }

        if (DeviceUtil.hasInternet()) {
            playerInstance.log("ChildLearnBasePresenter", "reload");
            // initData reloads the whole page data, not just the word list.
            initData();
        } else {
            ChildUtils.showTips(R.string.child_tips_no_network);
        }
    }

    @Override
    public PlayerLoader getPlayerLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16666")) {
            return (PlayerLoader) ipChange.ipc$dispatch("16666", new Object[]{this});
        }
        return playerLoader;
    }

    @Subscribe(eventType = {"kubus://child/request/request_need_show_cover"})
    public void needShowCover(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16715")) {
            ipChange.ipc$dispatch("16715", new Object[]{this, event});
            return;
        }
        // Answers true until the first page data has loaded successfully. resetAll sets
        // firstPageLoaded back to false, so covers are requested again for a new intent.
        getPlayerContext().getEventBus().response(event, !firstPageLoaded);
    }

    @Subscribe(eventType = {"kubus://child/request/request_show_cover_url"})
    public void getCoverUrl(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16641")) {
            ipChange.ipc$dispatch("16641", new Object[]{this, event});
            return;
        }
        // The reply is null when the event has no data or core data is missing. It is "" when no
        // video matches the id, and the video's thumbUrl otherwise. Any non-null data is turned
        // into the id by string concatenation.
        String url = null;
        if (event.data != null) {
            String vid = event.data + "";
            if (this.playerInstance.coreData != null) {
                ChildVideoDTO videoDTO = this.playerInstance.coreData.findVideoById(vid);
                url = videoDTO == null ? "" : videoDTO.thumbUrl;
            }
        }
        getPlayerContext().getEventBus().response(event, url);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request"},
            priority = 1, threadMode = ThreadMode.MAIN)
    public void onNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16821")) {
            ipChange.ipc$dispatch("16821", new Object[]{this, event});
            return;
        }
        // The first request of a session passes through untouched; later ones may get their
        // quality changed by filterNewRequest.
        if (!firstRequest) {
            filterNewRequest(event);
        } else {
            firstRequest = false;
        }

        updateTitle();

        // Word state is cleared before the new word list is requested, so a late subtitle or word
        // result for the previous video has no old words to match against.
        bypassJson = null;
        learnWords.clear();
        wordSeekTimes.clear();
        highlightDone = false;

        // Tells listeners the word count is 0 until updateLearnLevels posts the new video's count.
        if (mPlayerContext != null) {
            Event levelEvent = new Event("kubus://child/notification/on_learn_level_status");
            HashMap<String, String> data = new HashMap<>();
            data.put("word_count", "0");
            levelEvent.data = data;
            mPlayerContext.getEventBus().post(levelEvent);
        }

        // Requests the word list for the now-current video. The reply arrives through
        // onLearnWordData and then setLearnWords.
        playerLoader.loadLearnWords(playerInstance.getCurrentVid(), "learnByWatch");
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_error"},
            priority = 1, threadMode = ThreadMode.MAIN)
    public void onError(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16764")) {
            ipChange.ipc$dispatch("16764", new Object[]{this, event});
            return;
        }
        Map<String, Object> errorInfo = (Map<String, Object>) event.data;
        Integer what = (Integer) errorInfo.get("what");
        Integer extra = (Integer) errorInfo.get("extra");
        // Only this extra code resets firstRequest, so the next play request skips
        // filterNewRequest.
        if (extra.intValue() == 90001) {
            resetFirstRequest();
        }
        PlayErrorInfo playErrorInfo = new PlayErrorInfo(null);
        playErrorInfo.setErrorCode(what);
        playErrorInfo.setErrorType(extra);
    }


    @Subscribe(eventType = {"kubus://child/request/request_child_player_current_video"},
            priority = 1, threadMode = ThreadMode.POSTING)
    public void onRequestCurrentVideoId(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16847")) {
            ipChange.ipc$dispatch("16847", new Object[]{this, event});
            return;
        }
        // POSTING runs the handler on the thread that posts the request. No reply is sent when
        // there is no current video, and any exception is printed rather than passed on.
        try {
            if ((playerInstance != null) && (playerInstance.currentVideo != null)) {
                getPlayerContext().getEventBus().response(event, playerInstance.currentVideo.videoId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "showName - videoTitle", or just the video title when the show name is empty or the
     * category equals the literal tested below. Example: showName "Farm", video "Ep 3" gives "Farm
     * - Ep 3". Nothing is set when getPlayer() or its PlayVideoInfo is null, and in this class
     * getPlayer() returns null unless a subclass overrides it.
     */
    public void updateTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16963")) {
            ipChange.ipc$dispatch("16963", new Object[]{this});
            return;
        }
        playerInstance.log("ChildLearnBasePresenter", "updateTitle");
        Player player = getPlayer();
        if ((player == null) || (player.getPlayVideoInfo() == null)) {
            if (player == null) {
                playerInstance.log("ChildLearnBasePresenter", "updateTitle6 layer==null");
            } else {
                playerInstance.log("ChildLearnBasePresenter", "updateTitle7 player.getPlayVideoInfo()==null");
            }
            return;
        }

        StringBuffer title = new StringBuffer();
        if ((childDetailUriInfo == null) || (playerInstance.coreData == null)) {
            if (childDetailUriInfo == null) {
                playerInstance.log("ChildLearnBasePresenter", "updateTitle4 childDetailUriInfo==null");
            } else {
                playerInstance.log("ChildLearnBasePresenter", "updateTitle5  playerInstance.playerCoreData == null");
            }
            return;
        }

        if (!"电影".equals(playerInstance.getShowCategory()) && !TextUtils.isEmpty(playerInstance.coreData.showName)) {
            title.append(playerInstance.coreData.showName);
        }
        ChildVideoDTO childVideo = this.playerInstance.currentVideo;
        if (childVideo != null) {
            // The separator is added only when a show name was appended, so a title never starts
            // with " - ".
            if (!TextUtils.isEmpty(title)) {
                title.append(" - ");
            }

            String sTitle = title.toString() + childVideo.title;
            playerInstance.log("ChildLearnBasePresenter", "updateTitle2 " + sTitle);
            this.view.setTitle(sTitle);
        } else {
            playerInstance.log("ChildLearnBasePresenter", "updateTitle3 videoAllRBO==null");
        }
    }

    /**
     * Changes the outgoing request in place: the quality level is set to 9 only when the request
     * carries a PlayVideoInfo, the current player's video is VIP, hasRelatedApp is false for that
     * vid, and the player is in full screen.
     */
    private void filterNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16680")) {
            ipChange.ipc$dispatch("16680", new Object[]{this, event});
            return;
        }
        HashMap<String, Object> requestParams = (HashMap<String, Object>) event.data;
        PlayVideoInfo playVideoInfo = (PlayVideoInfo) requestParams.get("play_video_info");
        if ((playVideoInfo != null) && (ChildPlayerUtil.isVipVideo(getPlayer()) && !hasRelatedApp(
                playVideoInfo.vid)) && (ModeManager.isFullScreen(mPlayerContext))) {
            playVideoInfo.setQualityLevel(9);
        }
    }

    public void unregisterEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16923")) {
            ipChange.ipc$dispatch("16923", new Object[]{this});
        } else if ((this.mPlayerContext != null) && (this.mPlayerContext.getEventBus().isRegistered(this))) {
            this.mPlayerContext.getEventBus().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16729")) {
            ipChange.ipc$dispatch("16729", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        Logger2.debug("ChildLearnBasePresenter", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        switch (requestCode) {
            // Request code 1004 is turned into a player-completion event marked "fromWatch". Every
            // other result is forwarded to the player instance.
            case 1004:
                Event event = new Event("kubus://player/notification/on_player_completion");
                event.message = "fromWatch";
                getPlayerContext().getEventBus().post(event);
                break;
            default:
                playerInstance.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public FragmentActivity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16637")) {
            return (FragmentActivity) ipChange.ipc$dispatch("16637", new Object[]{this});
        }
        return activity;
    }

    @Override
    public PlayerContext getPlayerContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16657")) {
            return (PlayerContext) ipChange.ipc$dispatch("16657", new Object[]{this});
        }
        return mPlayerContext;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16852")) {
            ipChange.ipc$dispatch("16852", new Object[]{this});
            return;
        }
        playerInstance.onResume();
        playerInstance.log("ChildLearnBasePresenter", "onResume");
        // The play flow is resumed at once, while the play-visible report waits 10 s and is
        // replaced on each resume, so quick resume/pause cycles send no report.
        final ChildPlayFlow playFlow = playerInstance.getPlayFlow();
        if (playFlow != null) {
            playFlow.onResume();
            // The play-visible report is delayed 10 s and is lost if the handler is cleared first
            // by onPause, resetAll or onDestory.
            mHandler.removeCallbacks(playVisibleRunnable);
            playVisibleRunnable = new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16480")) {
                        ipChange.ipc$dispatch("16480", new Object[]{this});
                        return;
                    }
                    recordPlaySpm(playFlow);
                    playFlow.onPlayerVisible();
                }
            };
            mHandler.postDelayed(playVisibleRunnable, 10000);
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16828")) {
            ipChange.ipc$dispatch("16828", new Object[]{this});
            return;
        }
        playerInstance.onPause();
        playerInstance.log("ChildLearnBasePresenter", "onPause");
        // Cancelling the pending report first means a pause within 10 s of resume sends no
        // play-visible event; the spm is still recorded before the flow pauses.
        if (mHandler != null) {
            mHandler.removeCallbacks(playVisibleRunnable);
        }
        ChildPlayFlow playFlow = playerInstance.getPlayFlow();
        if (playFlow != null) {
            recordPlaySpm(playFlow);
            playFlow.onPause();
        }
    }

    private void recordPlaySpm(ChildPlayFlow playFlow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16893")) {
            ipChange.ipc$dispatch("16893", new Object[]{this, playFlow});
            return;
        }
        // Only a ChildBaseActivity supplies spmFrom. The first two segments of it become the
        // static from-page on ChildPlayFlow, which every flow then shares.
        FragmentActivity act = getActivity();
        if (act instanceof ChildBaseActivity) {
            ChildPlayFlow.setFromPage(SpmSegmentParser.getFirstTwoSegments(((ChildBaseActivity) act).spmFrom));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16879")) {
            ipChange.ipc$dispatch("16879", new Object[]{this, Boolean.valueOf(hasFocus)});
            return;
        }
        playerInstance.onWindowFocusChanged(hasFocus);
    }

    @Override
    public String getSpm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16673")) {
            return (String) ipChange.ipc$dispatch("16673", new Object[]{this});
        }
        // The same spm constant is returned for every video on this page.
        return PlayDetailTracker.pagePlayDetailStudy;
    }

    @Override
    public HashMap<String, String> getUtProperties() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16677")) {
            return (HashMap) ipChange.ipc$dispatch("16677", new Object[]{this});
        }
        // A new map on each call. showid is added only when the URI info is present, and vid is
        // always added even if the current vid is null.
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", playerInstance.getCurrentVid());
        if (childDetailUriInfo != null) {
            params.put("showid", childDetailUriInfo.getShowId());
        }
        return params;
    }

    @Override
    public void onDestory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16762")) {
            ipChange.ipc$dispatch("16762", new Object[]{this});
            return;
        }
        // The handler is cleared and nulled first, so a subtitle download that completes later
        // finds no handler and drops its result.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Must run while mPlayerContext is still set, because unregisterEventBus reads the bus
        // from it.
        unregisterEventBus();
        mPlayerContext = null;
        PlayAudioUtil audio = playAudioUtil;
        if (audio != null) {
            audio.release();
        }
        if ((xcdnEngine != null) && (downloadTaskId >= 0)) {
            xcdnEngine.cancelDownload(downloadTaskId);
        }
    }

    @Override
    public boolean hasRelatedApp(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16688")) {
            return ((Boolean) ipChange.ipc$dispatch("16688", new Object[]{this, vid})).booleanValue();
        }
        // Playlists always answer false. Otherwise the answer is the isWatchLearn flag of the
        // show's first detail, or false when that detail is not a PlayerDetailDTO.
        if (playerInstance.isPlayList()) {
            return false;
        }

        Object playerDTO = playerInstance.showData.getFirstDetail();
        if (playerDTO instanceof PlayerDetailDTO) {
            PlayerDetailDTO tempDTO = (PlayerDetailDTO) playerDTO;
            return tempDTO.isWatchLearn;
        }
        return false;
    }

    @Override
    public boolean cacheEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16618")) {
            return ((Boolean) ipChange.ipc$dispatch("16618", new Object[]{this})).booleanValue();
        }
        // getCacheFragment returns null in this class, so caching is off unless a subclass
        // supplies a fragment.
        if (getCacheFragment() != null) {
            return true;
        }
        return false;
    }

    @Override
    public String getCurrentVideoId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16643")) {
            return (String) ipChange.ipc$dispatch("16643", new Object[]{this});
        }
        return playerInstance.getCurrentVid();
    }

    @Override
    public ChildVideoPlayer getPlayerInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16662")) {
            return (ChildVideoPlayer) ipChange.ipc$dispatch("16662", new Object[]{this});
        }
        return playerInstance;
    }

    @Subscribe(eventType = {"kubus://subtitle/notification/on_subtitle_switch_finished"}
            , priority = 1, threadMode = ThreadMode.MAIN)
    public void onSubtitleSwitchFinished(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16869")) {
            ipChange.ipc$dispatch("16869", new Object[]{this, event});
            return;
        }
        // A successful subtitle switch starts a download of the lexue_ass_extra document named in
        // the current video's DVD info. Failure, or missing video info or DVD info, downloads
        // nothing.
        Map<String, Object> data = (Map<String, Object>) event.data;
        boolean success = (boolean) data.get("success");

        if (success) {
            OPVideoInfo opVideoInfo = ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
            if (opVideoInfo != null && opVideoInfo.getUpsVideoInfo() != null
                    && opVideoInfo.getUpsVideoInfo().getDvd() != null) {
                downloadSubtitle(opVideoInfo.getUpsVideoInfo().getDvd().lexue_ass_extra);
            }
        }
    }

    /**
     * Trims the subtitle highlight document to the selected level's words and sends it to the
     * subtitle plugin. Example: the selected level's ids are {"11","12"}. An item with wordCardId
     * ["11","13"] and highlightWord ["a","b"] loses index 1 and keeps ["11"]/["a"]. An item with
     * only ["14"] is removed. The result is posted because one item survived.
     */
    private void filterBypassJson(boolean onceAtCreation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16927")) {
            ipChange.ipc$dispatch("16927", new Object[]{this, Boolean.valueOf(onceAtCreation)});
            return;
        }
        // Both inputs are required, so whichever of word list or subtitle download arrives first
        // returns here. The later arrival then does the work.
        if (TextUtils.isEmpty(bypassJson) || this.learnWords.isEmpty()) {
            return;
        }
        // highlightDone is set before the level check below, so a first call that finds no words
        // for the selected level still uses up the one-shot.
        if (onceAtCreation) {
            if (highlightDone) {
                return;
            } else {
                highlightDone = true;
            }
        }

        LearnLevel selected = LearnManager.getSelectedLevel();
        HashSet<String> set = new HashSet<>();
        if (!ListUtil.isEmpty(learnWords) && selected != null) {
            for (LearnWordQuery query : learnWords) {
                if (selected.levelId == query.levelId) {
                    // Ids are stored as strings because the JSON ids are read with getString
                    // before being compared.
                    set.add(String.valueOf(query.wordId));
                }
            }
        }

        if (set.isEmpty()) {
            return;
        }

        try {
            // A fresh parse each call; bypassJson itself is never changed, so every level keeps
            // access to all of its highlight entries.
            JSONObject base = JSONObject.parseObject(bypassJson);
            JSONArray array = base.getJSONArray("dataList");
            boolean changed = false;
            // Both loops run from the end, so removing an entry never shifts an index that has not
            // been visited yet.
            for (int i = array.size() - 1; i >= 0; --i) {
                JSONObject item = array.getJSONObject(i);
                if (item == null) {
                    continue;
                }

                JSONArray idArray = item.getJSONArray("wordCardId");
                JSONArray wordArray = item.getJSONArray("highlightWord");
                // Parallel arrays of different lengths stop the whole scan. Items with lower
                // indexes are kept unfiltered, and any items already kept still count.
                if (idArray.size() != wordArray.size()) {
                    break;
                }

                boolean exist = false;
                for (int j = idArray.size() - 1; j >= 0; --j) {
                    if (set.contains(idArray.getString(j))) {
                        exist = true;
                    } else {
                        idArray.remove(j);
                        wordArray.remove(j);
                    }
                }

                if (exist) {
                    changed = true;
                } else {
                    array.remove(i);
                }
            }

            // If no item kept a word, nothing is posted and the plugin keeps whatever parameters
            // it had. Any parse or cast failure is swallowed in the same way.
            if (changed) {
                Event event = new Event("kubus://subtitle/request/set_opr_subtitle_params");
                HashMap<String, Object> data = new HashMap<>();
                data.put("source", "shaoEr");
                data.put("action", "setByPassJson");
                data.put("bypassJson", base.toString());
                event.data = data;
                if (mPlayerContext != null) {
                    mPlayerContext.getEventBus().post(event);
                }
            }
        } catch (Throwable t) {
        }

    }

    /**
     * Fills wordSeekTimes from the plugin's parsed document. For each item, the "from" of its
     * subtitle entry is taken and assigned to each of the item's word ids. Items are walked from
     * last to first, so when an id appears in several items, the lowest-index item writes last and
     * wins. Any failure, such as no video info or a missing field, ends parsing silently, leaving
     * the entries added so far.
     */
    private void parseSubtitleWords(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16972")) {
            ipChange.ipc$dispatch("16972", new Object[]{this, text});
            return;
        }
        try {
            JSONObject base = JSONObject.parseObject(text);
            JSONArray array = base.getJSONArray("dataList");
            String lang = ChildPlayerUtil.getOpVideoInfo(mPlayerContext).getLanguageCode();
            for (int i = array.size() - 1; i >= 0; --i) {
                JSONObject item = array.getJSONObject(i);
                if (item == null) {
                    continue;
                }

                JSONArray idArray = item.getJSONArray("wordCardId");
                JSONArray wordInfoArray = item.getJSONArray("subtitleInfo");
                // With exactly one subtitle entry, it is used whatever its language. With several,
                // the last entry whose lang equals the current video's language code is used, and
                // an item with no such entry adds nothing.
                boolean valid = 1 == wordInfoArray.size();
                boolean found = false;
                int offset = 0;
                for (int j = wordInfoArray.size() - 1; j >= 0; --j) {
                    JSONObject wordInfo = wordInfoArray.getJSONObject(j);
                    if (!valid) {
                        if (!lang.equals(wordInfo.getString("lang"))) {
                            continue;
                        }
                    }
                    offset = wordInfo.getInteger("from");
                    found = true;
                    break;
                }

                if (found) {
                    for (int j = idArray.size() - 1; j >= 0; --j) {
                        String wordId = idArray.getString(j);
                        wordSeekTimes.put(wordId, offset);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Starts a subtitle download whose bytes are collected in memory and, once it completes,
     * stored as bypassJson on the main thread before filtering. mPlayerContext must be set, since
     * its files directory is the download directory.
     */
    private void downloadSubtitle(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16631")) {
            ipChange.ipc$dispatch("16631", new Object[]{this, url});
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("without_cache", "1");//不缓存
        params.put("use_p2p", "0");//关闭p2p
        params.put("without_range", "1"); //不用分片下载
        params.put("cdn_timeout_ms", "9999");
        params.put("dwn_prio", "2");
        params.put("bizId", "56");

        // Only one subtitle download is kept alive: the previous task is cancelled before its id
        // is overwritten.
        if (downloadTaskId >= 0) {
            xcdnEngine.cancelDownload(downloadTaskId);
        }

        // The buffer is created per download and shared only by this download's callbacks, so a
        // cancelled task cannot write into the next one's buffer.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final String directory = mPlayerContext.getContext().getFilesDir().getAbsolutePath();
        downloadTaskId = xcdnEngine.startDownload(url, directory, params, new IXcdnCallback2() {
            @Override
            public void onData(long handle, byte[] bytes, Object extra) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16491")) {
                    ipChange.ipc$dispatch("16491", new Object[]{this, Long.valueOf(handle), bytes, extra});
                    return;
                }
                try {
                    // Each chunk is appended in arrival order; a write failure drops that chunk
                    // without stopping the download.
                    outputStream.write(bytes);
                } catch (IOException e) {
                }
            }

            @Override
            public void onEvent(long handle, int event, int status, String info) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16529")) {
                    ipChange.ipc$dispatch("16529", new Object[]{this, Long.valueOf(handle), Integer.valueOf(event), Integer.valueOf(status), info});
                    return;
                }
                // download finished
                final Handler handler = mHandler;
                // The handler is read into a local once, so a concurrent onDestory cannot null it
                // between the check and the post. Only the event/status pair tested here leads to
                // a result being posted; every other event is ignored.
                if ((handler != null) && (8 == event) && (32 == status)) {
                    try {
                        // The bytes are decoded as UTF-8 on the callback thread. The field writes
                        // and filtering are posted to the handler, so they run on its thread with
                        // the rest of the presenter's state.
                        final String data = outputStream.toString(Charset.forName("UTF-8").name());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "16482")) {
                                    ipChange.ipc$dispatch("16482", new Object[]{this});
                                    return;
                                }
                                ChildLearnBasePresenter.this.bypassJson = data;
                                // Goes through the one-shot gate, so if the word list had already
                                // arrived, this is the call that sends the highlights.
                                ChildLearnBasePresenter.this.filterBypassJson(true);
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                    }
                }

            }

        });
    }

    @Subscribe(eventType = {"kubus://subtitle/notification/on_subtitle_msg"}
            , priority = 1, threadMode = ThreadMode.MAIN)
    public void onSubtitleCallback(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16864")) {
            ipChange.ipc$dispatch("16864", new Object[]{this, event});
            return;
        }
        Map<String, Object> callback = (Map<String, Object>) event.data;
        Integer code = (Integer) callback.get("msgId");
        // Only message id 1 is handled. Its data map is then routed by its "action" value, and
        // unknown actions are ignored.
        if ((code == null) || (1 != code)) {
            return;
        }
        HashMap<String, Object> data = (HashMap<String, Object>) callback.get("data");
        // The plugin's parsed document is used only to fill seek times for word taps.
        if ("bypassDataParseDone".equals(data.get("action"))) {
            String text = (String) data.get("bypassJson");
            parseSubtitleWords(text);
        } else if ("highlightWordShow".equals(data.get("action"))) {
            String wordId = (String) data.get("wordCardId");
            boolean isFullscreen = !ModeManager.isSmallScreen(mPlayerContext);
            HashMap<String, String> params = PlayDetailTracker.buildTrackParams(getPlayerContext());
            params.put("wordid", wordId);
            PlayDetailTracker.utSendExposureStudy(
                    (isFullscreen ? "fullplayer" : "halfplayer") + ".colorword", params);
        } else if ("clickedHighlightWord".equals(data.get("action"))) {
            String wordId = (String) data.get("wordCardId");
            learnWordWidget.scrollToNextWord(wordId);
            String wordIdTrack = (String) data.get("wordCardId");
            boolean isFullscreen = !ModeManager.isSmallScreen(mPlayerContext);
            HashMap<String, String> params = PlayDetailTracker.buildTrackParams(getPlayerContext());
            params.put("wordid", wordIdTrack);
            PlayDetailTracker.utControlClickStudy(
                    (isFullscreen ? "fullplayer" : "halfplayer") + ".colorword", params);
        }
    }

    @Override
    public void onPlayAudioComplete() {
        // The presenter's own audio callbacks do nothing locally. OnWordPlayClick gives
        // PlayAudioUtil a separate anonymous callback.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16831")) {
            ipChange.ipc$dispatch("16831", new Object[]{this});
        }
    }

    @Override
    public void onPlaySound() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16839")) {
            ipChange.ipc$dispatch("16839", new Object[]{this});
        }
    }

    @Override
    public void OnWordClick(final long wordId, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16610")) {
            ipChange.ipc$dispatch("16610", new Object[]{this, Long.valueOf(wordId), Integer.valueOf(position)});
            return;
        }

        // Seeks only when the tapped id is one of the current video's words and the subtitle parse
        // produced a time for it. The loop does not break, so each matching entry posts a seek. A
        // click track is sent in every case.
        for (LearnWordQuery query : learnWords) {
            if (wordId == query.wordId) {
                Integer time = wordSeekTimes.get(String.valueOf(wordId));
                if (time != null) {
                    Event event = new Event("kubus://player/request/seek");
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("time", time);
                    data.put("seekType", 1);
                    event.data = data;
                    mPlayerContext.getEventBus().post(event);
                }
            }
        }
        HashMap<String, String> params = PlayDetailTracker.buildTrackParams(getPlayerContext());
        params.put("wordid", String.valueOf(wordId));
        PlayDetailTracker.utControlClickStudy("halfplayer.wordcard_" + position, params);
    }

    @Override
    public void OnWordPlayClick(final long wordId, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16613")) {
            ipChange.ipc$dispatch("16613", new Object[]{this, Long.valueOf(wordId), Integer.valueOf(position)});
            return;
        }

        // Only the first matching word plays. Any earlier audio is stopped and released first. The
        // player is muted with volume 0 while the word audio plays, and both completion and error
        // unmark the word and restore volume 1.0.
        for (LearnWordQuery query : learnWords) {
            if (wordId == query.wordId) {
                if (playAudioUtil != null) {
                    playAudioUtil.cancel();
                    playAudioUtil.release();
                }
                playAudioUtil = new PlayAudioUtil(query.audio, new PlayAudioUtil.IPlayAudioCallback() {
                    @Override
                    public void onPlayAudioComplete() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16579")) {
                            ipChange.ipc$dispatch("16579", new Object[]{this});
                            return;
                        }
                        learnWordWidget.updateWordState(false, position);
                        Event event = new Event("kubus://player/request/set_volume");
                        event.data = 1.0f;
                        mPlayerContext.getEventBus().post(event);
                    }

                    @Override
                    public void onPlayAudioError() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16582")) {
                            ipChange.ipc$dispatch("16582", new Object[]{this});
                            return;
                        }
                        learnWordWidget.updateWordState(false, position);
                        Event event = new Event("kubus://player/request/set_volume");
                        event.data = 1.0f;
                        mPlayerContext.getEventBus().post(event);
                    }
                });
                // The panel shows the word as playing right after prepare, before any audio
                // completion or error callback.
                playAudioUtil.prepare();
                learnWordWidget.updateWordState(true, position);
                Event event = new Event("kubus://player/request/set_volume");
                event.data = 0f;
                mPlayerContext.getEventBus().post(event);
                break;
            }
        }
        HashMap<String, String> params = PlayDetailTracker.buildTrackParams(getPlayerContext());
        params.put("wordid", String.valueOf(wordId));
        PlayDetailTracker.utControlClickStudy("halfplayer.wordspeaker_" + position, params);
    }

    @Override
    public void OnLevelClick(final long levelId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16597")) {
            ipChange.ipc$dispatch("16597", new Object[]{this, Long.valueOf(levelId)});
            return;
        }

        // The new level is saved before the panel is rebuilt, so updateLearnLevels reads it back.
        // filterBypassJson(false) bypasses the one-shot gate and re-trims the full stored document
        // for the new level.
        LearnManager.saveSelectedLevel(levelId);
        updateLearnLevels(false);
        filterBypassJson(false);

        HashMap<String, String> params = PlayDetailTracker.buildTrackParams(getPlayerContext());
        params.put("level", String.valueOf(levelId));
        PlayDetailTracker.utControlClickStudy("halfplayer.selectlevel_" + levelId, params);
    }

    @Override
    public void OnLevelSwitch(final boolean expanded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16600")) {
            ipChange.ipc$dispatch("16600", new Object[]{this, Boolean.valueOf(expanded)});
            return;
        }

        // Only tracks whether the level list was expanded; no state changes here.
        HashMap<String, String> params = PlayDetailTracker.buildTrackParams(getPlayerContext());
        params.put("selectlevel_state", expanded ? "1" : "0");
        PlayDetailTracker.utControlClickStudy("halfplayer.selectlevel", params);
    }

    private void setLearnMode(boolean isEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16956")) {
            ipChange.ipc$dispatch("16956", new Object[]{this, Boolean.valueOf(isEnabled)});
            return;
        }

        // Only the panel's loading state follows the mode; no words are reloaded.
        learnWordWidget.setLoading(isEnabled);
    }

    @Override
    public void OnLearnModeClick(final boolean isEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16596")) {
            ipChange.ipc$dispatch("16596", new Object[]{this, Boolean.valueOf(isEnabled)});
            return;
        }

        // The choice is stored in LearnManager first, which setLearnWords later reads for the
        // panel's loading state.
        LearnManager.setEnabled(isEnabled);

        setLearnMode(isEnabled);
        PlayDetailTracker.utControlClickStudy("halfplayer." + (isEnabled ? "switch_open" : "switch_close")
                , PlayDetailTracker.buildTrackParams(getPlayerContext()));
    }

    @Subscribe(eventType = {"kubus://child/notification/on_control_status"}
            , priority = 1, threadMode = ThreadMode.MAIN)
    public void OnShowControl(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16608")) {
            ipChange.ipc$dispatch("16608", new Object[]{this, event});
            return;
        }
        // When showing, a "force" message always shows the controls. Otherwise they are shown only
        // if a lock-state sticky event exists and says unlocked, so with no sticky event yet they
        // stay hidden. Hiding happens only outside small screen.
        if ((Boolean) event.data) {
            Event stickyEvent = getPlayerContext().getEventBus()
                    .getStickyEvent("kubus://player/notification/on_screen_lock_state_changed");
            if ("force".equals(event.message)) {
                view.onShowControl();
            } else if (stickyEvent != null && !(Boolean) stickyEvent.data) {
                // only show controls when the screen is not locked
                view.onShowControl();
            }
        } else if (!ModeManager.isSmallScreen(mPlayerContext)) {
            view.onHideControl();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_lock_state_changed"}
            , priority = 1, threadMode = ThreadMode.MAIN)
    public void OnScreenLockChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16604")) {
            ipChange.ipc$dispatch("16604", new Object[]{this, event});
            return;
        }
        // Lock changes affect the controls only outside small screen. Locking hides them and
        // unlocking shows them.
        boolean locked = (Boolean) event.data;
        if (!ModeManager.isSmallScreen(mPlayerContext)) {
            if (locked) {
                view.onHideControl();
            } else {
                view.onShowControl();
            }
        }
    }

    @Override
    public void OnExposure(String arg, HashMap<String, String> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16593")) {
            ipChange.ipc$dispatch("16593", new Object[]{this, arg, data});
            return;
        }
        HashMap<String, String> params = PlayDetailTracker.buildTrackParams(getPlayerContext());
        if (data != null) {
            // The caller's values are put after the base parameters, so they win on any shared
            // key.
            params.putAll(data);
        }
        PlayDetailTracker.utSendExposureStudy(arg, params);
    }

    @Override
    public void OnReload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16603")) {
            ipChange.ipc$dispatch("16603", new Object[]{this});
            return;
        }
        // Reloads only the word list for the current video; the page data is left as it is.
        playerLoader.loadLearnWords(playerInstance.getCurrentVid(), "learnByWatch");
    }

    @Override
    public void onExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16816")) {
            ipChange.ipc$dispatch("16816", new Object[]{this});
            return;
        }
        // Shows the exit dialog and sends both the back click and the intercept-pop exposure,
        // tagged full or half player from the current screen mode.
        view.showExitDialog(false);

        boolean isFullscreen = !ModeManager.isSmallScreen(mPlayerContext);
        PlayDetailTracker.utControlClickStudy(
                (isFullscreen ? "fullplayer" : "halfplayer") + ".back",
                PlayDetailTracker.buildTrackParams(getPlayerContext())
        );
        PlayDetailTracker.utSendExposureStudy(
                (isFullscreen ? "fullplayer" : "halfplayer") + ".intercept_pop",
                PlayDetailTracker.buildTrackParams(getPlayerContext())
        );
    }

    public Fragment getCacheFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16645")) {
            return (Fragment) ipChange.ipc$dispatch("16645", new Object[]{this});
        }
        // Returns null in this class, which keeps cacheEnabled false.
        return null;
    }

    @Override
    public void cancelEvaluate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16619")) {
            ipChange.ipc$dispatch("16619", new Object[]{this});
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16649")) {
            return (String) ipChange.ipc$dispatch("16649", new Object[]{this});
        }
        return "Page_Xkid_Playdetail_study";
    }

    @Override
    public Player getPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16653")) {
            return (Player) ipChange.ipc$dispatch("16653", new Object[]{this});
        }
        // Returns null in this class. updateTitle, switchFullScreenWithPause and
        // resumePlayerRunnable therefore do their player work only when a subclass returns a
        // player.
        return null;
    }

    @Override
    public void hideCachePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16690")) {
            ipChange.ipc$dispatch("16690", new Object[]{this});
        }
    }

    @Override
    public void movePlayerView(boolean isplay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16710")) {
            ipChange.ipc$dispatch("16710", new Object[]{this, Boolean.valueOf(isplay)});
        }
    }

    @Override
    public void onAnswerContentClick(int index, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16742")) {
            ipChange.ipc$dispatch("16742", new Object[]{this, Integer.valueOf(index), data});
        }
    }

    @Override
    public void onAnswerImageClick(int index, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16747")) {
            ipChange.ipc$dispatch("16747", new Object[]{this, Integer.valueOf(index), data});
        }
    }

    @Override
    public void onEvaluateError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16775")) {
            ipChange.ipc$dispatch("16775", new Object[]{this});
        }
    }

    @Override
    public void onEvaluateResult(float grade) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16777")) {
            ipChange.ipc$dispatch("16777", new Object[]{this, Float.valueOf(grade)});
        }
    }

    @Override
    public void onPlayAudioError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16836")) {
            ipChange.ipc$dispatch("16836", new Object[]{this});
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_complete"}, threadMode = ThreadMode.MAIN)
    public void onPlayerComplete(Event event) {
        IpChange ipChange = $ipChange;
        // Completion notifications are received but do nothing locally.
        if (AndroidInstantRuntime.support(ipChange, "16843")) {
            ipChange.ipc$dispatch("16843", new Object[]{this, event});
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16858")) {
            ipChange.ipc$dispatch("16858", new Object[]{this});
        }
    }

    @Override
    public void onStopRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16861")) {
            ipChange.ipc$dispatch("16861", new Object[]{this});
        }
    }

    @Override
    public void onViewCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16873")) {
            ipChange.ipc$dispatch("16873", new Object[]{this});
        }
    }

    @Override
    public void onViewDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16878")) {
            ipChange.ipc$dispatch("16878", new Object[]{this});
        }
    }

    @Override
    public void showCachePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16897")) {
            ipChange.ipc$dispatch("16897", new Object[]{this});
        }
    }

    @Override
    public void startEvaluate(byte[] data, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16911")) {
            ipChange.ipc$dispatch("16911", new Object[]{this, data, content});
        }
    }

    @Override
    public void stopEvaluate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16913")) {
            ipChange.ipc$dispatch("16913", new Object[]{this});
        }
    }
}
