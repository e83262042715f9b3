/*
 * Runs a children's lesson player page. It takes a list of lesson videos from the launching
 * intent, plays the entry at currentVideoIndex through the shared ChildVideoPlayer, and on each
 * new play request asks PlayerLoader for that video's lesson data: words, questions and guide
 * dialogs. Once both the word list and a subtitle extra JSON are present, the JSON is filtered
 * down to the lesson's words and sent to the subtitle layer. When a highlighted word is dismissed,
 * playback pauses and a read-aloud drill runs as a tipType state machine that onPlayAudioComplete
 * advances. When a video completes, its progress is saved in SharedPreferences and a word summary
 * or the next video follows.
 */
package com.yc.module.player.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.module.player.report.LearnReportRecorder;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.data.DetailUriInfo;
import com.yc.module.player.data.LearnWordQuery;
import com.yc.module.player.data.LessonDialog;
import com.yc.module.player.data.LessonGuide;
import com.yc.module.player.data.LessonQuery;
import com.yc.module.player.data.LessonQuestion;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.Result;
import com.yc.module.player.data.loader.ILoaderCallback;
import com.yc.module.player.data.loader.PlayerLoader;
import com.yc.module.player.dto.LexueLessonDTO;
import com.yc.module.player.dto.LexueVideoDTO;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.error.PageDataErrorEvent;
import com.yc.module.player.error.PageDataErrorMapper;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.interfaces.IChildPlayerLearnPresenter;
import com.yc.module.player.interfaces.IChildPlayerLearnView;
import com.yc.module.player.plugin.tipsview.control.TipsEvents;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.util.PlayAudioUtil;
import com.yc.module.player.util.RecordUtil;
import com.yc.module.player.widget.ChildLexueSeriesWidget;
import com.yc.module.player.widget.ChildPlayerGenduSummaryWidget;
import com.yc.module.player.widget.ChildPlayerGenduWidget;
import com.yc.module.player.widget.ChildPlayerLearnWidget;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.business.play.ChildPlayFlow;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IKennelErrorMonitorService;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.SpmSegmentParser;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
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
import java.util.Iterator;
import java.util.Map;

public abstract class ChildBasePlayerLessonLexuePresenter implements IChildPlayerLearnPresenter, PlayAudioUtil.IPlayAudioCallback, ChildPlayerGenduSummaryWidget.ISummaryCallback, ChildPlayerGenduWidget.IGenduCallback {
    /**
     * Checked at the start of most methods and runnables below. When AndroidInstantRuntime.support
     * accepts it for that method's id, the arguments go to ipc$dispatch and the local body is
     * skipped; methods that return a value return the dispatched result instead.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "ChildLearnBasePresenter";

    /**
     * Static, so it is shared by every presenter instance in the process. It is incremented by
     * onCreate and onNewIntent and is never reset here.
     */
    public static int initCount;

    /**
     * Step of the guided read-aloud drill. Methods that play a guide dialog set it first, and
     * onPlayAudioComplete reads it when that audio ends to pick the next step. The first run goes
     * FirstFollowGuide, Read, Word, SoundRecording, Record, GoAnswer, FrequentlyAsked. Answer
     * clicks lead to GoFullScreen, and Nothing stops the chain.
     */
    private enum TipType {
        Nothing,
        FirstFollowGuide,
        Read,
        Word,
        SoundRecording,
        Record,
        FrequentlyAsked,
        GoAnswer,
        GoFullScreen
    }

    protected IChildPlayerLearnView view;
    /**
     * Launch data parsed from the activity intent. onNewIntent replaces it, and title, tracking
     * and loader refresh read from it.
     */
    protected DetailUriInfo showInfo;

    /**
     * False until the first page result arrives with success. needShowCover answers true while it
     * is false, and resetAll clears it again.
     */
    protected boolean firstPageLoaded;

    protected ChildBaseActivity activity;

    /**
     * Player shared through PlayerInstanceManager. It is handed to PlayerLoader, so loads and
     * playback work on the same instance.
     */
    protected ChildVideoPlayer playerInstance;

    private ChildPlayerLearnWidget wordWidget;

    private ChildLexueSeriesWidget seriesWidget;

    /**
     * Read-aloud and answer widget. This presenter is its callback (IGenduCallback), so
     * onPlaySound, onStartRecord, onStopRecord and the answer clicks come back here.
     */
    private ChildPlayerGenduWidget genduWidget;

    PlayerLoader lessonLoader;

    /**
     * Created in the constructor on the constructing thread's looper. It is set to null in
     * onDestory, so code that runs later on other threads checks it before posting.
     */
    private Handler mHandler;

    /**
     * Download engine used only for the subtitle extra file; downloadId is the handle of the
     * current transfer.
     */
    private XcdnEngine xcdnEngine;

    /**
     * Starts true, so the first onNewRequest skips adjustQualityLevel. onError sets it again for
     * one specific extra code.
     */
    private boolean skipRequestCheck = true;

    /**
     * -1 means no download has been started. Any value of zero or more is cancelled before a new
     * download begins and on destroy.
     */
    private long downloadId = -1;

    /**
     * At most one audio player is held; each new clip releases the previous one before replacing
     * it.
     */
    private PlayAudioUtil audioUtil;

    /**
     * Words of the current lesson, keyed by wordId. onNewRequest and resetAll empty it, and
     * onLearnWordsLoaded refills it.
     */
    private final ArrayList<LearnWordQuery> learnWordList = new ArrayList<>();

    /**
     * Questions of the current lesson. They are matched to the active word by wordId and by type
     * "wordSelect" or "pictureSelect".
     */
    private final ArrayList<LessonQuestion> questionList = new ArrayList<>();

    // 字幕中的wordId，对应的点中单词的seek时间
    private final HashMap<String, Integer> wordSeekTimes = new HashMap<>();

    /**
     * Raw subtitle extra JSON from the last finished download. It is sent on only once
     * learnWordList is also filled.
     */
    private String subtitleJson;

    /**
     * Makes the automatic send in sendSubtitleParams(true) happen at most once per video,
     * whichever of the words or the subtitle JSON arrives second.
     */
    private boolean subtitleSent = false;

    /**
     * Recording ring progress from 0 to 100, advanced by progressRunnable.
     */
    private int recordProgress = 0;

    private final RecordUtil recordUtil = new RecordUtil();

    /**
     * Word id taken from the subtitle layer when a drill starts. Answer, sound and evaluation
     * handlers all look up their data by this id.
     */
    private String currentWordId;

    /**
     * Wrong picks for the current word. It is reset when a drill starts and sets the star level of
     * a later correct pick.
     */
    private int wrongAnswerCount = 0;

    /**
     * Lesson videos copied from the intent's LexueLessonDTO. currentVideoIndex points into it, and
     * bounds are checked before every get.
     */
    private ArrayList<LexueVideoDTO> videoList = new ArrayList<>();

    private int currentVideoIndex = 0;

    private TipType tipType = TipType.Nothing;

    /**
     * Mirrors the "first_answer" flag in the "learn_tip" prefs. The first-answer dialog is played
     * only once across launches.
     */
    private boolean firstAnswerDone = false;

    /**
     * Guide data of the current lesson: the image shown on the read-aloud widget and the dialogs
     * that playDialog looks up by type.
     */
    private LessonGuide lessonGuide;

    private LearnReportRecorder learnCallback = null;

    /**
     * Lesson extra from the intent. onPause saves play progress only when it is non-null.
     */
    private LexueLessonDTO lessonDto;

    private ChildPlayerGenduSummaryWidget summaryWidget;

    /**
     * Text shown on the summary widget when onPlayNext passes the end of the list; it is only read
     * here.
     */
    private String nextPlayTip = null;

    /**
     * Set by the pay or game-create receivers. The next onResume then replays the current video
     * from its saved progress instead of resuming the player, and onPause clears it.
     */
    private boolean resumeFromPay = false;

    private PayBroadcastReceiver payReceiver = new PayBroadcastReceiver();

    private GameCreateBroadcastReceiver gameCreateReceiver = new GameCreateBroadcastReceiver();

    protected PlayerContext mPlayerContext;

