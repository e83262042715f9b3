/*
 * Runs a lesson playback screen. It plays a queue of lesson videos and loads each video's
 * vocabulary words and quiz questions. It trims the subtitle highlight data down to those words,
 * and at each highlighted word it toggles playback and opens a read-aloud, recording and
 * picture/word quiz flow driven by spoken tips. Results arrive through PlayerLoader callbacks,
 * event-bus subscriptions and an XcdnEngine subtitle download, and they meet in shared fields
 * (learnWords, lessonQuestions, subtitleJson, wordSeekTimes, tipType) that are mostly handled on
 * the main thread through mHandler. The video queue comes from the launching intent or a local
 * broadcast, and per-account progress kept in SharedPreferences makes a later visit start after
 * the last finished video. onResume registers the broadcast receiver that onPause removes, and
 * onDestory saves progress before it drops the Handler and PlayerContext.
 */
package com.yc.module.player.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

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
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.error.PageDataErrorEvent;
import com.yc.module.player.error.PageDataErrorMapper;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.interfaces.IChildPlayerLearnPresenter;
import com.yc.module.player.interfaces.IChildPlayerLearnView;
import com.yc.module.player.report.LearnReportRecorder;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.util.PlayAudioUtil;
import com.yc.module.player.util.RecordUtil;
import com.yc.module.player.widget.ChildLearnSeriesWidget;
import com.yc.module.player.widget.ChildPlayerGenduSummaryWidget;
import com.yc.module.player.widget.ChildPlayerGenduWidget;
import com.yc.module.player.widget.ChildPlayerLearnWidget;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.learn.LearnCourseLesson;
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

/**
 * Each method, and each method of the anonymous classes below, first asks AndroidInstantRuntime
 * whether the matching $ipChange supports its key. If it does, the call and its arguments go to
 * ipc$dispatch and the body is skipped, so in that branch any return value comes from the handler.
 * The class implements the learn-presenter, audio, summary and gendu callback interfaces, so the
 * widgets it builds call back into it directly.
 */