    /**
     * Stops a recording after 5000 ms. RecordUtil's onStart schedules it, and onStopRecord and
     * onPlaySound remove it so a manual stop does not run twice.
     */
    private final Runnable stopRecordRunnable = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17347")) {
                ipChange.ipc$dispatch("17347", new Object[]{this});
            } else {
                onStopRecord();
            }
        }
    };

    private boolean resumeAfterSwitch = false;

    /**
     * Restarts playback after a delayed full-screen switch. It clears resumeAfterSwitch before
     * calling start, so a second post of this runnable does nothing.
     */
    private Runnable startPlayRunnable = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17366")) {
                ipChange.ipc$dispatch("17366", new Object[]{this});
                return;
            }
            Player _player = getPlayer();
            if (_player != null && (resumeAfterSwitch) && getActivity() != null && !getActivity().isFinishing()) {
                resumeAfterSwitch = false;
                Logger2.e("doBBKAdapter ", "Runnable mHandler mStarRunnale start");
                _player.start();
            }
        }
    };

    /**
     * Advances the recording ring by 2 every 100 ms until it reaches 100. That takes 50 ticks,
     * about 5 s, which matches stopRecordRunnable; after 10 ticks (1 s) the ring shows 20.
     */
    private final Runnable progressRunnable = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17130")) {
                ipChange.ipc$dispatch("17130", new Object[]{this});
                return;
            }
            recordProgress += 2;
            genduWidget.setCircleProgress(recordProgress);
            if (recordProgress < 100)
                mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so it only receives lesson-info
     * broadcasts while the page is resumed.
     */
    private BroadcastReceiver lessonInfoReceiver = new BroadcastReceiver() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onReceive(Context arg0, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17295")) {
                ipChange.ipc$dispatch("17295", new Object[]{this, arg0, intent});
                return;
            }
            if (intent == null) {
                return;
            }
            // If the intent lacks a usable lesson extra, parseLessonIntent returns early and the
            // video at the unchanged index is replayed.
            parseLessonIntent(intent);
            summaryWidget.hide(activity);
            playCurrentVideo();
        }
    };

    /**
     * Finishes the host activity when one is attached. Used when page data is empty and when the
     * summary's map action is chosen.
     */
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17599")) {
            ipChange.ipc$dispatch("17599", new Object[]{this});
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * The order matters here. seriesWidget must exist before parseLessonIntent, which pushes the
     * video list into it. The loader callback and the recorder listener call into widgets, so
     * those widgets are built first. summaryWidget is last because only later callbacks use it.
     */
    public ChildBasePlayerLessonLexuePresenter(IChildPlayerLearnView view) {

        this.view = view;
        this.activity = view.getActivity();
        mHandler = new Handler();
        showInfo = DetailUriInfo.parseIntent(getActivity().getIntent());

        playerInstance = PlayerInstanceManager.getVideoPlayerInstance();

        wordWidget = new ChildPlayerLearnWidget(this, getActivity());
        seriesWidget = new ChildLexueSeriesWidget(this, getActivity());
        parseLessonIntent(getActivity().getIntent());

        genduWidget = new ChildPlayerGenduWidget(this, getActivity());
        genduWidget.setCallback(this);

        // Loader callbacks are dropped once the activity is finishing. needCallback reports false
        // in that case, and onShow returns early as a second check.
        lessonLoader = new PlayerLoader(playerInstance, new ILoaderCallback() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onShow(Result<PageDto<PlayerDetailDTO>> result, int screenType, boolean isPartialRefresh, MtopException e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17109")) {
                    ipChange.ipc$dispatch("17109", new Object[]{this, result, new Integer(screenType), new Boolean(isPartialRefresh), e});
                } else if (activity == null || activity.isFinishing()) {
                    return;
                } else {
                    handleFirstPageOnShow(result, e);
                }
            }

            @Override
            public boolean needCallback() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17083")) {
                    return ((Boolean) ipChange.ipc$dispatch("17083", new Object[]{this})).booleanValue();
                }
                if (activity == null || activity.isFinishing()) {
                    return false;
                }
                return true;
            }

            @Override
            public void onDownloadData(Result<VideoListDTO> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17088")) {
                    ipChange.ipc$dispatch("17088", new Object[]{this, result});
                }
            }

            @Override
            public void onLearnWordData(Result<ArrayList<LearnWordQuery>> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17091")) {
                    ipChange.ipc$dispatch("17091", new Object[]{this, result});
                    return;
                }
                // A success result hands the list to onLearnWordsLoaded; a failed result switches
                // the word widget to its error state.
                if (result.isSuccess)
                    onLearnWordsLoaded(result.getData());
                else
                    wordWidget.setError();
            }

            @Override
            public void onPlayListGet() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17101")) {
                    ipChange.ipc$dispatch("17101", new Object[]{this});
                }
            }

            @Override
            public void onLessonData(Result<LessonQuery> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17096")) {
                    ipChange.ipc$dispatch("17096", new Object[]{this, result});
                    return;
                }
                // A null result, a failed result or missing data all show the error state on the
                // read-aloud widget instead of starting lesson setup.
                if (result == null || !result.isSuccess || result.getData() == null)
                    genduWidget.setError();
                else
                    onLessonLoaded(result.getData());
            }

            @Override
            public void onPurchaseData(Result<Boolean> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17106")) {
                    ipChange.ipc$dispatch("17106", new Object[]{this, result});
                }
            }
        }, true);
        lessonLoader.setRefreshing(showInfo.isFromYouku());

        // Makes sure a started play flow exists even when the launch intent carried none.
        if (showInfo.flow == null) {
            showInfo.flow = new ChildPlayFlow();
            showInfo.flow.start();
        }

        // The language is set before any playback. parseWordSeekTimes later matches subtitle
        // entries against the video's language code.
        playerInstance.setLanguage("en");
        xcdnEngine = new XcdnEngine(activity.getApplicationContext(), false);

        // onStart restarts the ring at 0 and schedules both the ring and the 5 s auto-stop.
        // onError stops the widget's recording state and re-enables the mic. onAmplitude feeds the
        // level to the wave view.
        recordUtil.setListener(new RecordUtil.IRecordUtilListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onStart() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17341")) {
                    ipChange.ipc$dispatch("17341", new Object[]{this});
                    return;
                }
                recordProgress = 0;
                mHandler.postDelayed(progressRunnable, 100);
                mHandler.postDelayed(stopRecordRunnable, 5000);
            }

            @Override
            public void onError() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17337")) {
                    ipChange.ipc$dispatch("17337", new Object[]{this});
                    return;
                }
                genduWidget.stopRecord(true);
                genduWidget.setMicEnabled(true);
            }

            @Override
            public void onAmplitude(int db) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17330")) {
                    ipChange.ipc$dispatch("17330", new Object[]{this, new Integer(db)});
                    return;
                }
                genduWidget.setWaveProgress(db);
            }
        });

        summaryWidget = new ChildPlayerGenduSummaryWidget(this, activity);
        summaryWidget.setCallback(this);
    }

    /**
     * Null or empty input only shows the error state and leaves the list as it is. Otherwise the
     * list is replaced, the summary is rebuilt, and the subtitle filter is tried in case the
     * subtitle JSON arrived first.
     */
    private void onLearnWordsLoaded(ArrayList<LearnWordQuery> wordList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17670")) {
            ipChange.ipc$dispatch("17670", new Object[]{this, wordList});
            return;
        }
        if (wordList == null || wordList.isEmpty()) {
            wordWidget.setError();
            return;
        }
        learnWordList.clear();
        learnWordList.addAll(wordList);
        wordWidget.setLoading(LearnManager.isEnabled());
        updateSummaryWords();
        sendSubtitleParams(true);
        if (learnCallback != null) {
            learnCallback.addMissingWords(wordList);
        }
    }

    private void onLessonLoaded(LessonQuery lesson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17677")) {
            ipChange.ipc$dispatch("17677", new Object[]{this, lesson});
            return;
        }
        // The guide is stored before the words are processed, because updateSummaryWords reads its
        // "summary" dialog for the lottie.
        lessonGuide = lesson.guides;

        onLearnWordsLoaded(lesson.words);

        // The word part of the lesson has already been applied above. Only the drill needs
        // questions plus a guide with an ip, and without them the read-aloud widget shows an
        // error.
        if (lesson.questions == null || lesson.questions.isEmpty() || lessonGuide == null || lessonGuide.ip == null) {
            genduWidget.setError();
            return;
        }

        questionList.clear();
        questionList.addAll(lesson.questions);

        view.setGenduIpImage(lessonGuide.ip.ip);
    }

    /**
     * Rebuilds the summary from learnWordList. When more than one dialog has type "summary", the
     * last one's lottie is used. The level-status event carries the word count as text; for
     * example, 3 words post word_count "3". Nothing is shown or posted when the list is empty.
     */
    private void updateSummaryWords() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18181")) {
            ipChange.ipc$dispatch("18181", new Object[]{this});
            return;
        }
        ArrayList<LearnWordQuery> objList = new ArrayList<>();
        if (!ListUtil.isEmpty(learnWordList)) {
            int wordCount = 0;
            String lottie = "";
            HashMap<Long, Integer> ms = new HashMap<>();
            for (LearnWordQuery item : learnWordList) {
                Integer m = ms.get(item.levelId);
                if (m == null) {
                    ms.put(item.levelId, 1);
                } else {
                    ms.put(item.levelId, m + 1);
                }
                wordCount++;
                objList.add(item);
            }

            if (lessonGuide != null && lessonGuide.dialogs != null) {
                Iterator<LessonDialog> dialogit = lessonGuide.dialogs.iterator();
                while (dialogit.hasNext()) {
                    LessonDialog ld = dialogit.next();
                    if ("summary".equals(ld.type)) {
                        lottie = ld.lottie;
                    }
                }
            }

            summaryWidget.showWords(objList, lottie);

            if (wordCount > 0) {
                Event event = new Event("kubus://child/notification/on_learn_level_status");
                Map<String, String> map = new HashMap<>();
                map.put("word_count", String.valueOf(wordCount));
                event.data = map;
                if (mPlayerContext != null) {
                    mPlayerContext.getEventBus().post(event);
                }
            }
        }
    }

    private void handleFirstPageOnShow(Result<PageDto<PlayerDetailDTO>> result, MtopException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17664")) {
            ipChange.ipc$dispatch("17664", new Object[]{this, result, e});
            return;
        }
        playerInstance.log(TAG, "handleFirstPageOnShow");
        // firstPageLoaded is set on any successful result, including results whose data is empty
        // and that finish the page below.
        if (result.isSuccess) {
            // 设置第一页加载成功标志
            {
                firstPageLoaded = true;
                if (result.getData() == null) {
                    playerInstance.log(TAG, "pageDtoResult.getData is null so finish");
                    finish();
                } else if (result.getData().data == null) {
                    playerInstance.log(TAG, "pageDtoResult.getData().dat is null so finish");
                    finish();
                } else if (ListUtil.isEmpty(result.getData().data.videoList)) {
                    playerInstance.log(TAG, "pageDtoResult-videoList is null so finish");
                    IKennelErrorMonitorService kennelMonitor = ServiceManager.getService(IKennelErrorMonitorService.class);
                    kennelMonitor.reportPlayerPageKernelErrorMonitor("Player.handleFirstPageOnShow", "videoList is null");
                    finish();
                } else {
                    // The first video of the loaded core data is played, and the background is
                    // then taken from the same detail DTO.
                    playerInstance.playVideo(playerInstance.coreData.getFirstVideo(), true);
                    PlayerDetailDTO playDetailDto = result.getData().data;
                    updatePlayerBackground(playDetailDto.playPageColor, playDetailDto.playBackgroundPic);
                }
            }
        } else {
            onPageDataError(e);
        }
    }

    /**
     * Sets up the player, then plays the lesson video and reads the guide flags. A null bundle
     * means a fresh start, which is recorded in PlayTimingCache.cacheCleared. The two receivers
     * registered here stay registered until onDestory.
     */
    @Override
    public void onCreate(Bundle arg0) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17747")) {
            ipChange.ipc$dispatch("17747", new Object[]{this, arg0});
            return;
        }
        initPlayer();

        initCount += 1;

        initLesson(arg0 != null);

        PlayTimingCache.fromActivityCreate = true;
        PlayTimingCache.cacheCleared = (arg0 == null);

        LearnManager.setEnabled(true);

        registerPayReceiver();
        registerGameCreateReceiver();
    }

    /**
     * The new intent's lesson list is parsed after resetAll has emptied videoList, so initLesson
     * plays the newly selected video.
     */
    @Override
    public void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17932")) {
            ipChange.ipc$dispatch("17932", new Object[]{this, intent});
            return;
        }
        // resetAll runs before the new intent is parsed. It empties the video list and index, so
        // only the new lesson's videos remain when initData plays.
        resetAll();
        parseLessonIntent(intent);
        showInfo = DetailUriInfo.parseIntent(intent);
        initPlayer();

        initCount += 1;

        initData();
        PlayTimingCache.fromActivityCreate = false;
    }

    /**
     * Shared by onNewIntent and the error-retry handler; it replays the current video without the
     * restored flag.
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17696")) {
            ipChange.ipc$dispatch("17696", new Object[]{this});
            return;
        }
        initLesson(false);
    }

    // 播放当前视频，并读取引导提示的状态
    private void initLesson(boolean restored) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17699")) {
            ipChange.ipc$dispatch("17699", new Object[]{this, new Boolean(restored)});
            return;
        }
        // On first use the prefs have no "first_follow_guide" entry, so the drill starts with the
        // first-time guide. Once startGenduGuide saves the flag, tipType keeps its current value
        // here.
        playCurrentVideo();
        SharedPreferences p = activity.getSharedPreferences("learn_tip", Context.MODE_PRIVATE);
        if (!p.getBoolean("first_follow_guide", false)) {
            tipType = TipType.FirstFollowGuide;
        }
        firstAnswerDone = p.getBoolean("first_answer", false);
    }

    /**
     * Does nothing when the list is empty or the index is out of range. Otherwise it stops the
     * player and starts the vid at the position stored by savePlayProgress, which is 0 when none
     * is stored.
     */
    private void playCurrentVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17706")) {
            ipChange.ipc$dispatch("17706", new Object[]{this});
            return;
        }
        if (currentVideoIndex < videoList.size()) {
            LexueVideoDTO lexueVideoRBO = videoList.get(currentVideoIndex);
            if (lexueVideoRBO != null) {
                playerInstance.stop();
                playerInstance.playVideoWithVid(lexueVideoRBO.vid, getPlayProgress(lexueVideoRBO.vid));
            }
        }
    }

    /**
     * Removing every handler callback also drops pending record timers and delayed drill steps.
     * The in-flight subtitle download is cancelled so its completion cannot fill subtitleJson for
     * the next video.
     */
    protected void resetAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18104")) {
            ipChange.ipc$dispatch("18104", new Object[]{this});
            return;
        }
        firstPageLoaded = false;

        mHandler.removeCallbacksAndMessages(null);
        if (xcdnEngine != null && downloadId >= 0) {
            xcdnEngine.cancelDownload(downloadId);
        }
        view.setTitle("");
        view.resetPlayerBackground();

        subtitleJson = null;
        learnWordList.clear();
        wordSeekTimes.clear();
        subtitleSent = false;

        videoList.clear();
        currentVideoIndex = 0;

        summaryWidget.reset();
    }

    /**
     * Screen mode 0 calls switchFullScreen(false). Modes 1 and 2 call switchFullScreen(true) and
     * also hide the controls and both learning panels; other values are ignored. The event data
     * must be an Integer.
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.MAIN)
    public void onScreenModeChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18002")) {
            ipChange.ipc$dispatch("18002", new Object[]{this, event});
            return;
        }
        Logger2.d(TAG, "onScreenModeChange() eventType: " + event.type + " data: " + event.data);
        int newScreenMode = (Integer) event.data;
        switch (newScreenMode) {
            case 0:
                switchFullScreen(false);
                break;
            case 1:
            case 2:
                switchFullScreen(true);
                view.onHideControl();
                hidePlayerWicket();
                hidePlayerSeriesWicket();
                break;
        }
    }

    /**
     * The event data is the vid string passed through to showPlayerWicket.
     */
    @Subscribe(eventType = "kubus://child/request/need_show_learn_widget", priority = 1, threadMode = ThreadMode.MAIN)
    public void needShowLearnWidget(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17724")) {
            ipChange.ipc$dispatch("17724", new Object[]{this, event});
            return;
        }
        String vid = (String) event.data;
        showPlayerWicket(vid);
    }

    @Subscribe(eventType = "kubus://child/request/need_show_learn_series_widget", priority = 1, threadMode = ThreadMode.MAIN)
    public void needShowLearnSeriesWidget(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17719")) {
            ipChange.ipc$dispatch("17719", new Object[]{this, event});
            return;
        }
        showPlayerSeriesWicket();
    }

    /**
     * Ignored while the activity is finishing or when no view is set. Devices on the config
     * blacklist go through the delayed path, which stops the player around the switch.
     */
    private void switchFullScreen(final boolean isToSmall) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18149")) {
            ipChange.ipc$dispatch("18149", new Object[]{this, new Boolean(isToSmall)});
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            if (view != null) {
                if (ChildConfig.getInstance().isBlacklistedDevice()) {
                    Logger2.e(TAG, "isBBKNativeCrashDevice");
                    switchFullScreenDelayed(isToSmall);
                } else {
                    view.switchFullScreen(isToSmall);
                }
            }
        }
    }

    /**
     * If the player was playing, resumeAfterSwitch is set and all pending handler callbacks are
     * removed, including record timers, before the player stops. After 500 ms the view switches,
     * and playback restarts only if resumeAfterSwitch is still set and the activity is alive.
     */
    private void switchFullScreenDelayed(final boolean isToSmall) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17592")) {
            ipChange.ipc$dispatch("17592", new Object[]{this, new Boolean(isToSmall)});
            return;
        }

        final Player _player = getPlayer();
        if (_player != null) {
            if (_player.isPlaying()) {
                resumeAfterSwitch = true;
                mHandler.removeCallbacksAndMessages(null);
            }
            _player.stop();
        } else {
            resumeAfterSwitch = false;
        }

        mHandler.postDelayed(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17374")) {
                    ipChange.ipc$dispatch("17374", new Object[]{this});
                    return;
                }
                if (view != null) {
                    view.switchFullScreen(isToSmall);
                    if (_player != null && resumeAfterSwitch && getActivity() != null && !getActivity().isFinishing()) {
                        mHandler.post(startPlayRunnable);
                    }
                }
            }
        }, 500);
    }

    protected void skipNextRequestCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17744")) {
            ipChange.ipc$dispatch("17744", new Object[]{this});
            return;
        }
        skipRequestCheck = true;
    }

    /**
     * Playback is stopped first. The exception's code, or null when there is no exception, is
     * mapped to an error payload, and the payload is posted only when a player context is
     * attached.
     */
    protected void onPageDataError(MtopException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18137")) {
            ipChange.ipc$dispatch("18137", new Object[]{this, e});
            return;
        }
        playerInstance.stop();
        Event event = new Event("kubus://child/notification/get_page_data_failed");
        PageDataErrorEvent payload = PageDataErrorMapper.resolveErrorEvent(e != null ? e.getCode() : null);
        event.data = payload;
        if (mPlayerContext != null) {
            playerInstance.log(TAG, "post event ON_GET_PAGE_INFO_FAILED" + payload.toString());
            mPlayerContext.getEventBus().post(event);
        }
    }

    protected void updatePlayerBackground(String bgColor, String bgUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18120")) {
            ipChange.ipc$dispatch("18120", new Object[]{this, bgColor, bgUrl});
            return;
        }
        int bgColorInt = -1;
        try {
            // The color is parsed as RRGGBB or AARRGGBB hex, with or without a leading '#'; a
            // six-digit value is fully opaque. Empty text or bad digits give -1.
            bgColorInt = TextUtils.isEmpty(bgColor) ? -1 : Color.parseColor(bgColor.startsWith("#") ? bgColor : "#" + bgColor);
        } catch (IllegalArgumentException e) {
        }
        // A value of -1 is passed whenever the text is empty or cannot be parsed, and the view
        // receives the image URL either way.
        view.setPlayerBackground(bgColorInt, bgUrl);
    }

    /**
     * The four show/hide methods below do nothing when their widget is null.
     */
    public void showWordWidget(String spm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18142")) {
            ipChange.ipc$dispatch("18142", new Object[]{this, spm});
        } else if (wordWidget != null) {
            wordWidget.show(getActivity(), spm);
        }
    }

    public void hideWordWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17689")) {
            ipChange.ipc$dispatch("17689", new Object[]{this});
        } else if (wordWidget != null) {
            wordWidget.hide();
        }
    }

    public void showSeriesWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18146")) {
            ipChange.ipc$dispatch("18146", new Object[]{this});
        } else if (seriesWidget != null) {
            seriesWidget.show(getActivity());
        }
    }

    public void hideSeriesWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17692")) {
            ipChange.ipc$dispatch("17692", new Object[]{this});
        } else if (seriesWidget != null) {
            seriesWidget.hide();
        }
    }

    // 错误界面的页面重试事件
    @Subscribe(eventType = "kubus://child/notification/on_error_clicked", priority = 1, threadMode = ThreadMode.MAIN)
    public void onErrorClick(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17811")) {
            ipChange.ipc$dispatch("17811", new Object[]{this, event});
            return;
        }
        // Rapid repeat clicks are ignored. With a network connection it replays the current lesson
        // video; without one it only shows a no-network tip.
        if (!DeviceUtil.isFastClick()) {
            if (DeviceUtil.hasInternet()) {
                playerInstance.log(TAG, "reload");
                initData();
            } else {
                ChildUtils.showTips(R.string.child_tips_no_network);
            }
        }
    }

    @Override
    public PlayerLoader getPlayerLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17643")) {
            return (PlayerLoader) ipChange.ipc$dispatch("17643", new Object[]{this});
        }
        return lessonLoader;
    }

    /**
     * Answers the request synchronously. The cover is requested until the first page has loaded.
     */
    @Subscribe(eventType = "kubus://child/request/request_need_show_cover")
    public void needShowCover(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17716")) {
            ipChange.ipc$dispatch("17716", new Object[]{this, event});
            return;
        }
        getPlayerContext().getEventBus().response(event, !firstPageLoaded);
    }

    /**
     * The response is null when the event carries no vid or no core data is loaded, an empty
     * string when the vid is not found, and the video's thumbnail URL otherwise.
     */
    @Subscribe(eventType = "kubus://child/request/request_show_cover_url")
    public void getCoverUrl(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17609")) {
            ipChange.ipc$dispatch("17609", new Object[]{this, event});
            return;
        }
        String url = null;
        if (event.data != null) {
            String vid = String.valueOf(event.data);
            if (playerInstance.coreData != null) {
                ChildVideoDTO videoRBO = playerInstance.coreData.findVideoById(vid);

                if (videoRBO != null) {
                    url = videoRBO.thumbUrl;
                } else {
                    url = "";
                }
            }
        }
        getPlayerContext().getEventBus().response(event, url);
    }

    /**
     * Runs for each new play request. Quality adjustment is skipped once after
     * skipNextRequestCheck, then all per-video learning state is cleared and the lesson for the
     * video at currentVideoIndex is requested. Its results arrive in onLessonData.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17935")) {
            ipChange.ipc$dispatch("17935", new Object[]{this, event});
            return;
        }
        if (!skipRequestCheck) {
            adjustQualityLevel(event);
        } else {
            skipRequestCheck = false;
        }

        updateTitle();
        subtitleJson = null;
        learnWordList.clear();
        wordSeekTimes.clear();
        subtitleSent = false;
        questionList.clear();
        currentWordId = null;

        summaryWidget.reset();

        if (currentVideoIndex < videoList.size()) {
            LexueVideoDTO lexueVideoRBO = videoList.get(currentVideoIndex);
            if (lexueVideoRBO != null) {
                lessonLoader.loadLesson(lexueVideoRBO.vid, "learnCourses");
            }
        }
    }

    /**
     * The event data must be a map with Integer "what" and "extra". For the one extra code checked
     * here, the next new-request quality adjustment is skipped.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.MAIN)
    public void onError(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17804")) {
            ipChange.ipc$dispatch("17804", new Object[]{this, event});
            return;
        }
        Map<?, ?> args = (Map<?, ?>) event.data;
        Integer what = (Integer) args.get("what");
        Integer extra = (Integer) args.get("extra");
        if (extra == 90001) {
            skipNextRequestCheck();
        }
        PlayErrorInfo o = new PlayErrorInfo(null);
        o.setErrorCode(what);
        o.setErrorType(extra);
    }

    // 获取当前的视频id，同步执行
    @Subscribe(eventType = "kubus://child/request/request_child_player_current_video", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRequestCurrentVideoId(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17993")) {
            ipChange.ipc$dispatch("17993", new Object[]{this, event});
            return;
        }
        try {
            if (null != playerInstance && playerInstance.currentVideo != null) {
                String vid = playerInstance.currentVideo.videoId;
                getPlayerContext().getEventBus().response(event, vid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds "show name - video title"; for example "ABC" and "Ep 1" give "ABC - Ep 1". The show
     * name is left out when it is empty or the category is "电影", giving just "Ep 1". The title is
     * set only when a current video exists, and every other branch only logs.
     */
    public void updateTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18193")) {
            ipChange.ipc$dispatch("18193", new Object[]{this});
            return;
        }
        playerInstance.log(TAG, "updateTitle");
        Player player = getPlayer();
        if (player != null && player.getPlayVideoInfo() != null) {
            StringBuffer title = new StringBuffer();
            if (showInfo != null && null != playerInstance.coreData) {
                if (!"电影".equals(playerInstance.getShowCategory())) {
                    if (!TextUtils.isEmpty(playerInstance.coreData.showName))
                        title.append(playerInstance.coreData.showName);
                }
                ChildVideoDTO videoBusinessOutDTO = playerInstance.currentVideo;
                if (videoBusinessOutDTO == null) {
                    playerInstance.log(TAG, "updateTitle3 videoAllRBO==null");
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        title.append(" - ");
                    }
                    title.append(videoBusinessOutDTO.title);
                    playerInstance.log(TAG, "updateTitle2 " + title.toString());
                    view.setTitle(title.toString());
                }
            } else if (showInfo == null) {
                playerInstance.log(TAG, "updateTitle4 childDetailUriInfo==null");
            } else {
                playerInstance.log(TAG, "updateTitle5  playerInstance.playerCoreData == null");
            }
        } else if (player == null) {
            playerInstance.log(TAG, "updateTitle6 layer==null");
        } else {
            playerInstance.log(TAG, "updateTitle7 player.getPlayVideoInfo()==null");
        }
    }

    /**
     * The event data must be a HashMap holding "play_video_info". Quality level 9 is forced only
     * for a VIP video without a related app while in full screen.
     */
    private void adjustQualityLevel(Event event) {
        IpChange ipChange = $ipChange;
        PlayVideoInfo info;
        if (AndroidInstantRuntime.support(ipChange, "17658")) {
            ipChange.ipc$dispatch("17658", new Object[]{this, event});
            return;
        }
        HashMap<?, ?> ps = (HashMap<?, ?>) event.data;
        info = (PlayVideoInfo) ps.get("play_video_info");
        if (info != null && ChildPlayerUtil.isVipVideo(getPlayer()) && !hasRelatedApp(info.vid) && ModeManager.isFullScreen(mPlayerContext)) {
            info.setQualityLevel(9);
        }
    }

    /**
     * Unregisters only when registered, so calling it a second time does nothing.
     */
    public void unregisterEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18153")) {
            ipChange.ipc$dispatch("18153", new Object[]{this});
            return;
        }

        if (mPlayerContext != null && mPlayerContext.getEventBus().isRegistered(this)) {
            mPlayerContext.getEventBus().unregister(this);
        }
    }

    /**
     * Request 1004 posts a completion event marked "fromWatch", which onPlayerComplete also
     * handles. Every other result goes to the player instance.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17728")) {
            ipChange.ipc$dispatch("17728", new Object[]{this, new Integer(requestCode), new Integer(resultCode), intent});
            return;
        }
        Logger2.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + intent + "]");
        if (requestCode == 1004) {
            Event event = new Event("kubus://player/notification/on_player_completion");
            event.message = "fromWatch";
            getPlayerContext().getEventBus().post(event);
        } else {
            playerInstance.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17605")) {
            return (FragmentActivity) ipChange.ipc$dispatch("17605", new Object[]{this});
        }
        return activity;
    }

    @Override
    public PlayerContext getPlayerContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17635")) {
            return (PlayerContext) ipChange.ipc$dispatch("17635", new Object[]{this});
        }
        return mPlayerContext;
    }

    /**
     * After a pay or game-create broadcast, the current video is played again from its saved
     * progress instead of resuming the player. The from-page and visible mark on the play flow are
     * set 10 s later.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18000")) {
            ipChange.ipc$dispatch("18000", new Object[]{this});
            return;
        }
        if (resumeFromPay) {
            resumeFromPay = false;
            playCurrentVideo();
        } else {
            playerInstance.onResume();
        }
        playerInstance.log(TAG, "onResume");

        final ChildPlayFlow playFlow = playerInstance.getPlayFlow();
        if (playFlow != null) {
            playFlow.onResume();

            mHandler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17382")) {
                        ipChange.ipc$dispatch("17382", new Object[]{this});
                        return;
                    }
                    updateFromPage(playFlow);
                    playFlow.onPlayerVisible();
                }
            }, 10000L);
        }

        // Paired with the unregister in onPause, so each resume registers this receiver once.
        IntentFilter intentFilter = new IntentFilter("com.dalroria.android.lesson_info");
        LocalBroadcastManager.getInstance(activity).registerReceiver(lessonInfoReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17939")) {
            ipChange.ipc$dispatch("17939", new Object[]{this});
            return;
        }
        // Progress is saved only for lessons launched with a LexueLessonDTO and only when the
        // player reports playTime as a Double. The current position is passed as not complete, so
        // the end-of-video clamp in savePlayProgress applies.
        if (mPlayerContext != null && lessonDto != null && playerInstance != null) {
            OPVideoInfo videoInfo = ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
            if (videoInfo != null && videoInfo.getProperty("playTime") instanceof Double) {
                double curTime = (Double) videoInfo.getProperty("playTime");
                savePlayProgress(-1, getCurrentVideoId(), curTime, videoInfo.getProgress(), false, videoInfo.getDuration());
            }
        }
        TipsEvents.postHideTips(mPlayerContext, "key_default");

        playerInstance.onPause();
        // A pending pay or game-create flag is dropped here, so only a broadcast that arrives
        // while paused triggers the replay in onResume.
        resumeFromPay = false;

        playerInstance.log(TAG, "onPause");

        final ChildPlayFlow playFlow = playerInstance.getPlayFlow();
        if (playFlow != null) {
            updateFromPage(playFlow);
            playFlow.onPause();
        }

        LocalBroadcastManager.getInstance(activity).unregisterReceiver(lessonInfoReceiver);
    }

    /**
     * Sets the flow's from page to the first two segments of the activity's spmFrom. Nothing
     * happens if the activity is not a ChildBaseActivity.
     */
    private void updateFromPage(ChildPlayFlow playFlow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18125")) {
            ipChange.ipc$dispatch("18125", new Object[]{this, playFlow});
            return;
        }
        Activity activity1 = getActivity();
        if (activity1 instanceof ChildBaseActivity) {
            ChildBaseActivity chDetailActivity = (ChildBaseActivity) activity1;
            ChildPlayFlow.setFromPage(SpmSegmentParser.getFirstTwoSegments(chDetailActivity.spmFrom));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18039")) {
            ipChange.ipc$dispatch("18039", new Object[]{this, new Boolean(hasFocus)});
            return;
        }
        playerInstance.onWindowFocusChanged(hasFocus);
    }

    @Override
    public String getSpm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17649")) {
            return (String) ipChange.ipc$dispatch("17649", new Object[]{this});
        }
        return PlayDetailTracker.pagePlayDetailLesson;
    }

    /**
     * Tracking properties: vid is always included, and showid is added when launch info exists.
     */
    @Override
    public HashMap<String, String> getUtProperties() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17653")) {
            return (HashMap<String, String>) ipChange.ipc$dispatch("17653", new Object[]{this});
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("vid", playerInstance.getCurrentVid());
        if (showInfo != null) {
            hashMap.put("showid", showInfo.getShowId());
        }
        return hashMap;
    }

    /**
     * The receivers and handler are released first, so no posted runnable runs afterwards. Then
     * the event bus, audio, subtitle download and recorder are released. mHandler becomes null,
     * which the download callback checks before posting.
     */
    @Override
    public void onDestory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17751")) {
            ipChange.ipc$dispatch("17751", new Object[]{this});
            return;
        }

        unregisterPayReceiver();
        unregisterGameCreateReceiver();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        unregisterEventBus();
        mPlayerContext = null;

        if (audioUtil != null) {
            audioUtil.release();
        }

        if (xcdnEngine != null && downloadId >= 0) {
            xcdnEngine.cancelDownload(downloadId);
        }

        if (recordUtil != null) {
            recordUtil.releaseResources();
        }
    }

    /**
     * Always false for play lists. Otherwise it returns the isWatchLearn flag of the first detail,
     * and false when that detail is null.
     */
    @Override
    public boolean hasRelatedApp(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17679")) {
            return ((Boolean) ipChange.ipc$dispatch("17679", new Object[]{this, vid})).booleanValue();
        }
        if (playerInstance.isPlayList()) {
            return false;
        }
        PlayerDetailDTO pageDto = playerInstance.showData.getFirstDetail();
        if (pageDto instanceof PlayerDetailDTO)
            return pageDto.isWatchLearn;
        return false;
    }

    /**
     * Depends on getDownloadFragment, which is null in this class, giving false.
     */
    @Override
    public boolean cacheEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17589")) {
            return ((Boolean) ipChange.ipc$dispatch("17589", new Object[]{this})).booleanValue();
        }
        return getDownloadFragment() != null;
    }

    public Fragment getDownloadFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17615")) {
            return (Fragment) ipChange.ipc$dispatch("17615", new Object[]{this});
        }
        return null;
    }

    /**
     * Returns an empty string when there is no player instance, never null from this branch.
     */
    @Override
    public String getCurrentVideoId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17613")) {
            return (String) ipChange.ipc$dispatch("17613", new Object[]{this});
        }
        if (playerInstance == null) {
            return "";
        }
        return playerInstance.getCurrentVid();
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17627")) {
            return (String) ipChange.ipc$dispatch("17627", new Object[]{this});
        }
        return "Page_Xkid_Playdetail_lesson";
    }

    /**
     * Returns null in this class. Callers such as updateTitle and switchFullScreenDelayed take
     * their no-player branches unless a subclass returns a Player.
     */
    @Override
    public Player getPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17630")) {
            return (Player) ipChange.ipc$dispatch("17630", new Object[]{this});
        }
        return null;
    }

    @Override
    public ChildVideoPlayer getPlayerInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17639")) {
            return (ChildVideoPlayer) ipChange.ipc$dispatch("17639", new Object[]{this});
        }
        return playerInstance;
    }

    @Override
    public void showCachePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18134")) {
            ipChange.ipc$dispatch("18134", new Object[]{this});
        }
    }

    @Override
    public void hideCachePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17684")) {
            ipChange.ipc$dispatch("17684", new Object[]{this});
        }
    }

    @Override
    public void movePlayerView(boolean left) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17710")) {
            ipChange.ipc$dispatch("17710", new Object[]{this, new Boolean(left)});
        }
    }

    /**
     * The event data must be a map with a Boolean "success". On success, the lexue subtitle extra
     * named in the video's DVD info is downloaded.
     */
    @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_switch_finished", priority = 1, threadMode = ThreadMode.MAIN)
    public void onSubtitleSwitchFinished(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18027")) {
            ipChange.ipc$dispatch("18027", new Object[]{this, event});
            return;
        }
        Map<?, ?> data = (Map<?, ?>) event.data;
        boolean success = (Boolean) data.get("success");
        if (success) {
            OPVideoInfo videoInfo = ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
            if (videoInfo != null && videoInfo.getUpsVideoInfo() != null && videoInfo.getUpsVideoInfo().getDvd() != null) {
                downloadSubtitleExtra(videoInfo.getUpsVideoInfo().getDvd().lexue_ass_extra);
            }
        }
    }

    /**
     * Needs both subtitleJson and words. With fromSend true it runs only once per video. The
     * dataList is walked from the end, so removing entries does not shift any that are still
     * unvisited. For example, wordCardId [11,12] with highlightWord ["cat","dog"] and lesson ids
     * {12} leaves [12] and ["dog"].
     */
    private void sendSubtitleParams(boolean fromSend) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18169")) {
            ipChange.ipc$dispatch("18169", new Object[]{this, new Boolean(fromSend)});
            return;
        }
        if (!TextUtils.isEmpty(subtitleJson) && !learnWordList.isEmpty()) {
            if (fromSend) {
                if (subtitleSent) {
                    return;
                } else {
                    subtitleSent = true;
                }
            }

            HashSet<String> ids = new HashSet<>();
            if (!ListUtil.isEmpty(learnWordList)) {
                for (LearnWordQuery learnWordQuery : learnWordList) {
                    ids.add(String.valueOf(learnWordQuery.wordId));
                }
            }
            if (!ids.isEmpty()) {
                try {

                    JSONObject root = JSONObject.parseObject(subtitleJson);
                    JSONArray list = root.getJSONArray("dataList");
                    boolean hasAnyWord = false;
                    for (int i = list.size() - 1; i >= 0; --i) {
                        JSONObject item = list.getJSONObject(i);
                        if (item == null)
                            continue;
                        JSONArray wordIds = item.getJSONArray("wordCardId");
                        JSONArray wordTexts = item.getJSONArray("highlightWord");
                        // When the two arrays differ in length, the loop stops, and this item and
                        // every earlier item are left unfiltered.
                        if (wordIds.size() != wordTexts.size())
                            break;
                        boolean hasWord = false;
                        for (int j = wordIds.size() - 1; j >= 0; --j) {
                            String wordId = wordIds.getString(j);
                            if (ids.contains(wordId)) {
                                hasWord = true;
                            } else {
                                wordIds.remove(j);
                                wordTexts.remove(j);
                            }
                        }
                        // Items with no lesson word are removed. The filtered JSON is posted only
                        // if at least one item kept a word.
                        if (!hasWord) {
                            list.remove(i);
                        } else {
                            hasAnyWord = true;
                        }
                    }

                    if (hasAnyWord) {
                        Event event = new Event("kubus://subtitle/request/set_opr_subtitle_params");
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("source", "shaoEr");
                        params.put("action", "setByPassJson");
                        params.put("bypassJson", root.toString());
                        event.data = params;
                        if (mPlayerContext != null) {
                            mPlayerContext.getEventBus().post(event);
                        }
                    }
                } catch (Throwable e) {

                }
            }
        }
    }

    /**
     * Maps each word id to the subtitle start time, "from", used for seeking. In each item, a
     * single subtitle is used whatever its lang; otherwise the last entry whose lang matches the
     * video's language code is used. Items are walked from the end, so a word in several items
     * keeps the earliest item's time. A parse failure, including missing video info, stops the
     * loop and leaves the entries made so far.
     */
    private void parseWordSeekTimes(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18199")) {
            ipChange.ipc$dispatch("18199", new Object[]{this, json});
            return;
        }
        try {

            JSONObject root = JSONObject.parseObject(json);
            JSONArray list = root.getJSONArray("dataList");
            OPVideoInfo videoInfo = ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
            String lang = videoInfo.getLanguageCode();
            for (int i = list.size() - 1; i >= 0; --i) {
                JSONObject item = list.getJSONObject(i);
                if (item == null)
                    continue;
                JSONArray wordIds = item.getJSONArray("wordCardId");
                JSONArray subtitles = item.getJSONArray("subtitleInfo");
                boolean foundLang = 1 == subtitles.size();
                int from = 0;
                boolean hasFrom = false;
                for (int j = subtitles.size() - 1; j >= 0; --j) {
                    JSONObject subtitle = subtitles.getJSONObject(j);
                    if (foundLang || lang.equals(subtitle.getString("lang"))) {
                        from = subtitle.getInteger("from");
                        hasFrom = true;
                        break;
                    }
                }
                if (hasFrom) {
                    for (int j = wordIds.size() - 1; j >= 0; --j) {
                        String wordId = wordIds.getString(j);
                        wordSeekTimes.put(wordId, from);
                    }

                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Cancels the previous transfer first, so only the newest download can fill subtitleJson. The
     * bytes are collected in memory as they arrive, and the fixed parameters are passed through
     * unchanged.
     */
    private void downloadSubtitleExtra(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17597")) {
            ipChange.ipc$dispatch("17597", new Object[]{this, url});
            return;
        }
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("without_cache", "1");
        pars.put("use_p2p", "0");
        pars.put("without_range", "1");
        pars.put("cdn_timeout_ms", "9999");
        pars.put("dwn_prio", "2");
        pars.put("bizId", "56");

        if (downloadId >= 0) {
            xcdnEngine.cancelDownload(downloadId);
        }

        final ByteArrayOutputStream output = new ByteArrayOutputStream();

        downloadId = xcdnEngine.startDownload(url, mPlayerContext.getContext().getFilesDir().getAbsolutePath(), pars, new IXcdnCallback2() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onData(long id, byte[] data, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17394")) {
                    ipChange.ipc$dispatch("17394", new Object[]{this, new Long(id), data, o});
                    return;
                }
                try {
                    output.write(data);
                } catch (IOException e) {

                }
            }

            @Override
            public void onEvent(long id, int msgType, int msgCode, String s1) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17434")) {
                    ipChange.ipc$dispatch("17434", new Object[]{this, new Long(id), new Integer(msgType), new Integer(msgCode), s1});
                    return;
                }
                // 下载完成后在主线程处理字幕数据
                if (mHandler != null && 8 == msgType && 32 == msgCode) {
                    try {
                        // Decodes the whole buffer as UTF-8 before posting. The subtitle state is
                        // written only on the handler's thread, never on the download callback
                        // thread.
                        final String data = output.toString(Charset.forName("UTF-8").name());

                        mHandler.post(new Runnable() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange2 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange2, "17388")) {
                                    ipChange2.ipc$dispatch("17388", new Object[]{this});
                                    return;
                                }
                                subtitleJson = data;
                                sendSubtitleParams(true);
                            }
                        });
                    } catch (UnsupportedEncodingException e) {

                    }
                }

            }
        });
    }

    /**
     * The event data must be a map with an Integer "msgId", and only msgId 1 is handled. Its
     * "data" map tells what happened: a finished parse of the bypass JSON fills the seek times, a
     * highlighted word about to be dismissed may start a drill, and a clicked word does nothing.
     */
    @Subscribe(eventType = "kubus://subtitle/notification/on_subtitle_msg", priority = 1, threadMode = ThreadMode.MAIN)
    public void onSubtitleCallback(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18017")) {
            ipChange.ipc$dispatch("18017", new Object[]{this, event});
            return;
        }
        Map<?, ?> obj = (Map<?, ?>) event.data;
        Integer msgId = (Integer) obj.get("msgId");
        if (msgId == null)
            return;

        if (1 == msgId) {
            HashMap<String, Object> data = (HashMap<String, Object>) obj.get("data");
            if ("bypassDataParseDone".equals(data.get("action"))) {
                parseWordSeekTimes((String) data.get("bypassJson"));
            } else if ("highlightWordWillDismiss".equals(data.get("action"))) {
                String wordCardId = (String) data.get("wordCardId");
                LearnWordQuery wordItem = null;
                Iterator<LearnWordQuery> it1 = learnWordList.iterator();
                while (it1.hasNext()) {
                    LearnWordQuery wi = it1.next();
                    if (wordCardId.equals(String.valueOf(wi.wordId))) {
                        wordItem = wi;
                        break;
                    }
                }
                // The first question for this word of either type ends the search, so at most one
                // of the two is set. bindData receives them as picture then word.
                LessonQuestion lesson1 = null;
                LessonQuestion lesson2 = null;
                Iterator<LessonQuestion> it2 = questionList.iterator();
                while (it2.hasNext()) {
                    LessonQuestion question = it2.next();
                    if (wordCardId.equals(String.valueOf(question.wordId))) {
                        if ("wordSelect".equals(question.type)) {
                            lesson1 = question;
                            break;
                        } else if ("pictureSelect".equals(question.type)) {
                            lesson2 = question;
                            break;
                        }
                    }
                }
                // A drill starts only for a lesson word that has a question. It pauses through
                // playOrPause and opens the read-aloud widget 1 s later. In small screen the
                // series widget is hidden first; otherwise the screen mode changes to 0 before the
                // widget shows.
                if (wordItem != null && (lesson2 != null || lesson1 != null)) {
                    currentWordId = wordCardId;
                    wrongAnswerCount = 0;
                    if (ModeManager.isSmallScreen(mPlayerContext)) {
                        getPlayerInstance().playOrPause();
                        final LearnWordQuery finalWordItem = wordItem;
                        final LessonQuestion finalLesson1 = lesson1;
                        final LessonQuestion finalLesson2 = lesson2;
                        mHandler.postDelayed(new Runnable() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange2 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange2, "17501")) {
                                    ipChange2.ipc$dispatch("17501", new Object[]{this});
                                    return;
                                }
                                if (genduWidget != null) {
                                    seriesWidget.hide();
                                    genduWidget.show(getActivity(), currentWordId);
                                    genduWidget.bindData(finalWordItem, finalLesson2, finalLesson1);
                                    startGenduGuide();
                                }
                            }
                        }, 1000);
                    } else {
                        getPlayerInstance().playOrPause();
                        final LearnWordQuery finalWordItem = wordItem;
                        final LessonQuestion finalLesson1 = lesson1;
                        final LessonQuestion finalLesson2 = lesson2;
                        mHandler.postDelayed(new Runnable() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange2 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange2, "17490")) {
                                    ipChange2.ipc$dispatch("17490", new Object[]{this});
                                    return;
                                }
                                ModeManager.changeScreenMode(getPlayerContext(), 0);
                                if (genduWidget != null) {
                                    genduWidget.show(getActivity(), currentWordId);
                                    genduWidget.bindData(finalWordItem, finalLesson2, finalLesson1);
                                    startGenduGuide();
                                }
                            }
                        }, 1000);
                    }
                }
            } else if ("clickedHighlightWord".equals(data.get("action"))) {

            }
        }
    }

    /**
     * Seeks to the word's subtitle start time when one is known, using seekType 1. The click is
     * tracked with the item position in the spm, for example "halfplayer.wordcard_2".
     */
    @Override
    public void OnWordClick(long wordId, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17578")) {
            ipChange.ipc$dispatch("17578", new Object[]{this, new Long(wordId), new Integer(position)});
            return;
        }
        for (LearnWordQuery learnWordQuery : learnWordList) {
            if (wordId == learnWordQuery.wordId) {
                Integer from = wordSeekTimes.get(String.valueOf(wordId));
                if (from != null) {
                    Event event = new Event("kubus://player/request/seek");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("time", from);
                    map.put("seekType", 1);
                    event.data = map;
                    mPlayerContext.getEventBus().post(event);
                }
            }
        }
        HashMap<String, String> map = PlayDetailTracker.buildTrackParams(getPlayerContext());
        map.put("wordid", String.valueOf(wordId));
        PlayDetailTracker.utControlClickStudy("halfplayer.wordcard_" + position, map);
    }

    /**
     * Plays the word's audio through a new PlayAudioUtil with this presenter as callback, so its
     * completion also reaches onPlayAudioComplete.
     */
    @Override
    public void OnWordPlayClick(long wordId, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17584")) {
            ipChange.ipc$dispatch("17584", new Object[]{this, new Long(wordId), new Integer(position)});
            return;
        }
        for (LearnWordQuery learnWordQuery : learnWordList) {
            if (wordId == learnWordQuery.wordId) {
                if (audioUtil != null) {
                    audioUtil.release();
                }
                audioUtil = new PlayAudioUtil(learnWordQuery.audio, this);
                audioUtil.prepare();
            }
        }
        HashMap<String, String> map = PlayDetailTracker.buildTrackParams(getPlayerContext());
        map.put("wordid", String.valueOf(wordId));
        PlayDetailTracker.utControlClickStudy("halfplayer.wordspeaker_" + position, map);
    }

    @Override
    public void OnLevelSwitch(boolean opened) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17568")) {
            ipChange.ipc$dispatch("17568", new Object[]{this, new Boolean(opened)});
            return;
        }
        HashMap<String, String> map = PlayDetailTracker.buildTrackParams(getPlayerContext());
        map.put("selectlevel_state", opened ? "1" : "0");
        String spm = "halfplayer.selectlevel";
        PlayDetailTracker.utControlClickStudy(spm, map);
    }

    @Override
    public void OnLevelClick(long levelId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17566")) {
            ipChange.ipc$dispatch("17566", new Object[]{this, new Long(levelId)});
        }
    }

    private void setWordWidgetLoading(boolean loading) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18188")) {
            ipChange.ipc$dispatch("18188", new Object[]{this, Boolean.valueOf(loading)});
            return;
        }
        wordWidget.setLoading(loading);
    }

    /**
     * Changes the global LearnManager flag, which onLearnWordsLoaded also reads, and the word
     * widget's loading state to match.
     */
    @Override
    public void OnLearnModeClick(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17561")) {
            ipChange.ipc$dispatch("17561", new Object[]{this, new Boolean(enable)});
            return;
        }
        LearnManager.setEnabled(enable);
        setWordWidgetLoading(enable);
        String spm = "halfplayer." + (enable ? "switch_open" : "switch_close");
        HashMap<String, String> map = PlayDetailTracker.buildTrackParams(getPlayerContext());
        PlayDetailTracker.utControlClickStudy(spm, map);
    }

    /**
     * Entries in the caller's map override the base tracking parameters that have the same key.
     */
    @Override
    public void OnExposure(String eventId, HashMap<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17559")) {
            ipChange.ipc$dispatch("17559", new Object[]{this, eventId, map});
            return;
        }
        String spm = eventId;
        HashMap<String, String> trackParams = PlayDetailTracker.buildTrackParams(getPlayerContext());
        if (map != null) {
            trackParams.putAll(map);
        }
        PlayDetailTracker.utSendExposureLesson(spm, trackParams);
    }

    /**
     * The event data is the show flag. "force" always shows the controls. Otherwise they are shown
     * only when the sticky lock event exists and reports unlocked, so with no sticky event nothing
     * happens. Hiding happens only outside small screen.
     */
    @Subscribe(eventType = "kubus://child/notification/on_control_status", priority = 1, threadMode = ThreadMode.MAIN)
    public void OnShowControl(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17576")) {
            ipChange.ipc$dispatch("17576", new Object[]{this, event});
            return;
        }
        boolean show = (Boolean) event.data;
        if (show) {
            Event e = getPlayerContext().getEventBus().getStickyEvent("kubus://player/notification/on_screen_lock_state_changed");
            if ("force".equals(event.message)) {
                view.onShowControl();
            } else if (e != null) {
                boolean isLock = (Boolean) e.data;
                if (!isLock) {
                    view.onShowControl();
                }
            }
        } else if (!ModeManager.isSmallScreen(mPlayerContext)) {
            view.onHideControl();
        }
    }

    /**
     * Saves progress as complete with position 0, so the video next starts from the beginning. It
     * reports the finished video and broadcasts video_complete with isLast; for example, 3 videos
     * at index 2 give isLast true. It then plays the next video when there are no words, or shows
     * the summary.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_complete",
            "kubus://player/notification/on_player_completion"}, threadMode = ThreadMode.MAIN)
    public void onPlayerComplete(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17983")) {
            ipChange.ipc$dispatch("17983", new Object[]{this, event});
            return;
        }
        OPVideoInfo videoInfo = ChildPlayerUtil.getOpVideoInfo(mPlayerContext);
        if (videoInfo != null && videoInfo.getProperty("playTime") instanceof Double) {
            double curTime = (Double) videoInfo.getProperty("playTime");
            savePlayProgress(-1, getCurrentVideoId(), curTime, 0, true, videoInfo.getDuration());
        }
        if (currentVideoIndex < videoList.size()) {
            LexueVideoDTO lexueVideoRBO = videoList.get(currentVideoIndex);
            // The report uses subCategoryId when present and falls back to categoryId.
            lessonLoader.reportLearnProgress(lexueVideoRBO.subjectId, (lexueVideoRBO.subCategoryId == null ? lexueVideoRBO.categoryId : lexueVideoRBO.subCategoryId), lexueVideoRBO.knowledgeId,
                true);

            Intent it = new Intent("com.dalroria.android.lexue.video_complete");
            it.putExtra("knowledgeId", lexueVideoRBO.knowledgeId);
            it.putExtra("vid", lexueVideoRBO.vid);
            it.putExtra("isLast", currentVideoIndex + 1 == videoList.size());
            LocalBroadcastManager.getInstance(activity).sendBroadcast(it);
        }
        if (learnWordList.isEmpty()) {
            onPlayNext();
        } else {
            playDialog("summary");
            summaryWidget.show(activity, currentVideoIndex + 1 >= videoList.size());
        }
    }

    /**
     * Lock changes only show or hide the controls outside small screen.
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", priority = 1, threadMode = ThreadMode.MAIN)
    public void OnScreenLockChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17573")) {
            ipChange.ipc$dispatch("17573", new Object[]{this, event});
            return;
        }
        boolean isLock = (Boolean) event.data;
        if (!ModeManager.isSmallScreen(mPlayerContext)) {
            if (isLock) {
                view.onHideControl();
            } else {
                view.onShowControl();
            }
        }
    }

    /**
     * Reloads only the word list for the current vid; questions and guides are not requested
     * again.
     */
    @Override
    public void OnReload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17572")) {
            ipChange.ipc$dispatch("17572", new Object[]{this});
            return;
        }
        lessonLoader.loadLearnWords(playerInstance.getCurrentVid(), "learnCourses");
    }

    @Override
    public void onEvaluateError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17814")) {
            ipChange.ipc$dispatch("17814", new Object[]{this});
        }
    }

    /**
     * Scores below 40 give 1 star, below 70 give 2, and anything else gives 3; for example, 65
     * gives 2 stars. GoAnswer is set before playDialog because a dialog with no voice completes at
     * once and advances the drill. The last matching dialog supplies the text and lottie.
     */
    @Override
    public void onEvaluateResult(float score) {
        IpChange ipChange = $ipChange;
        String feedback;
        int level = 1;
        if (AndroidInstantRuntime.support(ipChange, "17819")) {
            ipChange.ipc$dispatch("17819", new Object[]{this, new Float(score)});
            return;
        }
        if (score < 40) {
            feedback = "feedback_1_star";
            level = 1;
        } else if (score < 70) {
            feedback = "feedback_2_star";
            level = 2;
        } else {
            feedback = "feedback_3_star";
            level = 3;
        }
        tipType = TipType.GoAnswer;
        playDialog(feedback);
        String scoreText = "";
        String lottie = "";
        for (LessonDialog ld : lessonGuide.dialogs) {
            if (feedback.equals(ld.type)) {
                scoreText = ld.scoreText;
                lottie = ld.lottie;
            }
        }
        genduWidget.showResult(level, scoreText, lottie);
        try {
            learnCallback.updateWordScore(Long.parseLong(currentWordId), level);
            learnCallback.incrementReadNum((int) score);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPlayAudioError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17967")) {
            ipChange.ipc$dispatch("17967", new Object[]{this});
        }
    }

    /**
     * Resets the record view, stops the recorder and cancels both timers before the data is read.
     * The evaluation runs on the handler thread using the text of the last word matching
     * currentWordId, which may be null.
     */
    @Override
    public void onStopRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18013")) {
            ipChange.ipc$dispatch("18013", new Object[]{this});
            return;
        }

        genduWidget.resetRecordView();
        recordUtil.stopRecording();
        mHandler.removeCallbacks(progressRunnable);
        mHandler.removeCallbacks(stopRecordRunnable);

        final byte[] recordedData = recordUtil.getRecordedData();
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "17155")) {
                    ipChange2.ipc$dispatch("17155", new Object[]{this});
                    return;
                }
                mHandler.post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "17145")) {
                            ipChange3.ipc$dispatch("17145", new Object[]{this});
                            return;
                        }
                        String word = null;
                        for (LearnWordQuery it : learnWordList) {
                            if (currentWordId.equals(String.valueOf(it.wordId))) {
                                word = it.word;
                            }
                        }
                        startEvaluate(recordedData, word);
                    }
                });
            }
        });
    }

    /**
     * Stops any recording in progress and plays the word's audio with SoundRecording set. When
     * that audio ends, the "sound_recording" prompt plays next.
     */
    @Override
    public void onPlaySound() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17975")) {
            ipChange.ipc$dispatch("17975", new Object[]{this});
            return;
        }
        recordUtil.stopRecording();
        mHandler.removeCallbacks(progressRunnable);
        mHandler.removeCallbacks(stopRecordRunnable);

        tipType = TipType.SoundRecording;
        for (LearnWordQuery it : learnWordList) {
            if (currentWordId.equals(String.valueOf(it.wordId))) {
                if (audioUtil != null) {
                    audioUtil.release();
                }
                audioUtil = new PlayAudioUtil(it.audio, this);
                audioUtil.prepare();
            }
        }
    }

    /**
     * The correct option comes from the "pictureSelect" question for the current word; if there is
     * none, every pick counts as wrong. Stars come from earlier wrong picks: 0 gives 3, 1 gives 2,
     * and 2 or more give 1. After a correct pick, the feedback dialog plays 500 ms later with
     * GoFullScreen set.
     */
    @Override
    public void onAnswerContentClick(int position, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17732")) {
            ipChange.ipc$dispatch("17732", new Object[]{this, new Integer(position), content});
            return;
        }
        String correctOption = null;
        for (LessonQuestion item : questionList) {
            if (currentWordId.equals(String.valueOf(item.wordId))) {
                if ("pictureSelect".equals(item.type)) {
                    correctOption = item.detail.correctOption;
                    break;
                }
            }
        }
        if (content.equals(correctOption)) {
            String feedback;
            int level;
            if (wrongAnswerCount >= 2) {
                feedback = "feedback_1_star";
                level = 1;
            } else if (wrongAnswerCount == 1) {
                feedback = "feedback_2_star";
                level = 2;
            } else {
                feedback = "feedback_3_star";
                level = 3;
            }
            playDialog("answer_correctly");
            genduWidget.setOptionState(position, true);
            try {
                learnCallback.updateWordScore(Long.parseLong(currentWordId), level);
            } catch (Throwable e) {
            }
            mHandler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "17162")) {
                        ipChange2.ipc$dispatch("17162", new Object[]{this});
                        return;
                    }
                    tipType = TipType.GoFullScreen;
                    playDialog(feedback);
                    String scoreText = "";
                    String lottie = "";
                    for (LessonDialog ld : lessonGuide.dialogs) {
                        if (feedback.equals(ld.type)) {
                            scoreText = ld.scoreText;
                            lottie = ld.lottie;
                        }
                    }
                    genduWidget.showResult(level, scoreText, lottie);
                }
            }, 500);
        } else {
            ++wrongAnswerCount;
            playDialog("wrong_answer");
            genduWidget.setOptionState(position, false);
        }
    }

    /**
     * Same flow as onAnswerContentClick, but the correct option is taken from the "wordSelect"
     * question and the image option state is updated.
     */
    @Override
    public void onAnswerImageClick(int position, String word) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17738")) {
            ipChange.ipc$dispatch("17738", new Object[]{this, new Integer(position), word});
            return;
        }
        String correctOption = null;
        for (LessonQuestion item : questionList) {
            if (currentWordId.equals(String.valueOf(item.wordId))) {
                if ("wordSelect".equals(item.type)) {
                    correctOption = item.detail.correctOption;
                    break;
                }
            }
        }
        if (word.equals(correctOption)) {
            String feedback;
            int level;
            if (wrongAnswerCount >= 2) {
                feedback = "feedback_1_star";
                level = 1;
            } else if (wrongAnswerCount == 1) {
                feedback = "feedback_2_star";
                level = 2;
            } else {
                feedback = "feedback_3_star";
                level = 3;
            }
            playDialog("answer_correctly");
            genduWidget.setImageOptionState(position, true);
            try {
                learnCallback.updateWordScore(Long.parseLong(currentWordId), level);
            } catch (Throwable e) {
            }
            mHandler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "17172")) {
                        ipChange2.ipc$dispatch("17172", new Object[]{this});
                        return;
                    }
                    tipType = TipType.GoFullScreen;
                    playDialog(feedback);
                    String scoreText = "";
                    String lottie = "";
                    for (LessonDialog ld : lessonGuide.dialogs) {
                        if (feedback.equals(ld.type)) {
                            scoreText = ld.scoreText;
                            lottie = ld.lottie;
                        }
                    }
                    genduWidget.showResult(level, scoreText, lottie);
                }
            }, 500);
        } else {
            ++wrongAnswerCount;
            playDialog("wrong_answer");
            genduWidget.setImageOptionState(position, false);
        }
    }

    /**
     * Advances the drill when a guide or word audio ends. Read shows the sound button and plays
     * "read". Word triggers the widget's sound playback. SoundRecording moves to Record and plays
     * its prompt. Record starts recording on the next handler turn. A tipType of Nothing ignores
     * the completion.
     */
    @Override
    public void onPlayAudioComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17960")) {
            ipChange.ipc$dispatch("17960", new Object[]{this});
            return;
        }
        if (tipType == TipType.Read) {
            genduWidget.showSoundButton();
            tipType = TipType.Word;
            playDialog("read");
        } else if (tipType == TipType.Word) {
            genduWidget.playSound();
        } else if (tipType == TipType.SoundRecording) {
            genduWidget.resetSoundIcon();
            tipType = TipType.Record;
            playDialog("sound_recording");
        } else if (tipType == TipType.Record) {
            mHandler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "17183")) {
                        ipChange2.ipc$dispatch("17183", new Object[]{this});
                        return;
                    }
                    tipType = TipType.Nothing;
                    genduWidget.startRecord();
                    recordUtil.startRecording(getActivity());
                }
            }, 0);
        } else if (tipType == TipType.FrequentlyAsked) {
            tipType = TipType.Nothing;
            playDialog("frequently_asked");
        } else if (tipType == TipType.GoAnswer) {
            tipType = TipType.Nothing;
            mHandler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "17192")) {
                        ipChange2.ipc$dispatch("17192", new Object[]{this});
                        return;
                    }
                    if (!firstAnswerDone) {
                        firstAnswerDone = true;
                        playDialog("first_answer");
                        SharedPreferences p = activity.getSharedPreferences("learn_tip", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = p.edit();
                        e.putBoolean("first_answer", true);
                        e.commit();
                        tipType = TipType.FrequentlyAsked;
                    } else {
                        playDialog("frequently_asked");
                    }
                    genduWidget.showAnswer();
                }
            }, 0);
        } else if (tipType == TipType.GoFullScreen) {
            tipType = TipType.Nothing;
            mHandler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "17247")) {
                        ipChange2.ipc$dispatch("17247", new Object[]{this});
                        return;
                    }
                    if (ModeManager.isSmallScreen(mPlayerContext)) {
                        ModeManager.changeScreenMode(getPlayerContext(), 1);
                        getPlayerInstance().playOrPause();
                    }
                    if (learnCallback != null) {
                        learnCallback.stopLearnTiming();
                    }
                    if (genduWidget != null) {
                        genduWidget.hide();
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onGotoMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17927")) {
            ipChange.ipc$dispatch("17927", new Object[]{this});
            return;
        }
        finish();
    }

    /**
     * Past the last video, the index wraps to 0 and the next-play tip is shown if set. The page
     * finishes with a toast only when there are no words; otherwise the summary stays open. For
     * example, 3 videos at index 2 gives 3, which wraps to 0.
     */
    @Override
    public void onPlayNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17970")) {
            ipChange.ipc$dispatch("17970", new Object[]{this});
            return;
        }
        ++currentVideoIndex;
        if (currentVideoIndex >= videoList.size()) {
            if (!TextUtils.isEmpty(nextPlayTip)) {
                summaryWidget.showProgress(nextPlayTip);
            }
            currentVideoIndex = 0;
            if (learnWordList.isEmpty()) {
                Toast.makeText(mPlayerContext.getActivity(), "知识点已学完，即将返回上一页", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        } else {
            summaryWidget.hide(activity);
            playCurrentVideo();
            seriesWidget.setSelectedPosition(currentVideoIndex);
            seriesWidget.updateSelectAndScroll();
        }
    }

    /**
     * The position is not checked here; playCurrentVideo does nothing when it is out of range. The
     * screen mode change to 1 goes through the player holder.
     */
    @Override
    public void playSelectVideo(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18051")) {
            ipChange.ipc$dispatch("18051", new Object[]{this, new Integer(position)});
            return;
        }
        currentVideoIndex = position;
        seriesWidget.setSelectedPosition(currentVideoIndex);
        summaryWidget.hide(activity);
        playCurrentVideo();
        ModeManager.changeScreenMode(playerInstance.playerHolder, 1);
    }

    /**
     * Summary word tap. It uses its own audio callback, so the drill's tipType is untouched, and
     * it marks the item as playing until the audio completes or fails.
     */
    @Override
    public void onWordClick(String wordId, final int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18044")) {
            ipChange.ipc$dispatch("18044", new Object[]{this, wordId, new Integer(position)});
            return;
        }
        for (LearnWordQuery item : learnWordList) {
            if (wordId.equals(String.valueOf(item.wordId))) {
                if (audioUtil != null) {
                    audioUtil.cancel();
                    audioUtil.release();
                }
                audioUtil = new PlayAudioUtil(item.audio, new PlayAudioUtil.IPlayAudioCallback() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onPlayAudioComplete() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "17255")) {
                            ipChange2.ipc$dispatch("17255", new Object[]{this});
                            return;
                        }
                        summaryWidget.setItemState(false, position);
                    }

                    @Override
                    public void onPlayAudioError() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "17258")) {
                            ipChange2.ipc$dispatch("17258", new Object[]{this});
                            return;
                        }
                        summaryWidget.setItemState(false, position);
                    }
                });
                audioUtil.prepare();
                summaryWidget.setItemState(true, position);
            }
        }
    }

    /**
     * Reads from a per-account prefs file when an account id exists, and from a shared file
     * otherwise. An empty vid or a missing entry gives 0.
     */
    private int getPlayProgress(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17617")) {
            return ((Integer) ipChange.ipc$dispatch("17617", new Object[]{this, videoId})).intValue();
        }
        if (TextUtils.isEmpty(videoId)) {
            return 0;
        }
        String ytid = ServiceManager.getService(IAccount.class).getYtid();
        if (!TextUtils.isEmpty(ytid)) {
            return activity.getSharedPreferences("learn_progress_play_" + ytid, Context.MODE_PRIVATE).getInt(videoId, 0);
        } else {
            return activity.getSharedPreferences("learn_progress_play", Context.MODE_PRIVATE).getInt(videoId, 0);
        }
    }

    /**
     * Unless complete, a position within 13000 of the end is pulled back to duration minus 13000,
     * and only when duration exceeds 13000. For example, duration 600000 and time 595000 give
     * 587000, while duration 10000 and time 9000 stay at 9000. The last completed vid per show is
     * stored only when showId is positive.
     */
    private void savePlayProgress(long showId, String videoId, double seconds, int time, boolean isComplete, int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18108")) {
            ipChange.ipc$dispatch("18108", new Object[]{this, new Long(showId), videoId, new Double(seconds), new Integer(time), new Boolean(isComplete), new Integer(duration)});
            return;
        }
        if (learnCallback != null) {
            learnCallback.addLearnTime(seconds);
        }
        // 未看完时，进度不超过结尾前13秒
        if (!isComplete && time + 13000 > duration) {
            time = duration > 13000 ? duration - 13000 : time;
        }
        String ytid = ServiceManager.getService(IAccount.class).getYtid();
        if (!TextUtils.isEmpty(ytid)) {
            SharedPreferences.Editor e;
            if (isComplete && showId > 0) {
                e = activity.getSharedPreferences("learn_progress_" + ytid, Context.MODE_PRIVATE).edit();
                e.putString(String.valueOf(showId), videoId);
                e.commit();
            }
            e = activity.getSharedPreferences("learn_progress_play_" + ytid, Context.MODE_PRIVATE).edit();
            e.putInt(videoId, time);
            e.commit();
        } else {
            SharedPreferences.Editor e;
            if (isComplete && showId > 0) {
                e = activity.getSharedPreferences("learn_progress", Context.MODE_PRIVATE).edit();
                e.putString(String.valueOf(showId), videoId);
                e.commit();
            }
            e = activity.getSharedPreferences("learn_progress_play", Context.MODE_PRIVATE).edit();
            e.putInt(videoId, time);
            e.commit();
        }
    }

    /**
     * An empty URL counts as finished audio and calls onPlayAudioComplete synchronously, so
     * tipType must already be set when this runs.
     */
    private void playTipAudio(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18049")) {
            ipChange.ipc$dispatch("18049", new Object[]{this, url});
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onPlayAudioComplete();
        } else {
            if (audioUtil != null) {
                audioUtil.release();
            }
            audioUtil = new PlayAudioUtil(url, this);
            audioUtil.prepare();
        }
    }

    /**
     * Uses the first dialog whose type matches. When none matches, or there is no guide, nothing
     * plays and no completion callback comes, so the drill does not advance.
     */
    private void playDialog(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18054")) {
            ipChange.ipc$dispatch("18054", new Object[]{this, type});
            return;
        }
        if (lessonGuide != null && lessonGuide.dialogs != null) {
            for (LessonDialog ld : lessonGuide.dialogs) {
                if (type.equals(ld.type)) {
                    playTipAudio(ld.voice);
                    if (!TextUtils.isEmpty(ld.text)) {
                        view.setGenduIpText(ld.text);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts learn timing. On first use ever, it plays "first_follow_guide" with the sound button
     * hidden, saves the flag and moves to Read. Otherwise it plays "read" in the Word state.
     */
    private void startGenduGuide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17756")) {
            ipChange.ipc$dispatch("17756", new Object[]{this});
            return;
        }
        if (learnCallback != null) {
            learnCallback.startLearnTiming();
        }
        if (tipType == TipType.FirstFollowGuide) {
            tipType = TipType.Read;
            playDialog("first_follow_guide");
            genduWidget.hideSoundButton();
            SharedPreferences p = activity.getSharedPreferences("learn_tip", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = p.edit();
            e.putBoolean("first_follow_guide", true);
            e.commit();
        } else {
            tipType = TipType.Word;
            playDialog("read");
        }
    }

    /**
     * Requires a LexueLessonDTO extra with a non-empty video list; otherwise nothing changes. A
     * currentVideo index at or past the end is reset to 0; for example, 4 videos with index 4 give
     * 0. The list is copied into videoList and pushed to the series widget.
     */
    private void parseLessonIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17701")) {
            ipChange.ipc$dispatch("17701", new Object[]{this, intent});
            return;
        }
        if (!(intent.getSerializableExtra("learnCourseLesson") instanceof LexueLessonDTO)) {
            return;
        }
        lessonDto = (LexueLessonDTO) intent.getSerializableExtra("learnCourseLesson");
        if (lessonDto.videoList == null || lessonDto.videoList.isEmpty()) {
            return;
        }
        if (lessonDto.currentVideo >= lessonDto.videoList.size()) {
            lessonDto.currentVideo = 0;
        }
        videoList.clear();
        videoList.addAll(lessonDto.videoList);
        seriesWidget.setVideos(lessonDto.videoList);
        currentVideoIndex = lessonDto.currentVideo;
        seriesWidget.setSelectedPosition(currentVideoIndex);
        seriesWidget.updateSelectAndScroll();
    }

    @Override
    public void onViewCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18033")) {
            ipChange.ipc$dispatch("18033", new Object[]{this});
        }
    }

    @Override
    public void onViewDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18036")) {
            ipChange.ipc$dispatch("18036", new Object[]{this});
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18007")) {
            ipChange.ipc$dispatch("18007", new Object[]{this});
        }
    }

    /**
     * Manual start of a recording. Setting Nothing keeps a later audio completion from advancing
     * the drill.
     */
    @Override
    public void onStartRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18004")) {
            ipChange.ipc$dispatch("18004", new Object[]{this});
            return;
        }
        tipType = TipType.Nothing;
        genduWidget.startRecord();
        recordUtil.startRecording(getActivity());
    }

    /**
     * Reports the video as started (not complete), broadcasts video_start with knowledgeId and
     * vid, and syncs the series selection to currentVideoIndex.
     */
    protected void onRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17988")) {
            ipChange.ipc$dispatch("17988", new Object[]{this});
            return;
        }
        if (currentVideoIndex < videoList.size()) {
            LexueVideoDTO lexueVideoRBO = videoList.get(currentVideoIndex);
            lessonLoader.reportLearnProgress(lexueVideoRBO.subjectId, (lexueVideoRBO.subCategoryId == null ? lexueVideoRBO.categoryId : lexueVideoRBO.subCategoryId), lexueVideoRBO.knowledgeId,
                false);

            Intent it = new Intent("com.dalroria.android.lexue.video_start");
            it.putExtra("knowledgeId", lexueVideoRBO.knowledgeId);
            it.putExtra("vid", lexueVideoRBO.vid);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(it);

            seriesWidget.setSelectedPosition(currentVideoIndex);
            seriesWidget.updateSelectAndScroll();
        }
    }

    /**
     * Answers synchronously with "series" while the series widget is showing, and "lexue"
     * otherwise.
     */
    @Subscribe(eventType = "kubus://child/request/request_lexue_widget")
    public void getLexueWidget(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17625")) {
            ipChange.ipc$dispatch("17625", new Object[]{this, event});
            return;
        }
        String msg = seriesWidget.isShow() ? "series" : "lexue";
        getPlayerContext().getEventBus().response(event, msg);
    }

    /**
     * Shows the exit dialog and tracks the back click as half-screen or full-screen by the current
     * mode.
     */
    @Override
    public void onExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17920")) {
            ipChange.ipc$dispatch("17920", new Object[]{this});
            return;
        }
        view.showExitDialog(false);
        final boolean isSmallScreen = ModeManager.isSmallScreen(mPlayerContext);
        final String spm = isSmallScreen ? "halfplayer.back" : "fullplayer.back";
        HashMap<String, String> map = PlayDetailTracker.buildTrackParams(getPlayerContext());
        PlayDetailTracker.utControlClickStudy(spm, map);
    }

    @Override
    public void setSmallContainer(View container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18130")) {
            ipChange.ipc$dispatch("18130", new Object[]{this, container});
            return;
        }
        // A tap on the small container switches to mode 1 only while the series widget is showing.
        container.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "17309")) {
                    ipChange2.ipc$dispatch("17309", new Object[]{this, v});
                    return;
                }
                if (seriesWidget.isShow()) {
                    ModeManager.changeScreenMode(getPlayerContext(), 1);
                }
            }
        });
    }

    // 开始支付页面监听，跳转h5支付
    private void registerPayReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18097")) {
            ipChange.ipc$dispatch("18097", new Object[]{this});
            return;
        }
        // Registered on the application context for the pay action. On API 34 and later, the
        // exported flag must be passed explicitly, and any registration failure is swallowed.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.youku.action.H5_PAY");
            if (Build.VERSION.SDK_INT >= 34) // Android 14 及以上需要显式指定导出标志
            {
                AppInfoProvider2.getAppContext().registerReceiver(payReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                AppInfoProvider2.getAppContext().registerReceiver(payReceiver, filter);
            }
        } catch (Throwable e) {

        }
    }

    private void unregisterPayReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18164")) {
            ipChange.ipc$dispatch("18164", new Object[]{this});
            return;
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is swallowed here. That case arises because the pay receiver unregisters itself and
        // onDestory unregisters it again.
        try {
            AppInfoProvider2.getAppContext().unregisterReceiver(payReceiver);
        } catch (Throwable e) {

        }
    }

    private void registerGameCreateReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18060")) {
            ipChange.ipc$dispatch("18060", new Object[]{this});
            return;
        }
        // The game-create action is received only through the app-wide LocalBroadcastManager, not
        // the system broadcast.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dalroria.android.lexue.game_create");
            LocalBroadcastManager.getInstance(AppInfoProvider2.getAppContext()).registerReceiver(gameCreateReceiver, filter);
        } catch (Throwable e) {

        }
    }

    private void unregisterGameCreateReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18158")) {
            ipChange.ipc$dispatch("18158", new Object[]{this});
            return;
        }
        try {
            LocalBroadcastManager.getInstance(AppInfoProvider2.getAppContext()).unregisterReceiver(gameCreateReceiver);
        } catch (Throwable e) {

        }
    }

    /**
     * One-shot: it unregisters itself on the first pay broadcast, then flags onResume to replay
     * the current video.
     */
    public final class PayBroadcastReceiver extends BroadcastReceiver {
        private static transient /* synthetic */ IpChange $ipChange;

        private PayBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17534")) {
                ipChange.ipc$dispatch("17534", new Object[]{this, context, intent});
                return;
            }
            unregisterPayReceiver();
            resumeFromPay = true;
        }
    }

    /**
     * Stays registered until onDestory, and each broadcast sets the same replay flag as the pay
     * receiver.
     */
    public final class GameCreateBroadcastReceiver extends BroadcastReceiver {
        private static transient /* synthetic */ IpChange $ipChange;

        private GameCreateBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "17507")) {
                ipChange.ipc$dispatch("17507", new Object[]{this, context, intent});
                return;
            }
            resumeFromPay = true;
        }
    }
}