public abstract class ChildBasePlayerLessonPresenter implements IChildPlayerLearnPresenter, PlayAudioUtil.IPlayAudioCallback, ChildPlayerGenduSummaryWidget.ISummaryCallback, ChildPlayerGenduWidget.IGenduCallback {
    /**
     * Static, so one value is shared by every instance. Each anonymous class below declares its
     * own field of the same name for its own checks.
     */
    private static transient IpChange $ipChange;
    /**
     * Static counter raised by onCreate and by onNewIntent, so it counts across all presenter
     * instances in the process.
     */
    public static int instanceCount;
    protected ChildBaseActivity activity;
    private PlayAudioUtil audioUtil;
    /**
     * String form of the numeric wordId the quiz widget is working on. onSubtitleCallback sets it
     * and onNewRequest clears it. onStopRecord, onPlaySound and both answer handlers call equals
     * on it, so they expect it to be set.
     */
    private String currentWordId;
    protected DetailUriInfo detailInfo;
    /**
     * Handle of the running subtitle download. -1 means none; any value of 0 or more is cancelled
     * before a new download starts, in resetAll and in onDestory.
     */
    private long downloadId = -1;
    /**
     * Lesson taken from the intent or broadcast. onPlayerComplete and onPlayNext read its lessonId
     * without a null check, so those paths expect a lesson to have been loaded.
     */
    private LearnCourseLesson learnCourseLesson;
    /**
     * Vocabulary of the current video. showLearnWords replaces it as a whole, while onNewRequest
     * and resetAll empty it. Lookups compare String.valueOf(wordId) with string ids from the
     * subtitle data and widgets.
     */
    private final ArrayList<LearnWordQuery> learnWords = new ArrayList<>();
    private final ArrayList<LessonQuestion> lessonQuestions = new ArrayList<>();
    private LessonGuide lessonGuide;
    private Handler mHandler;
    protected PlayerContext mPlayerContext;
    /**
     * Maps a word card id to the subtitle "from" value filled in by parseHighlightWords.
     * OnWordClick sends that value as the seek time.
     */
    private final HashMap<String, Integer> wordSeekTimes = new HashMap<>();
    /**
     * Once-per-video guard for applyBypassSubtitles(true). It is cleared by onNewRequest and by
     * resetAll.
     */
    private boolean wordsReported = false;
    /**
     * Circle progress of a recording, from 0 to 100 in steps of 2, driven by progressRunnable.
     */
    private int recordProgress = 0;
    private final RecordUtil recordUtil = new RecordUtil();
    /**
     * Wrong picks on the current quiz question. It is reset to 0 when a new word's widget is
     * prepared and turns into the star count once the right answer is chosen.
     */
    private int wrongAnswerCount = 0;
    /**
     * Videos still queued for this lesson, starting after the last one finished. currentVidIndex
     * is the position in this list, not in the lesson's full vids list.
     */
    private ArrayList<String> lessonVids = new ArrayList<>();
    private int currentVidIndex = 0;
    /**
     * Video ids whose progress was already saved during this presenter's life. saveLearnProgress
     * skips them, and onDestory empties the set.
     */
    private HashSet<String> reportedVideoIds = new HashSet<>();
    /**
     * Starts true, so the first on_new_request is not handed to handleRequestedVideo. onNewRequest
     * clears it after one skip, and allowRequestSkip sets it again.
     */
    private boolean skipRequestCheck = true;
    /**
     * Raw UTF-8 text of the downloaded subtitle bypass JSON. It is null until a download completes
     * and is cleared on each new request.
     */
    private String subtitleJson;
    /**
     * Step of the spoken-tip flow. onPlayAudioComplete reads it to decide what follows the clip
     * that just ended.
     */
    private TipType tipType = TipType.Nothing;
    /**
     * Mirrors the "first_answer" flag in the "learn_tip" preferences, so the first-answer tip
     * plays only once per install.
     */
    private boolean firstAnswerShown = false;
    private LearnReportRecorder learnReporter = null;
    /**
     * Copied from the lesson. When it is true, the summary shown for the final queued video marks
     * the lesson as the last one.
     */
    private boolean isLastLesson = false;
    /**
     * Text shown by the summary widget when onPlayNext runs past the end of the queue. Empty or
     * null shows nothing.
     */
    private String nextPlayTip = null;
    /**
     * Posted 5000 ms after recording starts. It ends the recording through onStopRecord unless
     * onStopRecord or onPlaySound removes it first.
     */
    private final Runnable stopRecordRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18414")) {
                ipChange.ipc$dispatch("18414", new Object[]{this});
                return;
            }
            ChildBasePlayerLessonPresenter.this.onStopRecord();
        }
    };
    /**
     * Package-private, so other classes in this package can reach the loader directly as well as
     * through getPlayerLoader.
     */
    PlayerLoader playerLoader;
    protected ChildVideoPlayer playerFrame;
    protected boolean pageLoaded;
    /**
     * Set when switchFullScreenSafely stops a playing player. resumePlayerRunnable clears it and
     * starts playback again.
     */
    private boolean playerPausedByFullscreen = false;
    /**
     * Clears the flag before calling start, so a second post of this runnable does nothing. It
     * also does nothing once the activity is finishing or when getPlayer returns null.
     */
    private Runnable resumePlayerRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18425")) {
                ipChange.ipc$dispatch("18425", new Object[]{this});
                return;
            }
            Player player = ChildBasePlayerLessonPresenter.this.getPlayer();
            if (player != null && ChildBasePlayerLessonPresenter.this.playerPausedByFullscreen && ChildBasePlayerLessonPresenter.this.getActivity() != null && !ChildBasePlayerLessonPresenter.this.getActivity().isFinishing()) {
                ChildBasePlayerLessonPresenter.this.playerPausedByFullscreen = false;
                Logger2.e("doBBKAdapter ", "Runnable mHandler mStarRunnale start");
                player.start();
            }
        }
    };
    /**
     * Adds 2 every 100 ms until the value reaches 100: 50 ticks, or about 5 seconds, which matches
     * the 5000 ms delay of stopRecordRunnable. Each tick updates the gendu widget's circle.
     */
    private final Runnable progressRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18534")) {
                ipChange.ipc$dispatch("18534", new Object[]{this});
                return;
            }
            ChildBasePlayerLessonPresenter.this.recordProgress += 2;
            ChildBasePlayerLessonPresenter.this.genduWidget.setCircleProgress(ChildBasePlayerLessonPresenter.this.recordProgress);
            if (ChildBasePlayerLessonPresenter.this.recordProgress < 100) {
                ChildBasePlayerLessonPresenter.this.mHandler.postDelayed(this, 100);
            }
        }
    };
    protected IChildPlayerLearnView view;
    private ChildPlayerLearnWidget wordCardWidget;
    private ChildLearnSeriesWidget wordWidget;
    private XcdnEngine xcdnEngine;
    private ChildPlayerGenduWidget genduWidget;
    /**
     * Takes a lesson from a local broadcast. It replaces the queue, closes the summary and starts
     * the first queued video. It is only registered between onResume and onPause.
     */
    private BroadcastReceiver lessonInfoReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "18390")) {
                ipChange.ipc$dispatch("18390", new Object[]{this, context, intent});
                return;
            }
            if (intent != null) {
                ChildBasePlayerLessonPresenter.this.loadLessonFromIntent(intent);
                ChildBasePlayerLessonPresenter.this.summaryWidget.hide(ChildBasePlayerLessonPresenter.this.activity);
                ChildBasePlayerLessonPresenter.this.playCurrentLesson();
            }
        }
    };
    private ChildPlayerGenduSummaryWidget summaryWidget;

    /**
     * The view must already return its activity, because the intent is read from it at once. The
     * lesson is parsed before the widgets exist, but loadLessonFromIntent only fills lesson
     * fields. The player frame is the shared instance from PlayerInstanceManager, not one made
     * here.
     */
    public ChildBasePlayerLessonPresenter(IChildPlayerLearnView iChildPlayerLearnView) {
        this.view = iChildPlayerLearnView;
        this.activity = iChildPlayerLearnView.getActivity();
        this.mHandler = new Handler();
        this.detailInfo = DetailUriInfo.parseIntent(getActivity().getIntent());
        loadLessonFromIntent(getActivity().getIntent());
        this.playerFrame = PlayerInstanceManager.getVideoPlayerInstance();
        this.wordCardWidget = new ChildPlayerLearnWidget(this, getActivity());
        this.wordWidget = new ChildLearnSeriesWidget(this, getActivity());
        this.genduWidget = new ChildPlayerGenduWidget(this, getActivity());
        this.genduWidget.setCallback(this);
        // Loader results come back through this callback. needCallback gates delivery on the
        // activity still running, and onShow and the lesson/word results are routed into this
        // presenter.
        this.playerLoader = new PlayerLoader(this.playerFrame, new ILoaderCallback() {
            private static transient IpChange $ipChange;

            @Override
            public boolean needCallback() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18281")) {
                    return ((Boolean) ipChange.ipc$dispatch("18281", new Object[]{this})).booleanValue();
                }
                // Returns false once the activity is null or finishing.
                return ChildBasePlayerLessonPresenter.this.activity != null && !ChildBasePlayerLessonPresenter.this.activity.isFinishing();
            }

            // The playlist, download and purchase results below are not handled in this class
            // beyond the dispatch check.
            @Override
            public void onPlayListGet() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18297")) {
                    ipChange.ipc$dispatch("18297", new Object[]{this});
                }
            }

            @Override
            public void onDownloadData(Result<VideoListDTO> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18286")) {
                    ipChange.ipc$dispatch("18286", new Object[]{this, result});
                }
            }

            @Override
            public void onPurchaseData(Result<Boolean> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18301")) {
                    ipChange.ipc$dispatch("18301", new Object[]{this, result});
                }
            }

            @Override
            public void onLearnWordData(Result<ArrayList<LearnWordQuery>> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18289")) {
                    ipChange.ipc$dispatch("18289", new Object[]{this, result});
                } else if (result.isSuccess) {
                    ChildBasePlayerLessonPresenter.this.showLearnWords(result.getData());
                } else {
                    ChildBasePlayerLessonPresenter.this.wordCardWidget.setError();
                }
            }

            @Override
            public void onLessonData(Result<LessonQuery> result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18293")) {
                    ipChange.ipc$dispatch("18293", new Object[]{this, result});
                } else if (result == null || !result.isSuccess || result.getData() == null) {
                    ChildBasePlayerLessonPresenter.this.genduWidget.setError();
                } else {
                    ChildBasePlayerLessonPresenter.this.handleLessonQuery(result.getData());
                }
            }

            @Override
            public void onShow(final Result<PageDto<PlayerDetailDTO>> result, final int loadType, final boolean added, final MtopException mtopException) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18303")) {
                    ipChange.ipc$dispatch("18303", new Object[]{this, result, Integer.valueOf(loadType), Boolean.valueOf(added), mtopException});
                } else if (ChildBasePlayerLessonPresenter.this.activity != null && !ChildBasePlayerLessonPresenter.this.activity.isFinishing()) {
                    ChildBasePlayerLessonPresenter.this.handleFirstPage(result, mtopException);
                }
            }
        }, true);
        // Refreshing is tied to whether DetailUriInfo reports the launch as isFromYouku.
        this.playerLoader.setRefreshing(this.detailInfo.isFromYouku());
        // A play flow from the intent is kept. Only when none came with it is a new one created
        // and started here.
        if (this.detailInfo.flow == null) {
            this.detailInfo.flow = new ChildPlayFlow();
            this.detailInfo.flow.start();
        }
        this.playerFrame.setPendingKey("en");
        // Uses the application context, so the engine does not keep a reference to this activity.
        this.xcdnEngine = new XcdnEngine(this.activity.getApplicationContext(), false);
        // Links RecordUtil events to the gendu widget and to the two timer runnables on mHandler.
        this.recordUtil.setListener(new RecordUtil.IRecordUtilListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onStart() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18406")) {
                    ipChange.ipc$dispatch("18406", new Object[]{this});
                    return;
                }
                // Resetting progress to 0 makes every recording start its circle from empty.
                ChildBasePlayerLessonPresenter.this.recordProgress = 0;
                ChildBasePlayerLessonPresenter.this.mHandler.postDelayed(ChildBasePlayerLessonPresenter.this.progressRunnable, 100);
                // recording stops on its own after five seconds
                ChildBasePlayerLessonPresenter.this.mHandler.postDelayed(ChildBasePlayerLessonPresenter.this.stopRecordRunnable, 5000);
            }

            @Override
            public void onAmplitude(int amplitude) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18398")) {
                    ipChange.ipc$dispatch("18398", new Object[]{this, Integer.valueOf(amplitude)});
                } else {
                    // Each amplitude reading goes straight to the widget's wave display.
                    ChildBasePlayerLessonPresenter.this.genduWidget.setWaveProgress(amplitude);
                }
            }

            @Override
            public void onError() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18403")) {
                    ipChange.ipc$dispatch("18403", new Object[]{this});
                    return;
                }
                // On a recording error the widget leaves its recording state and the mic is
                // enabled again, so the child can retry.
                ChildBasePlayerLessonPresenter.this.genduWidget.stopRecord(true);
                ChildBasePlayerLessonPresenter.this.genduWidget.setMicEnabled(true);
            }
        });
        // Created last, after the other widgets and the recorder listener. The receiver and
        // completion handlers that use it only run after construction.
        this.summaryWidget = new ChildPlayerGenduSummaryWidget(this, this.activity);
        this.summaryWidget.setCallback(this);
    }

    /**
     * Finishes the host activity when there is one. Used when page data is unusable and when the
     * summary asks to go to the map.
     */
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18630")) {
            ipChange.ipc$dispatch("18630", new Object[]{this});
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Shared entry for word data from both onLearnWordData and handleLessonQuery. A null or empty
     * list only sets the error state and keeps the old words.
     */
    private void showLearnWords(ArrayList<LearnWordQuery> arrayList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18728")) {
            ipChange.ipc$dispatch("18728", new Object[]{this, arrayList});
        } else if (arrayList == null || arrayList.isEmpty()) {
            this.wordCardWidget.setError();
        } else {
            this.learnWords.clear();
            this.learnWords.addAll(arrayList);
            // The loading flag passed to the widget follows the global LearnManager switch.
            this.wordCardWidget.setLoading(LearnManager.isEnabled());
            updateLearnLevelStatus();
            // If the subtitle JSON arrived first, filtering runs now. Otherwise the download
            // callback runs it later; wordsReported keeps it to one run per video.
            applyBypassSubtitles(true);
            LearnReportRecorder reporter = this.learnReporter;
            if (reporter != null) {
                // Words the report recorder does not yet know about are added to it. Nothing is
                // recorded when no lesson was loaded.
                reporter.addMissingWords(arrayList);
            }
        }
    }

    private void handleLessonQuery(LessonQuery lessonQuery) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18731")) {
            ipChange.ipc$dispatch("18731", new Object[]{this, lessonQuery});
            return;
        }
        // The guide is stored before showLearnWords runs, because updateLearnLevelStatus reads its
        // dialogs to pick the summary animation.
        this.lessonGuide = lessonQuery.guides;
        showLearnWords(lessonQuery.words);
        // Words are shown even when the quiz part is incomplete. Questions are kept only when a
        // guide with a non-null ip is present.
        if (lessonQuery.questions == null || lessonQuery.questions.isEmpty() || this.lessonGuide == null || this.lessonGuide.ip == null) {
            this.genduWidget.setError();
            return;
        }
        this.lessonQuestions.clear();
        this.lessonQuestions.addAll(lessonQuery.questions);
        // The guide's image goes to the view for the gendu panel.
        this.view.setGenduIpImage(this.lessonGuide.ip.ip);
    }

    /**
     * Sends the current words to the summary widget and reports the word count. With an empty
     * learnWords nothing happens, not even a summary update.
     */
    private void updateLearnLevelStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19228")) {
            ipChange.ipc$dispatch("19228", new Object[]{this});
            return;
        }
        ArrayList<LearnWordQuery> arrayList = new ArrayList<>();
        int wordCount = 0;
        if (!ListUtil.isEmpty(this.learnWords)) {
            HashMap hashMap = new HashMap();
            Iterator<LearnWordQuery> it = this.learnWords.iterator();
            while (it.hasNext()) {
                LearnWordQuery next = it.next();
                // Counts words per levelId in a local map. Only the total wordCount leaves this
                // method.
                Integer num = (Integer) hashMap.get(next.levelId);
                if (num == null) {
                    hashMap.put(next.levelId, 1);
                } else {
                    hashMap.put(next.levelId, Integer.valueOf(num.intValue() + 1));
                }
                wordCount++;
                arrayList.add(next);
            }
            // If several dialogs have type "summary", the last one wins. With no guide or no such
            // dialog the animation stays "".
            String summaryLottie = "";
            LessonGuide guide = this.lessonGuide;
            if (!(guide == null || guide.dialogs == null)) {
                Iterator<LessonDialog> dialogIterator = this.lessonGuide.dialogs.iterator();
                while (dialogIterator.hasNext()) {
                    LessonDialog dialog = dialogIterator.next();
                    if ("summary".equals(dialog.type)) {
                        summaryLottie = dialog.lottie;
                    }
                }
            }
            this.summaryWidget.showWords(arrayList, summaryLottie);
            // For three words the event carries word_count "3". It is posted only when a
            // PlayerContext is attached.
            if (wordCount > 0) {
                Event event = new Event("kubus://child/notification/on_learn_level_status");
                HashMap eventData = new HashMap();
                eventData.put("word_count", String.valueOf(wordCount));
                event.data = eventData;
                PlayerContext playerContext = this.mPlayerContext;
                if (playerContext != null) {
                    playerContext.getEventBus().post(event);
                }
            }
        }
    }

    /**
     * Handles the first page of detail data. Any empty layer on a successful result closes the
     * screen, a full result starts playback, and a failed result goes to the page error path.
     */
    private void handleFirstPage(Result<PageDto<PlayerDetailDTO>> result, MtopException mtopException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18720")) {
            ipChange.ipc$dispatch("18720", new Object[]{this, result, mtopException});
            return;
        }
        this.playerFrame.log("ChildLearnBasePresenter", "handleFirstPageOnShow");
        if (result.isSuccess) {
            // pageLoaded is set before the data checks, so needShowCover answers false even while
            // an empty page is closing the screen.
            this.pageLoaded = true;
            if (result.getData() == null) {
                this.playerFrame.log("ChildLearnBasePresenter", "pageDtoResult.getData is null so finish");
                finish();
                return;
            } else if (result.getData().data == null) {
                this.playerFrame.log("ChildLearnBasePresenter", "pageDtoResult.getData().dat is null so finish");
                finish();
                return;
            } else if (ListUtil.isEmpty(result.getData().data.videoList)) {
                this.playerFrame.log("ChildLearnBasePresenter", "pageDtoResult-videoList is null so finish");
                // An empty video list is also reported to the error monitor service before the
                // screen closes.
                ServiceManager.getService(IKennelErrorMonitorService.class).reportPlayerPageKernelErrorMonitor("Player.handleFirstPageOnShow", "videoList is null");
                finish();
                return;
            } else {
                ChildVideoPlayer childVideoPlayer = this.playerFrame;
                // Playback starts from the player core data's first video, not from the result
                // object.
                childVideoPlayer.playVideo(childVideoPlayer.coreData.getFirstVideo(), true);
                PlayerDetailDTO playerDetailDTO = result.getData().data;
                applyPlayerBackground(playerDetailDTO.playPageColor, playerDetailDTO.playBackgroundPic);
                // The series widget gets the core data's video list, so it matches what the player
                // will step through.
                this.wordWidget.setVideoList(this.playerFrame.coreData.videoList);
                return;
            }
        } else {
            handlePageError(mtopException);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        boolean z = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18845")) {
            ipChange.ipc$dispatch("18845", new Object[]{this, bundle});
            return;
        }
        initPlayer();
        instanceCount++;
        loadTipState(bundle != null);
        PlayTimingCache.fromActivityCreate = true;
        // cacheCleared is true only when there is no saved state, i.e. a fresh launch rather than
        // a recreation.
        PlayTimingCache.cacheCleared = bundle == null ? true : z;
        LearnManager.setEnabled(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18954")) {
            ipChange.ipc$dispatch("18954", new Object[]{this, intent});
            return;
        }
        resetAll();
        this.detailInfo = DetailUriInfo.parseIntent(intent);
        loadLessonFromIntent(intent);
        initPlayer();
        instanceCount++;
        initData();
        PlayTimingCache.fromActivityCreate = false;
    }

    /**
     * Shared by onNewIntent and the error retry. Both replay the current queued video and reload
     * the tip flags.
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18755")) {
            ipChange.ipc$dispatch("18755", new Object[]{this});
            return;
        }
        loadTipState(false);
    }

    /**
     * Plays the current queued video, then reads the "learn_tip" flags. tipType changes only when
     * the first-follow guide was never completed; otherwise it keeps its current value. The
     * argument is not read here.
     */
    private void loadTipState(boolean fromSavedState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18758")) {
            ipChange.ipc$dispatch("18758", new Object[]{this, Boolean.valueOf(fromSavedState)});
            return;
        }
        playCurrentLesson();
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("learn_tip", 0);
        if (!sharedPreferences.getBoolean("first_follow_guide", false)) {
            this.tipType = TipType.FirstFollowGuide;
        }
        this.firstAnswerShown = sharedPreferences.getBoolean("first_answer", false);
    }

    /**
     * With an empty queue, or an index past its end, nothing happens. Otherwise the current video
     * is stopped and the queued vid starts from its saved position, which is 0 when none is
     * stored.
     */
    private void playCurrentLesson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18773")) {
            ipChange.ipc$dispatch("18773", new Object[]{this});
            return;
        }
        int index = this.currentVidIndex;
        if (index < this.lessonVids.size()) {
            String vid = this.lessonVids.get(index);
            this.playerFrame.stop();
            this.playerFrame.playVideoWithVid(vid, getSavedPlayProgress(vid));
        }
    }

    /**
     * Clears page and per-video state before a new intent. lessonQuestions and the report recorder
     * are left as they are; loadLessonFromIntent replaces the recorder when the new intent carries
     * a lesson.
     */
    protected void resetAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19093")) {
            ipChange.ipc$dispatch("19093", new Object[]{this});
            return;
        }
        this.pageLoaded = false;
        // Clearing every pending Handler task also drops recording timers, delayed quiz panels and
        // the delayed play-flow visibility callback.
        this.mHandler.removeCallbacksAndMessages(null);
        XcdnEngine engine = this.xcdnEngine;
        if (engine != null) {
            long taskId = this.downloadId;
            if (taskId >= 0) {
                engine.cancelDownload(taskId);
            }
        }
        this.view.setTitle("");
        this.view.resetPlayerBackground();
        this.subtitleJson = null;
        this.learnWords.clear();
        this.wordSeekTimes.clear();
        this.wordsReported = false;
        this.lessonVids.clear();
        this.currentVidIndex = 0;
        this.summaryWidget.reset();
    }

    /**
     * Reacts to the player's screen mode. 0 leaves full screen, 1 or 2 enter it and hide controls
     * and both learn widgets, and any other value is ignored. event.data must be an Integer.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onScreenModeChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19018")) {
            ipChange.ipc$dispatch("19018", new Object[]{this, event});
            return;
        }
        Logger2.d("ChildLearnBasePresenter", "onScreenModeChange() eventType: " + event.type + " data: " + event.data);
        int intValue = ((Integer) event.data).intValue();
        if (intValue != 0) {
            if (intValue == 1 || intValue == 2) {
                switchFullScreen(true);
                this.view.onHideControl();
                hidePlayerWicket();
                hidePlayerSeriesWicket();
                return;
            }
            return;
        }
        switchFullScreen(false);
    }

    @Subscribe(eventType = {"kubus://child/request/need_show_learn_widget"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void needShowLearnWidget(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18796")) {
            ipChange.ipc$dispatch("18796", new Object[]{this, event});
            return;
        }
        // event.data must be a String; it is passed on as given.
        showPlayerWicket((String) event.data);
    }

    @Subscribe(eventType = {"kubus://child/request/need_show_learn_series_widget"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void needShowLearnSeriesWidget(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18793")) {
            ipChange.ipc$dispatch("18793", new Object[]{this, event});
            return;
        }
        showPlayerSeriesWicket();
    }

    /**
     * Does nothing while the activity is finishing or the view is gone. Blacklisted devices take
     * the stop-and-restart path instead of switching directly.
     */
    private void switchFullScreen(boolean fullScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19138")) {
            ipChange.ipc$dispatch("19138", new Object[]{this, Boolean.valueOf(fullScreen)});
        } else if (this.activity == null || this.activity.isFinishing() || this.view == null) {
        } else {
            if (ChildConfig.getInstance().isBlacklistedDevice()) {
                Logger2.e("ChildLearnBasePresenter", "isBBKNativeCrashDevice");
                switchFullScreenSafely(fullScreen);
                return;
            }
            this.view.switchFullScreen(fullScreen);
        }
    }

    // Stops the player before switching and restarts it afterwards if it was playing.
    private void switchFullScreenSafely(final boolean fullScreen) {
        // getPlayer returns null in this class unless a subclass overrides it. With null the flag
        // is cleared and only the delayed view switch runs.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18617")) {
            ipChange.ipc$dispatch("18617", new Object[]{this, Boolean.valueOf(fullScreen)});
            return;
        }
        final Player player = getPlayer();
        if (player != null) {
            if (player.isPlaying()) {
                this.playerPausedByFullscreen = true;
                // When the player was playing, every pending Handler task is dropped, including
                // recording timers and a queued resume, before stopping.
                this.mHandler.removeCallbacksAndMessages(null);
            }
            player.stop();
        } else {
            this.playerPausedByFullscreen = false;
        }
        // The view switch waits 500 ms after the stop. A resume is posted only if the player was
        // stopped while playing and the activity is still alive.
        this.mHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18434")) {
                    ipChange.ipc$dispatch("18434", new Object[]{this});
                    return;
                }
                if (ChildBasePlayerLessonPresenter.this.view != null) {
                    ChildBasePlayerLessonPresenter.this.view.switchFullScreen(fullScreen);
                    if (player != null && ChildBasePlayerLessonPresenter.this.playerPausedByFullscreen && ChildBasePlayerLessonPresenter.this.getActivity() != null && !ChildBasePlayerLessonPresenter.this.getActivity().isFinishing()) {
                        ChildBasePlayerLessonPresenter.this.mHandler.post(ChildBasePlayerLessonPresenter.this.resumePlayerRunnable);
                    }
                }
            }
        }, 500);
    }

    /**
     * Makes the next on_new_request skip handleRequestedVideo. onError calls this when extra
     * equals 90001.
     */
    protected void allowRequestSkip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18842")) {
            ipChange.ipc$dispatch("18842", new Object[]{this});
            return;
        }
        this.skipRequestCheck = true;
    }

    /**
     * Stops playback and tells event-bus listeners that page data failed. The event's data comes
     * from PageDataErrorMapper.
     */
    protected void handlePageError(MtopException mtopException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19125")) {
            ipChange.ipc$dispatch("19125", new Object[]{this, mtopException});
            return;
        }
        this.playerFrame.stop();
        Event event = new Event("kubus://child/notification/get_page_data_failed");
        // With no exception the mapper gets a null code.
        PageDataErrorEvent resolveErrorEvent = PageDataErrorMapper.resolveErrorEvent(mtopException != null ? mtopException.getCode() : null);
        event.data = resolveErrorEvent;
        PlayerContext playerContext = this.mPlayerContext;
        if (playerContext != null) {
            this.playerFrame.log("ChildLearnBasePresenter", "post event ON_GET_PAGE_INFO_FAILED" + resolveErrorEvent.toString());
            // With no PlayerContext attached, the failure event is built but not posted.
            this.mPlayerContext.getEventBus().post(event);
        }
    }

    /**
     * Called by handleFirstPage with the detail's playPageColor and playBackgroundPic. The picture
     * is passed on unchanged.
     */
    protected void applyPlayerBackground(String color, String background) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19111")) {
            ipChange.ipc$dispatch("19111", new Object[]{this, color, background});
            return;
        }
        // The color is RRGGBB or AARRGGBB hex, with or without a leading '#'; a six-digit value is
        // fully opaque. Empty text or bad digits leave -1.
        int parsedColor = -1;
        if (!TextUtils.isEmpty(color)) {
            try {
                parsedColor = Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException unused) {
            }
        }
        this.view.setPlayerBackground(parsedColor, background);
    }

    /**
     * Opens the word card for wordId. The null check only matters if construction did not finish.
     */
    public void showWordCard(String wordId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19130")) {
            ipChange.ipc$dispatch("19130", new Object[]{this, wordId});
            return;
        }
        ChildPlayerLearnWidget childPlayerLearnWidget = this.wordCardWidget;
        if (childPlayerLearnWidget != null) {
            childPlayerLearnWidget.show(getActivity(), wordId);
        }
    }

    /**
     * Hides the word card widget when it exists.
     */
    public void hideWordCard() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18743")) {
            ipChange.ipc$dispatch("18743", new Object[]{this});
            return;
        }
        ChildPlayerLearnWidget childPlayerLearnWidget = this.wordCardWidget;
        if (childPlayerLearnWidget != null) {
            childPlayerLearnWidget.hide();
        }
    }

    /**
     * Opens the series widget, whose video list handleFirstPage filled.
     */
    public void showWordWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19134")) {
            ipChange.ipc$dispatch("19134", new Object[]{this});
            return;
        }
        ChildLearnSeriesWidget childLearnSeriesWidget = this.wordWidget;
        if (childLearnSeriesWidget != null) {
            childLearnSeriesWidget.show(getActivity());
        }
    }

    /**
     * Hides the series widget when it exists.
     */
    public void hideWordWidget() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18749")) {
            ipChange.ipc$dispatch("18749", new Object[]{this});
            return;
        }
        ChildLearnSeriesWidget childLearnSeriesWidget = this.wordWidget;
        if (childLearnSeriesWidget != null) {
            childLearnSeriesWidget.hide();
        }
    }

    /**
     * Retry from the error view. Rapid repeat taps are dropped by isFastClick. With a connection
     * the current queued video is replayed through initData; without one a no-network tip is
     * shown.
     */
    @Subscribe(eventType = {"kubus://child/notification/on_error_clicked"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onErrorClick(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18899")) {
            ipChange.ipc$dispatch("18899", new Object[]{this, event});
        } else if (!DeviceUtil.isFastClick()) {
            if (DeviceUtil.hasInternet()) {
                this.playerFrame.log("ChildLearnBasePresenter", "reload");
                initData();
                return;
            }
            ChildUtils.showTips(R.string.child_tips_no_network);
        }
    }

    @Override
    public PlayerLoader getPlayerLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18691")) {
            return (PlayerLoader) ipChange.ipc$dispatch("18691", new Object[]{this});
        }
        return this.playerLoader;
    }

    /**
     * Answers the cover request with true until handleFirstPage has had a successful result, then
     * with false.
     */
    @Subscribe(eventType = {"kubus://child/request/request_need_show_cover"})
    public void needShowCover(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18787")) {
            ipChange.ipc$dispatch("18787", new Object[]{this, event});
            return;
        }
        getPlayerContext().getEventBus().response(event, Boolean.valueOf(!this.pageLoaded));
    }

    /**
     * Responds with the thumbnail of the video whose id is event.data. The answer is null when
     * there is no id or no core data, and "" when the id is not in the core data.
     */
    @Subscribe(eventType = {"kubus://child/request/request_show_cover_url"})
    public void getCoverUrl(Event event) {
        String thumbUrl;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18641")) {
            ipChange.ipc$dispatch("18641", new Object[]{this, event});
            return;
        }
        String coverUrl = null;
        if (event.data != null) {
            String valueOf = String.valueOf(event.data);
            if (this.playerFrame.coreData != null) {
                ChildVideoDTO video = this.playerFrame.coreData.findVideoById(valueOf);
                if (video == null) {
                    thumbUrl = "";
                } else {
                    thumbUrl = video.thumbUrl;
                }
                coverUrl = thumbUrl;
            }
        }
        getPlayerContext().getEventBus().response(event, coverUrl);
    }

    /**
     * Each new playback request resets per-video learning state and asks the loader for the lesson
     * data of the current queued vid. Its results come back through onLessonData.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18959")) {
            ipChange.ipc$dispatch("18959", new Object[]{this, event});
            return;
        }
        // Only requests after the first, or after allowRequestSkip was cleared, are checked by
        // handleRequestedVideo.
        if (!this.skipRequestCheck) {
            handleRequestedVideo(event);
        } else {
            this.skipRequestCheck = false;
        }
        // The title is refreshed before the per-video fields are cleared; it does not read them.
        updateTitle();
        this.subtitleJson = null;
        this.learnWords.clear();
        this.wordSeekTimes.clear();
        this.wordsReported = false;
        this.lessonQuestions.clear();
        this.currentWordId = null;
        this.summaryWidget.reset();
        int index = this.currentVidIndex;
        if (index < this.lessonVids.size()) {
            // The loader is keyed by the queued vid and the "learnCourses" source, not by the
            // player's current vid. With an empty queue nothing is loaded.
            this.playerLoader.loadLesson(this.lessonVids.get(index), "learnCourses");
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_error"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onError(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18895")) {
            ipChange.ipc$dispatch("18895", new Object[]{this, event});
            return;
        }
        // event.data must be a Map whose "extra" value is a non-null Integer, because intValue is
        // called on it.
        Map map = (Map) event.data;
        Integer what = (Integer) map.get("what");
        Integer extra = (Integer) map.get("extra");
        if (extra.intValue() == 90001) {
            allowRequestSkip();
        }
        PlayErrorInfo playErrorInfo = new PlayErrorInfo(null);
        playErrorInfo.setErrorCode(what);
        playErrorInfo.setErrorType(extra);
    }

    @Subscribe(eventType = {"kubus://child/request/request_child_player_current_video"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRequestCurrentVideoId(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19011")) {
            ipChange.ipc$dispatch("19011", new Object[]{this, event});
            return;
        }
        try {
            if (this.playerFrame != null && this.playerFrame.currentVideo != null) {
                getPlayerContext().getEventBus().response(event, this.playerFrame.currentVideo.videoId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "showName - videoTitle" and hands it to the view. For show "A" and video "B" the
     * title is "A - B"; with no show name it is just "B". Every other case only writes a log line.
     */
    public void updateTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19237")) {
            ipChange.ipc$dispatch("19237", new Object[]{this});
            return;
        }
        this.playerFrame.log("ChildLearnBasePresenter", "updateTitle");
        Player player = getPlayer();
        if (player != null && player.getPlayVideoInfo() != null) {
            StringBuffer stringBuffer = new StringBuffer();
            if (this.detailInfo == null || this.playerFrame.coreData == null) {
                DetailUriInfo detailUriInfo = this.detailInfo;
                if (detailUriInfo == null) {
                    this.playerFrame.log("ChildLearnBasePresenter", "updateTitle4 childDetailUriInfo==null");
                } else if (this.playerFrame.coreData == null) {
                    this.playerFrame.log("ChildLearnBasePresenter", "updateTitle5  playerInstance.playerCoreData == null");
                }
            } else {
                // The show name is left out when the category equals the literal in this check, or
                // when it is empty.
                if (!"电影".equals(this.playerFrame.getShowCategory()) && !TextUtils.isEmpty(this.playerFrame.coreData.showName)) {
                    stringBuffer.append(this.playerFrame.coreData.showName);
                }
                ChildVideoDTO childVideoDTO = this.playerFrame.currentVideo;
                if (childVideoDTO != null) {
                    if (!TextUtils.isEmpty(stringBuffer)) {
                        stringBuffer.append(" - ");
                    }
                    String title = stringBuffer.toString() + childVideoDTO.title;
                    this.playerFrame.log("ChildLearnBasePresenter", "updateTitle2 " + title);
                    this.view.setTitle(title);
                    return;
                }
                this.playerFrame.log("ChildLearnBasePresenter", "updateTitle3 videoAllRBO==null");
            }
        } else if (player == null) {
            this.playerFrame.log("ChildLearnBasePresenter", "updateTitle6 layer==null");
        } else {
            this.playerFrame.log("ChildLearnBasePresenter", "updateTitle7 player.getPlayVideoInfo()==null");
        }
    }

    /**
     * Changes the requested play type to 9 only when the request has PlayVideoInfo, isVipVideo
     * holds, hasRelatedApp is false for that vid and the player is in full screen.
     */
    private void handleRequestedVideo(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18713")) {
            ipChange.ipc$dispatch("18713", new Object[]{this, event});
            return;
        }
        PlayVideoInfo playVideoInfo = (PlayVideoInfo) ((HashMap) event.data).get("play_video_info");
        if (playVideoInfo != null && ChildPlayerUtil.isVipVideo(getPlayer()) && !hasRelatedApp(playVideoInfo.vid) && ModeManager.isFullScreen(this.mPlayerContext)) {
            playVideoInfo.setPlayType(9);
        }
    }

    /**
     * Safe to call more than once. It unregisters only when a context exists and this object is
     * still registered on its bus.
     */
    public void unregisterEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19143")) {
            ipChange.ipc$dispatch("19143", new Object[]{this});
            return;
        }
        PlayerContext playerContext = this.mPlayerContext;
        if (playerContext != null && playerContext.getEventBus().isRegistered(this)) {
            this.mPlayerContext.getEventBus().unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18801")) {
            ipChange.ipc$dispatch("18801", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent});
            return;
        }
        Logger2.d("ChildLearnBasePresenter", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + intent + "]");
        // Request code 1004 is not passed on to the player frame. It is turned into a completion
        // event with message "fromWatch", which onPlayerComplete handles like a natural end.
        if (requestCode == 1004) {
            Event event = new Event("kubus://player/notification/on_player_completion");
            event.message = "fromWatch";
            getPlayerContext().getEventBus().post(event);
            return;
        }
        this.playerFrame.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public FragmentActivity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18633")) {
            return (FragmentActivity) ipChange.ipc$dispatch("18633", new Object[]{this});
        }
        return this.activity;
    }

    @Override
    public PlayerContext getPlayerContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18680")) {
            return (PlayerContext) ipChange.ipc$dispatch("18680", new Object[]{this});
        }
        return this.mPlayerContext;
    }

    /**
     * Resumes the player frame and its play flow. After 10000 ms the source page is set and the
     * flow is told the player is visible, unless resetAll or onDestory cleared the Handler first.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19014")) {
            ipChange.ipc$dispatch("19014", new Object[]{this});
            return;
        }
        this.playerFrame.onResume();
        this.playerFrame.log("ChildLearnBasePresenter", "onResume");
        final ChildPlayFlow playFlow = this.playerFrame.getPlayFlow();
        if (playFlow != null) {
            playFlow.onResume();
            this.mHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18441")) {
                        ipChange.ipc$dispatch("18441", new Object[]{this});
                        return;
                    }
                    ChildBasePlayerLessonPresenter.this.setSpmFrom(playFlow);
                    playFlow.onPlayerVisible();
                }
            }, 10000);
        }
        // Registered here and removed in onPause, so lesson broadcasts only reach a resumed
        // screen.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.lessonInfoReceiver, new IntentFilter("com.dalroria.android.lesson_info"));
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18967")) {
            ipChange.ipc$dispatch("18967", new Object[]{this});
            return;
        }
        // Pauses the frame, and the play flow gets its source page before its own pause.
        this.playerFrame.onPause();
        this.playerFrame.log("ChildLearnBasePresenter", "onPause");
        ChildPlayFlow playFlow = this.playerFrame.getPlayFlow();
        if (playFlow != null) {
            setSpmFrom(playFlow);
            playFlow.onPause();
        }
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.lessonInfoReceiver);
    }

    private void setSpmFrom(ChildPlayFlow childPlayFlow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19117")) {
            ipChange.ipc$dispatch("19117", new Object[]{this, childPlayFlow});
            return;
        }
        // Only a ChildBaseActivity host carries spmFrom. Its first two segments become the play
        // flow's source page.
        FragmentActivity hostActivity = getActivity();
        if (hostActivity instanceof ChildBaseActivity) {
            ChildPlayFlow.setFromPage(SpmSegmentParser.getFirstTwoSegments(((ChildBaseActivity) hostActivity).spmFrom));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19065")) {
            ipChange.ipc$dispatch("19065", new Object[]{this, Boolean.valueOf(hasFocus)});
            return;
        }
        // Focus changes are passed on to the player frame unchanged.
        this.playerFrame.onWindowFocusChanged(hasFocus);
    }

    @Override
    public String getSpm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18702")) {
            return (String) ipChange.ipc$dispatch("18702", new Object[]{this});
        }
        // The same tracking constant is returned every time.
        return PlayDetailTracker.pagePlayDetailLesson;
    }

    @Override
    public HashMap<String, String> getUtProperties() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18709")) {
            return (HashMap) ipChange.ipc$dispatch("18709", new Object[]{this});
        }
        // The current vid is always included, and showid only when detail info exists.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("vid", this.playerFrame.getCurrentVid());
        DetailUriInfo detailUriInfo = this.detailInfo;
        if (detailUriInfo != null) {
            hashMap.put("showid", detailUriInfo.getShowId());
        }
        return hashMap;
    }

    @Override
    public void onDestory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18851")) {
            ipChange.ipc$dispatch("18851", new Object[]{this});
            return;
        }
        PlayerContext playerContext = this.mPlayerContext;
        if (!(playerContext == null || this.learnReporter == null || this.learnCourseLesson == null || this.playerFrame == null)) {
            OPVideoInfo opVideoInfo = ChildPlayerUtil.getOpVideoInfo(playerContext);
            if (opVideoInfo != null && (opVideoInfo.getProperty("playTime") instanceof Double)) {
                saveLearnProgress(this.learnCourseLesson.lessonId, getCurrentVideoId(), ((Double) opVideoInfo.getProperty("playTime")).doubleValue(), opVideoInfo.getProgress(), false);
            }
        }
        // mHandler becomes null after pending tasks are removed. A subtitle download that
        // completes later sees the null in onEvent and drops its result.
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        // unregisterEventBus reads mPlayerContext, so it must run before the context is set to
        // null.
        unregisterEventBus();
        this.mPlayerContext = null;
        PlayAudioUtil playAudioUtil = this.audioUtil;
        if (playAudioUtil != null) {
            playAudioUtil.release();
        }
        XcdnEngine engine = this.xcdnEngine;
        if (engine != null) {
            long taskId = this.downloadId;
            if (taskId >= 0) {
                engine.cancelDownload(taskId);
            }
        }
        // The recorder, any audio clip and any running subtitle download all release their
        // resources here.
        RecordUtil recorder = this.recordUtil;
        if (recorder != null) {
            recorder.releaseResources();
        }
        this.reportedVideoIds.clear();
    }

    @Override
    public boolean hasRelatedApp(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18734")) {
            return ((Boolean) ipChange.ipc$dispatch("18734", new Object[]{this, str})).booleanValue();
        } else if (this.playerFrame.isPlayList()) {
            return false;
        } else {
            PlayerDetailDTO detail = this.playerFrame.showData.getFirstDetail();
            if (detail instanceof PlayerDetailDTO) {
                return detail.isWatchLearn;
            }
            return false;
        }
    }

    @Override
    public boolean cacheEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18610")) {
            return ((Boolean) ipChange.ipc$dispatch("18610", new Object[]{this})).booleanValue();
        }
        return getCacheFragment() != null;
    }

    public Fragment getCacheFragment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18650")) {
            return (Fragment) ipChange.ipc$dispatch("18650", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getCurrentVideoId() {
        // Returns "" when there is no player frame, otherwise the frame's current vid.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18645")) {
            return (String) ipChange.ipc$dispatch("18645", new Object[]{this});
        } else if (this.playerFrame == null) {
            return "";
        } else {
            return this.playerFrame.getCurrentVid();
        }
    }

    @Override
    public ChildVideoPlayer getPlayerInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18686")) {
            return (ChildVideoPlayer) ipChange.ipc$dispatch("18686", new Object[]{this});
        }
        return this.playerFrame;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18671")) {
            return (String) ipChange.ipc$dispatch("18671", new Object[]{this});
        }
        // The same page name is returned every time.
        return "Page_Xkid_Playdetail_lesson";
    }

    @Override
    public Player getPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18675")) {
            return (Player) ipChange.ipc$dispatch("18675", new Object[]{this});
        }
        return null;
    }

    @Override
    public void showCachePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19119")) {
            ipChange.ipc$dispatch("19119", new Object[]{this});
        }
    }

    @Override
    public void movePlayerView(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18781")) {
            ipChange.ipc$dispatch("18781", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    @Override
    public void hideCachePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18739")) {
            ipChange.ipc$dispatch("18739", new Object[]{this});
        }
    }

    @Override
    public void onEvaluateError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18902")) {
            ipChange.ipc$dispatch("18902", new Object[]{this});
        }
    }

    @Override
    public void onPlayAudioError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18984")) {
            ipChange.ipc$dispatch("18984", new Object[]{this});
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19027")) {
            ipChange.ipc$dispatch("19027", new Object[]{this});
        }
    }

    @Override
    public void onViewCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19054")) {
            ipChange.ipc$dispatch("19054", new Object[]{this});
        }
    }

    @Override
    public void onViewDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19059")) {
            ipChange.ipc$dispatch("19059", new Object[]{this});
        }
    }

    @Subscribe(eventType = {"kubus://subtitle/notification/on_subtitle_switch_finished"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onSubtitleSwitchFinished(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19044")) {
            ipChange.ipc$dispatch("19044", new Object[]{this, event});
            return;
        }
        // event.data must be a Map with a Boolean "success" value.
        if (((Boolean) ((Map) event.data).get("success")).booleanValue()) {
            OPVideoInfo opVideoInfo = ChildPlayerUtil.getOpVideoInfo(this.mPlayerContext);
            if (!(opVideoInfo == null || opVideoInfo.getUpsVideoInfo() == null || opVideoInfo.getUpsVideoInfo().getDvd() == null)) {
                downloadSubtitle(opVideoInfo.getUpsVideoInfo().getDvd().lexue_ass_extra);
            }
        }
    }

    // Keeps only the highlighted words of this lesson in the subtitle bypass data and hands it to the subtitle plugin.
    private void applyBypassSubtitles(boolean onceOnly) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19147")) {
            ipChange.ipc$dispatch("19147", new Object[]{this, Boolean.valueOf(onceOnly)});
        } else if (!TextUtils.isEmpty(this.subtitleJson) && !this.learnWords.isEmpty()) {
            // With onceOnly true this runs once per video. wordsReported is set before parsing, so a
            // later call with true does nothing even if this parse throws; the flag is cleared on
            // a new request and in resetAll. Both the subtitle JSON and the word list are needed,
            // so whichever of them arrives last does the filtering.
            if (!onceOnly || !this.wordsReported) {
                if (onceOnly) {
                    this.wordsReported = true;
                }
                // The set holds word ids as strings, matching the string ids inside the subtitle
                // JSON.
                HashSet hashSet = new HashSet();
                if (!ListUtil.isEmpty(this.learnWords)) {
                    Iterator<LearnWordQuery> it = this.learnWords.iterator();
                    while (it.hasNext()) {
                        LearnWordQuery next = it.next();
                        hashSet.add(String.valueOf(next.wordId));
                    }
                }
                if (!hashSet.isEmpty()) {
                    try {
                        JSONObject parseObject = JSONObject.parseObject(this.subtitleJson);
                        JSONArray jSONArray = parseObject.getJSONArray("dataList");
                        boolean anyKept = false;
                        // dataList is walked from the end so that removing an entry does not shift
                        // the ones still to visit.
                        for (int size = jSONArray.size() - 1; size >= 0; size--) {
                            JSONObject jSONObject = jSONArray.getJSONObject(size);
                            if (jSONObject != null) {
                                JSONArray wordCardIds = jSONObject.getJSONArray("wordCardId");
                                JSONArray highlightWords = jSONObject.getJSONArray("highlightWord");
                                // A wordCardId/highlightWord length mismatch stops the whole scan.
                                // Entries with lower indexes are left unfiltered.
                                if (wordCardIds.size() != highlightWords.size()) {
                                    break;
                                }
                                boolean hasMatch = false;
                                // Pairs are trimmed together from the end. For ids [1,2,3] with
                                // words [x,y,z] and lesson words {2}, the entry keeps [2] and [y].
                                for (int k = wordCardIds.size() - 1; k >= 0; k--) {
                                    if (hashSet.contains(wordCardIds.getString(k))) {
                                        hasMatch = true;
                                    } else {
                                        wordCardIds.remove(k);
                                        highlightWords.remove(k);
                                    }
                                }
                                // An entry with no lesson word at all is dropped from dataList.
                                if (!hasMatch) {
                                    jSONArray.remove(size);
                                } else {
                                    anyKept = true;
                                }
                            }
                        }
                        // Only when at least one entry survives is the trimmed JSON sent, as
                        // setByPassJson from source "shaoEr", to the subtitle plugin.
                        if (anyKept) {
                            Event event = new Event("kubus://subtitle/request/set_opr_subtitle_params");
                            HashMap hashMap = new HashMap();
                            hashMap.put("source", "shaoEr");
                            hashMap.put("action", "setByPassJson");
                            hashMap.put("bypassJson", parseObject.toString());
                            event.data = hashMap;
                            PlayerContext playerContext = this.mPlayerContext;
                            if (playerContext != null) {
                                playerContext.getEventBus().post(event);
                            }
                        }
                    } catch (Throwable unused) {
                    }
                }
            }
        }
    }

    // Records for each word card the subtitle start time in the current language.
    private void parseHighlightWords(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19242")) {
            ipChange.ipc$dispatch("19242", new Object[]{this, str});
            return;
        }
        try {
            JSONArray jSONArray = JSONObject.parseObject(str).getJSONArray("dataList");
            // A null OPVideoInfo or language code throws here, and the catch below ends the whole
            // parse.
            String languageCode = ChildPlayerUtil.getOpVideoInfo(this.mPlayerContext).getLanguageCode();
            // Entries are walked from the end and later writes overwrite earlier ones, so when a
            // word appears in several entries, the first entry in dataList sets its time.
            for (int size = jSONArray.size() - 1; size >= 0; size--) {
                JSONObject jSONObject = jSONArray.getJSONObject(size);
                if (jSONObject != null) {
                    JSONArray jSONArray2 = jSONObject.getJSONArray("wordCardId");
                    JSONArray jSONArray3 = jSONObject.getJSONArray("subtitleInfo");
                    // When an entry has exactly one subtitleInfo item, that item is used whatever
                    // its lang.
                    boolean z = 1 == jSONArray3.size();
                    boolean z2 = false;
                    int i = 0;
                    // Otherwise the last item whose lang equals the playing language wins. If none
                    // match, the entry's word ids get no time.
                    for (int size2 = jSONArray3.size() - 1; size2 >= 0; size2--) {
                        JSONObject jSONObject2 = jSONArray3.getJSONObject(size2);
                        if (z || languageCode.equals(jSONObject2.getString("lang"))) {
                            i = jSONObject2.getInteger("from").intValue();
                            z2 = true;
                            break;
                        }
                    }
                    if (z2) {
                        for (int size3 = jSONArray2.size() - 1; size3 >= 0; size3--) {
                            // Each word id of the entry gets that entry's "from" value. For "from"
                            // 12000 and ids ["5","9"], both map to 12000.
                            this.wordSeekTimes.put(jSONArray2.getString(size3), Integer.valueOf(i));
                        }
                    }
                }
            }
        } catch (Throwable unused) {
        }
    }

    private void downloadSubtitle(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18624")) {
            ipChange.ipc$dispatch("18624", new Object[]{this, url});
            return;
        }
        // A fresh buffer per download, so chunks from a cancelled earlier download cannot mix into
        // this one.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("without_cache", "1");
        hashMap.put("use_p2p", "0");
        hashMap.put("without_range", "1");
        hashMap.put("cdn_timeout_ms", "9999");
        hashMap.put("dwn_prio", "2");
        hashMap.put("bizId", "56");
        // A running download is cancelled first, so only one subtitle download is active at a
        // time.
        long taskId = this.downloadId;
        if (taskId >= 0) {
            this.xcdnEngine.cancelDownload(taskId);
        }
        // The engine writes under the app's files directory. The returned handle is kept so
        // resetAll and onDestory can cancel it.
        this.downloadId = this.xcdnEngine.startDownload(url, this.mPlayerContext.getContext().getFilesDir().getAbsolutePath(), hashMap, new IXcdnCallback2() {
            private static transient IpChange $ipChange;

            @Override
            public void onData(long handle, byte[] data, Object extra) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18455")) {
                    ipChange.ipc$dispatch("18455", new Object[]{this, Long.valueOf(handle), data, extra});
                    return;
                }
                try {
                    // Chunks are appended as they arrive. A write failure is ignored, and the
                    // buffer simply holds less data.
                    byteArrayOutputStream.write(data);
                } catch (IOException unused) {
                }
            }

            @Override
            public void onEvent(long handle, int event, int status, String info) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18478")) {
                    ipChange.ipc$dispatch("18478", new Object[]{this, Long.valueOf(handle), Integer.valueOf(event), Integer.valueOf(status), info});
                } else if (ChildBasePlayerLessonPresenter.this.mHandler != null && 8 == event && 32 == status) {
                    try {
                        // The whole buffer is decoded as UTF-8 on the engine's callback thread.
                        // Storing the result and filtering are posted to the main thread.
                        final String name = byteArrayOutputStream.toString(Charset.forName("UTF-8").name());
                        ChildBasePlayerLessonPresenter.this.mHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "18448")) {
                                    ipChange.ipc$dispatch("18448", new Object[]{this});
                                    return;
                                }
                                ChildBasePlayerLessonPresenter.this.subtitleJson = name;
                                // Storing the text and calling applyBypassSubtitles(true) together
                                // lets the filter run as soon as words are present too.
                                ChildBasePlayerLessonPresenter.this.applyBypassSubtitles(true);
                            }
                        });
                    } catch (UnsupportedEncodingException unused) {
                    }
                }
            }
        });
    }

    @Subscribe(eventType = {"kubus://subtitle/notification/on_subtitle_msg"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onSubtitleCallback(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19037")) {
            ipChange.ipc$dispatch("19037", new Object[]{this, event});
            return;
        }
        // Only msgId 1 is handled. Its "data" map must be a HashMap with an "action" key.
        Map map = (Map) event.data;
        Integer num = (Integer) map.get("msgId");
        if (num != null && 1 == num.intValue()) {
            HashMap hashMap = (HashMap) map.get("data");
            if ("bypassDataParseDone".equals(hashMap.get("action"))) {
                // After the subtitle plugin has parsed the bypass data, the word seek times are
                // rebuilt from the JSON it returns.
                parseHighlightWords((String) hashMap.get("bypassJson"));
            } else if ("highlightWordWillDismiss".equals(hashMap.get("action"))) {
                // A highlight about to leave the screen opens that word's quiz, if the word is in
                // this lesson and has a picture or word question.
                String wordCardId = (String) hashMap.get("wordCardId");
                LearnWordQuery learnWordQuery = null;
                Iterator<LearnWordQuery> it = this.learnWords.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    LearnWordQuery next = it.next();
                    if (wordCardId.equals(String.valueOf(next.wordId))) {
                        learnWordQuery = next;
                        break;
                    }
                }
                // The first question for this word whose type is pictureSelect or wordSelect ends
                // the search, so at most one of the two is set.
                Iterator<LessonQuestion> questionIterator = this.lessonQuestions.iterator();
                LessonQuestion pictureQuestion = null;
                LessonQuestion wordQuestion = null;
                while (true) {
                    if (!questionIterator.hasNext()) {
                        break;
                    }
                    LessonQuestion question = questionIterator.next();
                    if (wordCardId.equals(String.valueOf(question.wordId))) {
                        if ("pictureSelect".equals(question.type)) {
                            pictureQuestion = question;
                            break;
                        } else if ("wordSelect".equals(question.type)) {
                            wordQuestion = question;
                            break;
                        }
                    }
                }
                // currentWordId and the wrong-answer count are set even in small-screen mode.
                // There the panel is not shown and playback is not toggled.
                if (learnWordQuery != null && (pictureQuestion != null || wordQuestion != null)) {
                    this.currentWordId = wordCardId;
                    this.wrongAnswerCount = 0;
                    if (!ModeManager.isSmallScreen(this.mPlayerContext)) {
                        final LessonQuestion finalPictureQuestion = pictureQuestion;
                        // Toggles playback at once. The screen change and the panel come 1000 ms
                        // later on the Handler, so resetAll or onDestory can still cancel them.
                        getPlayerInstance().playOrPause();
                        final LessonQuestion finalWordQuestion = wordQuestion;
                        final LearnWordQuery finalWord = learnWordQuery;
                        this.mHandler.postDelayed(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "18524")) {
                                    ipChange.ipc$dispatch("18524", new Object[]{this});
                                    return;
                                }
                                // Mode 0 is the mode onScreenModeChange treats as leaving full
                                // screen. Then the widget is bound to the word and question and
                                // shown, and the first tip step starts.
                                ModeManager.changeScreenMode(ChildBasePlayerLessonPresenter.this.getPlayerContext(), 0);
                                if (ChildBasePlayerLessonPresenter.this.genduWidget != null) {
                                    ChildBasePlayerLessonPresenter.this.genduWidget.bindData(finalWord, finalPictureQuestion, finalWordQuestion);
                                    ChildBasePlayerLessonPresenter.this.genduWidget.show(ChildBasePlayerLessonPresenter.this.getActivity(), ChildBasePlayerLessonPresenter.this.currentWordId);
                                    ChildBasePlayerLessonPresenter.this.advanceTipAfterWordCard();
                                }
                            }
                        }, 1000);
                    }
                }
            } else {
                "clickedHighlightWord".equals(hashMap.get("action"));
            }
        }
    }

    @Override
    public void OnWordClick(long wordId, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18590")) {
            ipChange.ipc$dispatch("18590", new Object[]{this, Long.valueOf(wordId), Integer.valueOf(position)});
            return;
        }
        Iterator<LearnWordQuery> it = this.learnWords.iterator();
        while (it.hasNext()) {
            LearnWordQuery next = it.next();
            if (wordId == next.wordId) {
                Integer num = this.wordSeekTimes.get(String.valueOf(wordId));
                if (num != null) {
                    Event event = new Event("kubus://player/request/seek");
                    HashMap hashMap = new HashMap();
                    hashMap.put("time", num);
                    // The time is sent as stored, with seekType 1.
                    hashMap.put("seekType", 1);
                    event.data = hashMap;
                    this.mPlayerContext.getEventBus().post(event);
                }
            }
        }
        HashMap<String, String> buildTrackParams = PlayDetailTracker.buildTrackParams(getPlayerContext());
        buildTrackParams.put("wordid", String.valueOf(wordId));
        PlayDetailTracker.utControlClickStudy("halfplayer.wordcard_" + position, buildTrackParams);
    }

    @Override
    public void OnWordPlayClick(long wordId, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18598")) {
            ipChange.ipc$dispatch("18598", new Object[]{this, Long.valueOf(wordId), Integer.valueOf(position)});
            return;
        }
        Iterator<LearnWordQuery> it = this.learnWords.iterator();
        while (it.hasNext()) {
            LearnWordQuery next = it.next();
            if (wordId == next.wordId) {
                PlayAudioUtil playAudioUtil = this.audioUtil;
                if (playAudioUtil != null) {
                    playAudioUtil.release();
                }
                this.audioUtil = new PlayAudioUtil(next.audio, this);
                this.audioUtil.prepare();
            }
        }
        HashMap<String, String> buildTrackParams = PlayDetailTracker.buildTrackParams(getPlayerContext());
        buildTrackParams.put("wordid", String.valueOf(wordId));
        PlayDetailTracker.utControlClickStudy("halfplayer.wordspeaker_" + position, buildTrackParams);
    }

    @Override
    public void OnLevelSwitch(boolean expanded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18570")) {
            ipChange.ipc$dispatch("18570", new Object[]{this, Boolean.valueOf(expanded)});
            return;
        }
        HashMap<String, String> buildTrackParams = PlayDetailTracker.buildTrackParams(getPlayerContext());
        buildTrackParams.put("selectlevel_state", expanded ? "1" : "0");
        PlayDetailTracker.utControlClickStudy("halfplayer.selectlevel", buildTrackParams);
    }

    private void setLearnEnabled(boolean enabled) {
        // Only the word card's loading state is changed here; LearnManager is updated by the
        // caller.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19231")) {
            ipChange.ipc$dispatch("19231", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        this.wordCardWidget.setLoading(enabled);
    }

    @Override
    public void OnLearnModeClick(boolean isEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18558")) {
            ipChange.ipc$dispatch("18558", new Object[]{this, Boolean.valueOf(isEnabled)});
            return;
        }
        LearnManager.setEnabled(isEnabled);
        setLearnEnabled(isEnabled);
        PlayDetailTracker.utControlClickStudy(new StringBuilder().append("halfplayer.").append(isEnabled ? "switch_open" : "switch_close").toString(), PlayDetailTracker.buildTrackParams(getPlayerContext()));
    }

    @Override
    public void onExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18945")) {
            ipChange.ipc$dispatch("18945", new Object[]{this});
            return;
        }
        this.view.showExitDialog(false);
        boolean isSmallScreen = ModeManager.isSmallScreen(this.mPlayerContext);
        PlayDetailTracker.utControlClickLesson(new StringBuilder().append(isSmallScreen ? "halfplayer" : "fullplayer").append(".back").toString(), PlayDetailTracker.buildTrackParams(getPlayerContext()));
    }

    @Subscribe(eventType = {"kubus://child/notification/on_control_status"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void OnShowControl(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18584")) {
            ipChange.ipc$dispatch("18584", new Object[]{this, event});
        } else if (((Boolean) event.data).booleanValue()) {
            Event stickyEvent = getPlayerContext().getEventBus().getStickyEvent("kubus://player/notification/on_screen_lock_state_changed");
            if ("force".equals(event.message)) {
                this.view.onShowControl();
            } else if (stickyEvent != null && !((Boolean) stickyEvent.data).booleanValue()) {
                this.view.onShowControl();
            }
        } else if (!ModeManager.isSmallScreen(this.mPlayerContext)) {
            this.view.onHideControl();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_complete", "kubus://player/notification/on_player_completion"}, threadMode = ThreadMode.MAIN)
    public void onPlayerComplete(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19005")) {
            ipChange.ipc$dispatch("19005", new Object[]{this, event});
            return;
        }
        playDialogTip("summary");
        ChildPlayerGenduSummaryWidget childPlayerGenduSummaryWidget = this.summaryWidget;
        ChildBaseActivity hostActivity = this.activity;
        boolean lastLesson = false;
        // lastLesson is true only on the final queued video of a lesson marked isLastLesson. With
        // 3 queued videos that is index 2.
        if (this.currentVidIndex + 1 >= this.lessonVids.size() && this.isLastLesson) {
            lastLesson = true;
        }
        childPlayerGenduSummaryWidget.show(hostActivity, lastLesson);
        OPVideoInfo opVideoInfo = ChildPlayerUtil.getOpVideoInfo(this.mPlayerContext);
        // learnCourseLesson is read here, so a report recorder implies a loaded lesson, since both
        // are set together in loadLessonFromIntent.
        if (this.learnReporter != null && opVideoInfo != null && (opVideoInfo.getProperty("playTime") instanceof Double)) {
            saveLearnProgress(this.learnCourseLesson.lessonId, getCurrentVideoId(), ((Double) opVideoInfo.getProperty("playTime")).doubleValue(), 0, true);
        }
        // After the final queued video, the lesson-complete broadcast carries the lesson and the
        // report is uploaded.
        if (this.currentVidIndex + 1 >= this.lessonVids.size()) {
            Intent intent = new Intent("com.dalroria.android.lesson_complete");
            intent.putExtra("lesson_id", this.learnCourseLesson.lessonId);
            intent.putExtra("learnCourseLesson", this.learnCourseLesson);
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
            LearnReportRecorder reporter = this.learnReporter;
            if (reporter != null) {
                reporter.uploadReport();
            }
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_lock_state_changed"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void OnScreenLockChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18581")) {
            ipChange.ipc$dispatch("18581", new Object[]{this, event});
            return;
        }
        boolean booleanValue = ((Boolean) event.data).booleanValue();
        if (!ModeManager.isSmallScreen(this.mPlayerContext)) {
            if (booleanValue) {
                this.view.onHideControl();
            } else {
                this.view.onShowControl();
            }
        }
    }

    @Override
    public void OnLevelClick(long levelId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18564")) {
            ipChange.ipc$dispatch("18564", new Object[]{this, Long.valueOf(levelId)});
        }
    }

    @Override
    public void OnExposure(String spmcd, HashMap<String, String> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18553")) {
            ipChange.ipc$dispatch("18553", new Object[]{this, spmcd, data});
            return;
        }
        HashMap<String, String> buildTrackParams = PlayDetailTracker.buildTrackParams(getPlayerContext());
        if (data != null) {
            buildTrackParams.putAll(data);
        }
        PlayDetailTracker.utSendExposureLesson(spmcd, buildTrackParams);
    }

    @Override
    public void OnReload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18578")) {
            ipChange.ipc$dispatch("18578", new Object[]{this});
            return;
        }
        this.playerLoader.loadLesson(this.playerFrame.getCurrentVid(), "learnCourses");
    }

    @Override
    public void onEvaluateResult(float score) {
        String feedbackType;
        int stars;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18905")) {
            ipChange.ipc$dispatch("18905", new Object[]{this, Float.valueOf(score)});
            return;
        }
        if (score < 40.0f) {
            feedbackType = "feedback_1_star";
            stars = 1;
        } else if (score < 70.0f) {
            feedbackType = "feedback_2_star";
            stars = 2;
        } else {
            feedbackType = "feedback_3_star";
            stars = 3;
        }
        String scoreText = "";
        String lottie = "";
        // GoAnswer is set before the feedback clip plays, so the clip's completion reveals the
        // answer step.
        this.tipType = TipType.GoAnswer;
        playDialogTip(feedbackType);
        // The last dialog of the matching type supplies the text and animation. lessonGuide and
        // its dialogs must be non-null here.
        for (LessonDialog next : this.lessonGuide.dialogs) {
            if (feedbackType.equals(next.type)) {
                scoreText = next.scoreText;
                lottie = next.lottie;
            }
        }
        this.genduWidget.showResult(stars, scoreText, lottie);
        // A null recorder or a word id that is not numeric is swallowed, and the score is then not
        // recorded.
        try {
            this.learnReporter.updateWordScore(Long.parseLong(this.currentWordId), stars);
            this.learnReporter.incrementReadNum((int) score);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void onStopRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19031")) {
            ipChange.ipc$dispatch("19031", new Object[]{this});
            return;
        }
        this.genduWidget.resetRecordView();
        this.recordUtil.stopRecording();
        this.mHandler.removeCallbacks(this.progressRunnable);
        this.mHandler.removeCallbacks(this.stopRecordRunnable);
        final byte[] recordedData = this.recordUtil.getRecordedData();
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18327")) {
                    ipChange.ipc$dispatch("18327", new Object[]{this});
                    return;
                }
                // The background task only posts back to the main thread. The word lookup and
                // startEvaluate both run there.
                ChildBasePlayerLessonPresenter.this.mHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "18316")) {
                            ipChange.ipc$dispatch("18316", new Object[]{this});
                            return;
                        }
                        String word = null;
                        Iterator it = ChildBasePlayerLessonPresenter.this.learnWords.iterator();
                        while (it.hasNext()) {
                            LearnWordQuery learnWordQuery = (LearnWordQuery) it.next();
                            // If several words share the current id, the last match supplies the
                            // text. With no match, startEvaluate gets null.
                            if (ChildBasePlayerLessonPresenter.this.currentWordId.equals(String.valueOf(learnWordQuery.wordId))) {
                                word = learnWordQuery.word;
                            }
                        }
                        ChildBasePlayerLessonPresenter.this.startEvaluate(recordedData, word);
                    }
                });
            }
        });
    }

    @Override
    public void onPlaySound() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18997")) {
            ipChange.ipc$dispatch("18997", new Object[]{this});
            return;
        }
        this.recordUtil.stopRecording();
        this.mHandler.removeCallbacks(this.progressRunnable);
        this.mHandler.removeCallbacks(this.stopRecordRunnable);
        this.tipType = TipType.SoundRecording;
        Iterator<LearnWordQuery> it = this.learnWords.iterator();
        while (it.hasNext()) {
            LearnWordQuery next = it.next();
            if (this.currentWordId.equals(String.valueOf(next.wordId))) {
                PlayAudioUtil playAudioUtil = this.audioUtil;
                if (playAudioUtil != null) {
                    playAudioUtil.release();
                }
                this.audioUtil = new PlayAudioUtil(next.audio, this);
                this.audioUtil.prepare();
            }
        }
    }

    @Override
    public void onStartRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19024")) {
            ipChange.ipc$dispatch("19024", new Object[]{this});
            return;
        }
        this.tipType = TipType.Nothing;
        this.genduWidget.startRecord();
        this.recordUtil.startRecording(getActivity());
    }

    @Override
    public void onAnswerContentClick(final int index, String answer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18821")) {
            ipChange.ipc$dispatch("18821", new Object[]{this, Integer.valueOf(index), answer});
            return;
        }
        String correctOption = null;
        for (LessonQuestion lessonQuestion : this.lessonQuestions) {
            if (this.currentWordId.equals(String.valueOf(lessonQuestion.wordId)) && "pictureSelect".equals(lessonQuestion.type)) {
                correctOption = lessonQuestion.detail.correctOption;
                break;
            }
        }
        if (answer.equals(correctOption)) {
            // Stars come from the wrong picks before this correct one: 0 gives 3, 1 gives 2, 2 or
            // more gives 1.
            final int wrongCount = this.wrongAnswerCount;
            String feedbackType = "feedback_3_star";
            int stars = 3;
            if (wrongCount >= 2) {
                feedbackType = "feedback_1_star";
                stars = 1;
            } else if (wrongCount == 1) {
                feedbackType = "feedback_2_star";
                stars = 2;
            }
            playDialogTip("answer_correctly");
            this.genduWidget.setOptionState(index, true);
            try {
                // Reporting failures are swallowed, so a missing recorder or a word id that is not
                // numeric does not stop the feedback.
                this.learnReporter.updateWordScore(Long.parseLong(this.currentWordId), stars);
            } catch (Throwable unused) {
            }
            final int finalStars = stars;
            final String finalFeedbackType = feedbackType;
            // After 500 ms the star feedback plays with GoFullScreen set, so its completion
            // returns the video to full screen.
            this.mHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18333")) {
                        ipChange.ipc$dispatch("18333", new Object[]{this});
                        return;
                    }
                    ChildBasePlayerLessonPresenter.this.tipType = TipType.GoFullScreen;
                    ChildBasePlayerLessonPresenter.this.playDialogTip(finalFeedbackType);
                    Iterator it = ChildBasePlayerLessonPresenter.this.lessonGuide.dialogs.iterator();
                    String lottie = "";
                    String scoreText = lottie;
                    while (it.hasNext()) {
                        LessonDialog lessonDialog = (LessonDialog) it.next();
                        if (finalFeedbackType.equals(lessonDialog.type)) {
                            scoreText = lessonDialog.scoreText;
                            lottie = lessonDialog.lottie;
                        }
                    }
                    ChildBasePlayerLessonPresenter.this.genduWidget.showResult(finalStars, scoreText, lottie);
                }
            }, 500);
            return;
        }
        // A wrong pick raises the count used for the stars and plays the wrong-answer tip.
        this.wrongAnswerCount++;
        playDialogTip("wrong_answer");
        this.genduWidget.setOptionState(index, false);
    }

    @Override
    public void onAnswerImageClick(int index, String answer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18831")) {
            ipChange.ipc$dispatch("18831", new Object[]{this, Integer.valueOf(index), answer});
            return;
        }
        String correctOption = null;
        for (LessonQuestion lessonQuestion : this.lessonQuestions) {
            if (this.currentWordId.equals(String.valueOf(lessonQuestion.wordId)) && "wordSelect".equals(lessonQuestion.type)) {
                correctOption = lessonQuestion.detail.correctOption;
                break;
            }
        }
        if (answer.equals(correctOption)) {
            // The star mapping is the same: 0 wrong picks give 3, 1 gives 2, 2 or more give 1.
            final int wrongCount = this.wrongAnswerCount;
            String feedbackType = "feedback_3_star";
            int stars = 3;
            if (wrongCount >= 2) {
                feedbackType = "feedback_1_star";
                stars = 1;
            } else if (wrongCount == 1) {
                feedbackType = "feedback_2_star";
                stars = 2;
            }
            playDialogTip("answer_correctly");
            this.genduWidget.setImageOptionState(index, true);
            try {
                this.learnReporter.updateWordScore(Long.parseLong(this.currentWordId), stars);
            } catch (Throwable unused) {
            }
            final int finalStars = stars;
            final String finalFeedbackType = feedbackType;
            // The result panel and the GoFullScreen step follow 500 ms after the correct pick.
            this.mHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18342")) {
                        ipChange.ipc$dispatch("18342", new Object[]{this});
                        return;
                    }
                    ChildBasePlayerLessonPresenter.this.tipType = TipType.GoFullScreen;
                    ChildBasePlayerLessonPresenter.this.playDialogTip(finalFeedbackType);
                    Iterator it = ChildBasePlayerLessonPresenter.this.lessonGuide.dialogs.iterator();
                    String lottie = "";
                    String scoreText = lottie;
                    while (it.hasNext()) {
                        LessonDialog lessonDialog = (LessonDialog) it.next();
                        if (finalFeedbackType.equals(lessonDialog.type)) {
                            scoreText = lessonDialog.scoreText;
                            lottie = lessonDialog.lottie;
                        }
                    }
                    ChildBasePlayerLessonPresenter.this.genduWidget.showResult(finalStars, scoreText, lottie);
                }
            }, 500);
            return;
        }
        // Wrong picks count toward fewer stars once the right image is chosen.
        this.wrongAnswerCount++;
        playDialogTip("wrong_answer");
        this.genduWidget.setImageOptionState(index, false);
    }

    // Advances the guide tips step by step whenever a voice clip finishes.
    @Override
    public void onPlayAudioComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18974")) {
            ipChange.ipc$dispatch("18974", new Object[]{this});
        } else if (this.tipType == TipType.Read) {
            this.genduWidget.showSoundButton();
            this.tipType = TipType.Word;
            playDialogTip("read");
        } else if (this.tipType == TipType.Word) {
            this.genduWidget.playSound();
        } else if (this.tipType == TipType.SoundRecording) {
            // The word's audio ended: the sound icon is reset and the recording tip plays. Its
            // completion then starts recording.
            this.genduWidget.resetSoundIcon();
            this.tipType = TipType.Record;
            playDialogTip("sound_recording");
        } else if (this.tipType == TipType.Record) {
            // The recording tip ended. Recording starts on the next Handler turn and tipType drops
            // to Nothing.
            this.mHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18349")) {
                        ipChange.ipc$dispatch("18349", new Object[]{this});
                        return;
                    }
                    ChildBasePlayerLessonPresenter.this.tipType = TipType.Nothing;
                    ChildBasePlayerLessonPresenter.this.genduWidget.startRecord();
                    ChildBasePlayerLessonPresenter.this.recordUtil.startRecording(ChildBasePlayerLessonPresenter.this.getActivity());
                }
            }, 0);
        } else if (this.tipType == TipType.FrequentlyAsked) {
            // The final frequently-asked tip plays with Nothing set, so its end starts nothing
            // more.
            this.tipType = TipType.Nothing;
            playDialogTip("frequently_asked");
        } else if (this.tipType == TipType.GoAnswer) {
            // After star feedback, the first-ever answer plays "first_answer", saves the flag and
            // queues FrequentlyAsked. Later answers play "frequently_asked" directly. The answer
            // is shown either way.
            this.tipType = TipType.Nothing;
            this.mHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18359")) {
                        ipChange.ipc$dispatch("18359", new Object[]{this});
                        return;
                    }
                    if (!ChildBasePlayerLessonPresenter.this.firstAnswerShown) {
                        ChildBasePlayerLessonPresenter.this.firstAnswerShown = true;
                        ChildBasePlayerLessonPresenter.this.playDialogTip("first_answer");
                        SharedPreferences.Editor edit = ChildBasePlayerLessonPresenter.this.activity.getSharedPreferences("learn_tip", 0).edit();
                        edit.putBoolean("first_answer", true);
                        edit.commit();
                        ChildBasePlayerLessonPresenter.this.tipType = TipType.FrequentlyAsked;
                    } else {
                        ChildBasePlayerLessonPresenter.this.playDialogTip("frequently_asked");
                    }
                    ChildBasePlayerLessonPresenter.this.genduWidget.showAnswer();
                }
            }, 0);
        } else if (this.tipType == TipType.GoFullScreen) {
            // After quiz feedback, small screen returns to mode 1 and playback is toggled back.
            // Learn timing stops and the panel closes.
            this.tipType = TipType.Nothing;
            this.mHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "18370")) {
                        ipChange.ipc$dispatch("18370", new Object[]{this});
                        return;
                    }
                    if (ModeManager.isSmallScreen(ChildBasePlayerLessonPresenter.this.mPlayerContext)) {
                        ModeManager.changeScreenMode(ChildBasePlayerLessonPresenter.this.getPlayerContext(), 1);
                        ChildBasePlayerLessonPresenter.this.getPlayerInstance().playOrPause();
                    }
                    if (ChildBasePlayerLessonPresenter.this.learnReporter != null) {
                        ChildBasePlayerLessonPresenter.this.learnReporter.stopLearnTiming();
                    }
                    if (ChildBasePlayerLessonPresenter.this.genduWidget != null) {
                        ChildBasePlayerLessonPresenter.this.genduWidget.hide();
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onGotoMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18949")) {
            ipChange.ipc$dispatch("18949", new Object[]{this});
            return;
        }
        finish();
    }

    @Override
    public void onPlayNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18989")) {
            ipChange.ipc$dispatch("18989", new Object[]{this});
            return;
        }
        this.currentVidIndex++;
        if (this.currentVidIndex >= this.lessonVids.size()) {
            if (!TextUtils.isEmpty(this.nextPlayTip)) {
                this.summaryWidget.showProgress(this.nextPlayTip);
            }
            Intent intent = new Intent("com.dalroria.android.lesson_next");
            intent.putExtra("lesson_id", this.learnCourseLesson.lessonId);
            intent.putExtra("learnCourseLesson", this.learnCourseLesson);
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
            return;
        }
        this.summaryWidget.hide(this.activity);
        playCurrentLesson();
    }

    @Override
    public void onWordClick(String wordId, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19071")) {
            ipChange.ipc$dispatch("19071", new Object[]{this, wordId, Integer.valueOf(position)});
            return;
        }
        for (final LearnWordQuery learnWordQuery : this.learnWords) {
            if (wordId.equals(String.valueOf(learnWordQuery.wordId))) {
                PlayAudioUtil playAudioUtil = this.audioUtil;
                if (playAudioUtil != null) {
                    playAudioUtil.cancel();
                    this.audioUtil.release();
                }
                final int itemPosition = position;
                this.audioUtil = new PlayAudioUtil(learnWordQuery.audio, new PlayAudioUtil.IPlayAudioCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onPlayAudioError() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "18382")) {
                            ipChange.ipc$dispatch("18382", new Object[]{this});
                            return;
                        }
                        ChildBasePlayerLessonPresenter.this.summaryWidget.setItemState(false, itemPosition);
                    }

                    @Override
                    public void onPlayAudioComplete() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "18378")) {
                            ipChange.ipc$dispatch("18378", new Object[]{this});
                            return;
                        }
                        ChildBasePlayerLessonPresenter.this.summaryWidget.setItemState(false, itemPosition);
                    }
                });
                this.audioUtil.prepare();
                this.summaryWidget.setItemState(true, position);
            }
        }
    }

    private String getSavedLessonVid(long lessonId) {
        // Returns the vid saved as this lesson's last finished video, or "". Keys and files match
        // saveLearnProgress: an account with a ytid gets its own file, otherwise a shared one is
        // used.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18661")) {
            return (String) ipChange.ipc$dispatch("18661", new Object[]{this, Long.valueOf(lessonId)});
        }
        String ytid = ServiceManager.getService(IAccount.class).getYtid();
        if (!TextUtils.isEmpty(ytid)) {
            return this.activity.getSharedPreferences("learn_progress_" + ytid, 0).getString(String.valueOf(lessonId), "");
        }
        return this.activity.getSharedPreferences("learn_progress", 0).getString(String.valueOf(lessonId), "");
    }

    private int getSavedPlayProgress(String vid) {
        // Saved resume position for a vid, or 0 for an empty vid or one with nothing stored. The
        // file choice follows the same ytid rule.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18655")) {
            return ((Integer) ipChange.ipc$dispatch("18655", new Object[]{this, vid})).intValue();
        }
        if (TextUtils.isEmpty(vid)) {
            return 0;
        }
        String ytid = ServiceManager.getService(IAccount.class).getYtid();
        if (!TextUtils.isEmpty(ytid)) {
            return this.activity.getSharedPreferences("learn_progress_play_" + ytid, 0).getInt(vid, 0);
        }
        return this.activity.getSharedPreferences("learn_progress_play", 0).getInt(vid, 0);
    }

    private void saveLearnProgress(long lessonId, String vid, double learnTime, int position, boolean completed) {
        // Saves at most once per vid per presenter life. It adds the learn time to the report,
        // stores the position for the vid, and with completed marks the lesson's last finished
        // vid. mode 0 is Context.MODE_PRIVATE, and commit writes synchronously.
        int mode = 0;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19097")) {
            ipChange.ipc$dispatch("19097", new Object[]{this, Long.valueOf(lessonId), vid, Double.valueOf(learnTime), Integer.valueOf(position), Boolean.valueOf(completed)});
        } else if (!this.reportedVideoIds.contains(vid)) {
            this.learnReporter.addLearnTime(learnTime);
            String ytid = ServiceManager.getService(IAccount.class).getYtid();
            this.reportedVideoIds.add(vid);
            if (!TextUtils.isEmpty(ytid)) {
                // With completed true the lesson id maps to this video id, which loadLessonFromIntent uses
                // to start at the following video.
                if (completed) {
                    SharedPreferences.Editor edit = this.activity.getSharedPreferences("learn_progress_" + ytid, mode).edit();
                    edit.putString(String.valueOf(lessonId), vid);
                    edit.commit();
                }
                // The position is stored on every save: 0 from onPlayerComplete, the player's
                // progress from onDestory.
                this.activity.getSharedPreferences("learn_progress_play_" + ytid, mode).edit().putInt(vid, position).commit();
                return;
            }
            if (completed) {
                SharedPreferences.Editor edit = this.activity.getSharedPreferences("learn_progress", mode).edit();
                edit.putString(String.valueOf(lessonId), vid);
                edit.commit();
            }
            this.activity.getSharedPreferences("learn_progress_play", mode).edit().putInt(vid, position).commit();
        }
    }

    private void playVoice(String url) {
        // An empty url counts as an at-once completion, so the tip flow still moves to its next
        // step. Otherwise any earlier clip is released before the new one prepares.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19080")) {
            ipChange.ipc$dispatch("19080", new Object[]{this, url});
        } else if (TextUtils.isEmpty(url)) {
            onPlayAudioComplete();
        } else {
            PlayAudioUtil playAudioUtil = this.audioUtil;
            if (playAudioUtil != null) {
                playAudioUtil.release();
            }
            this.audioUtil = new PlayAudioUtil(url, this);
            this.audioUtil.prepare();
        }
    }

    private void playDialogTip(String str) {
        // Plays the first guide dialog of the given type and shows its text if it has any. With no
        // guide, no dialogs or no match nothing plays, and the tip flow waits at its current step.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19083")) {
            ipChange.ipc$dispatch("19083", new Object[]{this, str});
        } else if (this.lessonGuide != null && this.lessonGuide.dialogs != null) {
            Iterator<LessonDialog> it = this.lessonGuide.dialogs.iterator();
            while (it.hasNext()) {
                LessonDialog next = it.next();
                if (str.equals(next.type)) {
                    playVoice(next.voice);
                    if (!TextUtils.isEmpty(next.text)) {
                        this.view.setGenduIpText(next.text);
                        return;
                    }
                    return;
                }
            }
        }
    }

    private void advanceTipAfterWordCard() {
        // Starts learn timing, then the first tip for a freshly shown word. The first time on this
        // install it plays the follow guide, hides the sound button and saves the flag. After that
        // it starts directly at "read".
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18884")) {
            ipChange.ipc$dispatch("18884", new Object[]{this});
            return;
        }
        LearnReportRecorder reporter = this.learnReporter;
        if (reporter != null) {
            reporter.startLearnTiming();
        }
        if (this.tipType == TipType.FirstFollowGuide) {
            this.tipType = TipType.Read;
            playDialogTip("first_follow_guide");
            this.genduWidget.hideSoundButton();
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("learn_tip", 0).edit();
            edit.putBoolean("first_follow_guide", true);
            edit.commit();
            return;
        }
        this.tipType = TipType.Word;
        playDialogTip("read");
    }

    // Reads the lesson from the intent and queues its videos after the last one watched.
    private void loadLessonFromIntent(Intent intent) {
        // Nothing changes when the intent lacks a LearnCourseLesson, or when the lesson has no
        // vids. The previous queue stays in that case.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18766")) {
            ipChange.ipc$dispatch("18766", new Object[]{this, intent});
        } else if (intent.getSerializableExtra("learnCourseLesson") instanceof LearnCourseLesson) {
            this.learnCourseLesson = (LearnCourseLesson) intent.getSerializableExtra("learnCourseLesson");
            if (this.learnCourseLesson.vids != null && !this.learnCourseLesson.vids.isEmpty()) {
                LearnManager.getInstance().setTimestamp(this.learnCourseLesson.lessonId);
                String savedLessonVid = getSavedLessonVid(this.learnCourseLesson.lessonId);
                // The start index is one past the saved vid. For vids [a,b,c] with b saved it is
                // 2, so only [c] is queued.
                int i = 0;
                if (!TextUtils.isEmpty(savedLessonVid)) {
                    int i2 = 0;
                    while (true) {
                        if (i2 >= this.learnCourseLesson.vids.size()) {
                            break;
                        } else if (savedLessonVid.equals(this.learnCourseLesson.vids.get(i2))) {
                            i = i2 + 1;
                            break;
                        } else {
                            i2++;
                        }
                    }
                }
                // A saved final vid gives 3 for three vids and wraps to 0, replaying the whole
                // lesson. An unknown saved vid also starts at 0.
                int startIndex = i >= this.learnCourseLesson.vids.size() ? 0 : i;
                this.lessonVids.clear();
                this.lessonVids.addAll(this.learnCourseLesson.vids.subList(startIndex, this.learnCourseLesson.vids.size()));
                // A fresh report recorder is loaded for each lesson, and the lesson's flags are
                // copied before the queue index resets to 0.
                this.learnReporter = new LearnReportRecorder();
                this.learnReporter.loadReport(this.activity, this.learnCourseLesson);
                this.isLastLesson = this.learnCourseLesson.isLastLesson;
                this.nextPlayTip = this.learnCourseLesson.nextPlayTip;
                this.currentVidIndex = 0;
            }
        }
    }

    /**
     * Steps of the spoken-tip flow advanced by onPlayAudioComplete. Nothing means the end of a
     * clip starts no further step.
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
}
