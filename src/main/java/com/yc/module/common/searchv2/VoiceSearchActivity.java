/*
 * Runs a voice search screen: once the microphone permission is granted, it starts speech
 * recognition, shows the partial text live, and sends the final text to a language-understanding
 * request whose action opens a player page or a search results page. Recognizer callbacks write
 * the shared fields asrResult, failTips and currentState, then post updateUI to the main thread,
 * which draws the screen for the current state. onChannelClosed decides between success and
 * failure. Success plays the top widget's success animation, then handlerAsrResult sends the
 * request and nlu2RouterOrStage routes and finishes. The first failure speaks a prompt and
 * restarts recognition once it ends, and the second failure closes the page.
 */
package com.yc.module.common.searchv2;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTAnalytics;
import com.yc.foundation.framework.network.MtopErrorInfo;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.StringUtils2;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.R;
import com.yc.module.common.config.GlobalConfigDTO;
import com.yc.module.common.config.GlobalConfigHolder;
import com.yc.module.common.config.GlobalHotWords;
import com.yc.module.common.flutter.EventChannelManager;
import com.yc.module.common.newsearch.database.SearchHistoryManager;
import com.yc.module.common.voice.NluAction;
import com.yc.module.common.voice.NluCallback;
import com.yc.module.common.voice.NluManager;
import com.yc.module.common.voice.SpeechResDTO;
import com.yc.module.common.widget.ChildIPAnimationImageView;
import com.yc.module.simplebase.speech.SpeechRecognizerManager;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.flow.Flow;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.inls.ISpeechRecognizerListener;
import com.yc.sdk.business.play.ChildPlayFlow;
import com.yc.sdk.business.play.PlayClock;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.sdk.module.permission.IPermissionCallBack;
import com.yc.sdk.module.permission.PermissionDialogHelper;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildAnimBackButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class VoiceSearchActivity extends ChildBaseActivity implements View.OnClickListener {
    private static final String TAG = "VoiceSearchActivity";

    public static final String IS_FROM_SEARCH_HOME = "is_from_search_home";
    public static final String SEARCH_RESULT = "searchResult";
    public static final String FROM = "from";
    private ChildAnimBackButton mBackButton;
    private TextView mSearchResultText;
    private TUrlImageView mTopImage;
    private LinearLayout mSearchTipLayout;
    private TextView mSearchTipOne, mSearchTipTwo;
    private ChildIPAnimationImageView mSearchIp;
    private TextView mRabbitText;
    private SpeechRecognizerManager speechRecognizerHelper;
    /**
     * Counts failures from onFail for the whole life of the page; it is never reset, so the second
     * failure finishes the page.
     */
    private int mFailTimes = 0;
    /**
     * Set from the launch URI's "from" query parameter; only goSearchResultAndFinish reads it, to
     * choose between firing an event and opening a new results page.
     */
    private boolean isFromeSearchResult;
    /**
     * Last parsed recognition text; it is cleared when a session starts and read by updateUI, the
     * NLU request and the routing fallback.
     */
    private String asrResult;
    private String currentHotWord;
    private String failTips;//识别失败的文案
    private AudioSearchTopWidget searchTopWidget;
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Drives updateUI; it stays null until the first session starts, and in that case updateUI
     * draws nothing.
     */
    private SearchState currentState;

    enum SearchState {
        IDLE,
        START,
        COMPLETE,
        FAIL
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is the ChildBaseActivity default (isFullScreen() is true).
        pageFrame.enableTitleBar(false);
        setContentView(R.layout.voice_search_v2);

        initViews();
        parseIntent();
        // Full screen comes from the base class, so only the title bar and content are set before
        // views, intent flags and page state.
        pageFrame.setState(3);

        // Recognition waits for the permission result; a denial closes the page without starting
        // any session.
        checkPermissionAndStart();
    }

    private void checkPermissionAndStart() {
        PermissionDialogHelper.requestPermissionWithDialog(this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                getString(R.string.child_tips),
                getString(R.string.child_permission_for_voice_search),
                getString(R.string.child_sdk_permission_deny),
                getString(R.string.child_sdk_permission_agree),
                new IPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        // The recognizer manager is a shared instance, so this listener is removed
                        // again in onStop and onDestroy.
                        speechRecognizerHelper = SpeechRecognizerManager.getInstance();
                        speechRecognizerHelper.setSpeechRecognizerListener(speechRecognizerListener);
                        speechRecognizerHelper.startASR(VoiceSearchActivity.this);
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                });
    }

    private void parseIntent() {
        //查询串：from=searchResult
        Uri uri = getIntent().getData();
        if (uri != null) {
            String from = uri.getQueryParameter(FROM);
            // Comparison against "searchResult"; a missing parameter leaves the flag false.
            isFromeSearchResult = StringUtils2.isEqual(from, SEARCH_RESULT);
        }
    }


    private void initViews() {
        mBackButton = (ChildAnimBackButton) findViewById(R.id.voice_search_back_btn);
        mTopImage = (TUrlImageView) findViewById(R.id.voice_search_result_icon);
        searchTopWidget = new AudioSearchTopWidget(mTopImage);
        mSearchTipLayout = (LinearLayout) findViewById(R.id.voice_search_tip);
        mSearchTipOne = (TextView) findViewById(R.id.voice_search_tip_one);
        mSearchTipTwo = (TextView) findViewById(R.id.voice_search_tip_two);
        mSearchResultText = (TextView) findViewById(R.id.voice_search_result_text);
        mRabbitText = (TextView) findViewById(R.id.voice_search_state_tip);
        mSearchIp = (ChildIPAnimationImageView) findViewById(R.id.voice_search_ip);

        mBackButton.setBackground(FlutterDrawables.getBackButtonSelector(this));

        mBackButton.setOnClickListener(this);
        int head = ServiceManager.getService(IResourceService.class).getIntegerById(R.integer.voice_search_ip_start_frame, getResources());
        int tail = ServiceManager.getService(IResourceService.class).getIntegerById(R.integer.voice_search_ip_end_frame, getResources());
        // The IP animation frame range comes from integer resources through the resource service,
        // with 30L passed as the frame interval argument.
        mSearchIp.setResParams(head, tail, 30L);
        mSearchIp.startAnimation();

        initHotText();
        // If the hot words were delivered synchronously, currentHotWord is already set and the tip
        // is filled here; otherwise the callback fills it when data arrives.
        if (!TextUtils.isEmpty(currentHotWord)) {
            setHotWords();
        }

        //actShow_page_xkid_search_audio_showcontent
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", getUTPageSPM() + ".searchword");
        ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(), "showcontent", map);
    }

    private void initHotText() {
        Logger2.error(TAG, "initHotText");
        GlobalHotWords.getInstance().fetchHotWords(new GlobalHotWords.Callback() {
            @Override
            public void onData(List<String> list) {
                if (ListUtil.isNotEmpty(list)) {
                    // Picks one word uniformly at random; an empty or null list leaves the current
                    // tip unchanged.
                    currentHotWord = list.get(new Random().nextInt(list.size()));
                    setHotWords();
                }
            }
        });
    }

    /**
     * Reads the configured hot word list and returns null when no global config is loaded;
     * forceUpdateHotWord relies on this list, not the one fetched in initHotText.
     */
    private List<String> getHotWordList() {
        List<String> hotWordsList = null;
        GlobalConfigDTO globalConfigDTO = GlobalConfigHolder.getConfig();
        if (globalConfigDTO != null) {
            hotWordsList = globalConfigDTO.hotWordsList;
        }
        return hotWordsList;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The helper is null until permission is granted, so a page closed before that skips the
        // removal.
        if (speechRecognizerHelper != null) {
            speechRecognizerHelper.removeSpeechRecognizerListener(speechRecognizerListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (speechRecognizerHelper != null) {
            // Cancels and stops the running session before detaching, so the shared recognizer is
            // not left recording after this page is gone.
            speechRecognizerHelper.cancelASR();
            speechRecognizerHelper.stopASR();
            speechRecognizerHelper.removeSpeechRecognizerListener(speechRecognizerListener);
        }
        // Detaches the TTS callback so a prompt that finishes after destruction cannot restart
        // recognition.
        ServiceManager.getService(IPlayTTSService.class).removeAudioPlayerCallback(audioPlayerCallback);
        if (mSearchIp != null) {
            mSearchIp.stopAnimation();
        }
    }

    private ISpeechRecognizerListener speechRecognizerListener = new ISpeechRecognizerListener() {
        @Override
        public void onTaskFailed(String s, final int errorCode) {
            Logger2.error(TAG, Thread.currentThread() + " onTaskFailed s=" + s + " errorCode=" + errorCode + " mFailTimes=" + mFailTimes);
            if (isFinishing()) {
                return;
            }

            String tips;
            // Each error code picks its own message, and unlisted codes fall back to the generic
            // error string.
            switch (errorCode) {
                case 1://麦克风异常
                    tips = "录音出错";
                    break;
                case 560://无权限
                case 504:
                    tips = "请设置麦克风权限";
                    break;
                case 530://断网
                    tips = getString(R.string.child_tips_no_network);
                    break;
                case 570:
                    tips = "按的太快啦";
                    break;
                case 2:
                case 4:
                    tips = getString(R.string.tips_voice_unknow);
                    // Codes 2 and 4 also speak the tip aloud in addition to showing it.
                    TtsManager.getInstance().playTTS(tips);
                    break;
                default:
                    tips = getString(R.string.tips_voice_error);
                    break;
            }

            failTips = tips;
        }

        @Override
        public void onRecognizedStarted() {
            Logger2.error(TAG, Thread.currentThread() + " onRecognizedStarted");
            // A new session clears the previous failure tip and text, so stale values cannot leak
            // into this session's UI.
            failTips = null;
            asrResult = null;

            // Recognizer callbacks may arrive off the main thread, so state and view changes are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentState = SearchState.START;
                    updateUI();
                }
            });
        }


        @Override
        public void onRecognizedCompleted(String msg, int code) {
            Logger2.error(TAG, Thread.currentThread() + " onRecognizedCompleted msg=" + msg);
            // Stores the parsed final text but does not change state; whether the session
            // succeeded is decided in onChannelClosed.
            asrResult = SpeechRecognizerManager.parseResult(msg, code);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        }

        /**
         * 识别过程中同步返回的数据
         */
        @Override
        public void onRecognizedResultChanged(String msg, int code) {
            Logger2.error(TAG, "onRecognizedResultChanged msg=" + msg + " code=" + code);
            // Partial text replaces asrResult on every update, so while in START the screen shows
            // the newest partial result in place of the tip.
            asrResult = SpeechRecognizerManager.parseResult(msg, code);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        }

        @Override
        public void onChannelClosed(String msg, final int code) {
            Logger2.error(TAG, "onChannelClosed msg=" + msg + " code=" + code);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any close code other than 1000 counts as a failure, whatever text was
                    // recognized.
                    if (code != 1000) {
                        onFail(false);
                    } else {
                        // Code 1000 with no text is still a failure; a message set earlier by
                        // onTaskFailed is kept, otherwise the generic error tip is used.
                        if (TextUtils.isEmpty(asrResult)) {
                            //没识别到有效文字
                            if (failTips == null) {
                                failTips = getString(R.string.tips_voice_error);
                            }
                            onFail(false);
                        } else {
                            //识别成功
                            currentState = SearchState.COMPLETE;
                            updateUI();
                        }
                    }
                }
            });
        }

        @Override
        public void onStartFailNoPermisson() {
            finish();
        }

        @Override
        public void onVoiceData(byte[] bytes, int i) {

        }

        @Override
        public void onVoiceVolume(int i) {
        }

    };

    /**
     * Counts the failure, switches to FAIL, rotates the suggested word and redraws; on the first
     * failure it retries through playTtsAndRestart, and on the second it closes the page.
     */
    private void onFail(boolean isInterrupt) {
        Logger2.error(TAG, "onFail");
        mFailTimes++;
        currentState = SearchState.FAIL;

        // The word is changed before updateUI, so the FAIL screen's tip already shows the new
        // suggestion.
        forceUpdateHotWord();
        updateUI();
        if (mFailTimes > 1) {
            finish();
        } else if (!isInterrupt) {
            playTtsAndRestart();
        }
    }

    /**
     * Draws the screen from currentState and asrResult; it runs on the main thread, as posted by
     * the listener or called from onFail.
     */
    private void updateUI() {
        Logger2.error(TAG, "updateUI currentState=" + currentState);
        if (currentState == SearchState.START) {
            searchTopWidget.showListening();

            // An empty partial result keeps the hot word tip visible; once text arrives, the tip
            // is swapped for the recognized text.
            if (TextUtils.isEmpty(asrResult)) {
                showTip();
            } else {
                showResult();
            }

            mRabbitText.setText(R.string.tips_default);
            mRabbitText.setVisibility(View.VISIBLE);
        } else if (currentState == SearchState.FAIL) {
            searchTopWidget.showListening();
            showTip();

            // Shows the message collected for this failure in place of the default hint.
            mRabbitText.setText(failTips);
            mRabbitText.setVisibility(View.VISIBLE);
        } else if (currentState == SearchState.COMPLETE) {

            // The timed point is back-dated by 800 on the PlayClock scale before being marked as
            // the start of the "asr" span, which is then closed right away.
            final long finishTime = PlayClock.getCurrentTime() - 800;
            final SpeechFlow flow = new SpeechFlow();
            flow.start();
            flow.addTimedPoint("asr", finishTime, true);
            flow.addPoint("asr", false);

            // The NLU request is sent only after the success animation reports onFinish, so
            // routing waits for the animation.
            searchTopWidget.showSuccess(new AudioSearchTopWidget.SuccessFinishCallback() {
                @Override
                public void onFinish() {
                    handlerAsrResult(flow);
                }
            });
            showResult();

            mRabbitText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows loading, stops the IP animation and sends asrResult to the nlu request; the result
     * comes back through NluResultHandler into nlu2RouterOrStage.
     */
    private void handlerAsrResult(final SpeechFlow flow) {
        pageFrame.showLoading();
        mSearchIp.stopAnimation();

        Logger2.error(TAG, "handlerAsrResult asrResult=" + asrResult);
        // Opens the "AnalysisRequest" span, which nlu2RouterOrStage closes when the response
        // arrives.
        flow.addPoint("AnalysisRequest", true);
        CommonSdkApiService commonSdkApiService = ServiceManager.getService(CommonSdkApiService.class);
        MtopTask task = commonSdkApiService.nlu(asrResult);
        task.setCallback(new NluResultHandler(flow));
    }

    /**
     * True only when the chain action, result, address and intent all exist and the intent is not
     * "unknown" ignoring case; for example "UNKNOWN" or a missing address both give false.
     */
    private boolean hasValidIntent(NluAction nluAction) {
        String intent = null;
        if (nluAction != null && nluAction.result != null && nluAction.result.address != null) {
            intent = nluAction.result.address.intent;
        }
        return intent != null && !intent.equalsIgnoreCase("unknown");
    }

    @NotNull
    private ChildPlayFlow handlePlayFlow(final SpeechFlow flow) {
        final ChildPlayFlow childFlow = new ChildPlayFlow();
        childFlow.setParent(flow);
        childFlow.getEndListeners().add(new Flow.EndListener() {
            @Override
            public void onEndSuccess() {
                // On success, the parent copies the page resume step and stayValid from the child
                // before finishing; a failed child leaves the parent unfinished.
                flow.resumeState = childFlow.createPageResumeStep();
                flow.playerStayValid = childFlow.stayValid;
                flow.finishSuccess();
            }

            @Override
            public void onEndFail(String errorCode, String errorMsg) {
            }
        });
        childFlow.start();
        return childFlow;
    }

    /**
     * Replaces the tip with the recognized text; asrResult may be null, which shows empty text.
     */
    private void showResult() {
        mSearchResultText.setVisibility(View.VISIBLE);
        mSearchTipLayout.setVisibility(View.GONE);

        mSearchResultText.setText(asrResult);
    }

    private void showTip() {
        mSearchResultText.setVisibility(View.GONE);
        mSearchTipLayout.setVisibility(View.VISIBLE);

        // The tip keeps its old text until a hot word is known.
        if (!TextUtils.isEmpty(currentHotWord)) {
            setHotWords();
        }
    }

    private void setHotWords() {
        // The string resource is a format pattern whose placeholder receives the hot word.
        String tip = String.format(getString(R.string.i_want_to_watch), currentHotWord);
        mSearchTipTwo.setText(tip);
    }

    private void playTtsAndRestart() {
        Logger2.error(TAG, "restart");
        // Fixed prompt spoken before retrying recognition.
        String failContent = "我没有听清，再说一遍吧";
        IPlayTTSService service = ServiceManager.getService(IPlayTTSService.class);
        // The callback is registered before playback starts, so playOver is sure to see the end of
        // this prompt and restart recognition.
        service.addAudioPlayerCallback(audioPlayerCallback);
        service.playTTS(failContent);
    }

    AudioPlayerCallback audioPlayerCallback = new AudioPlayerCallback() {
        @Override
        public void playOver() {
            if (speechRecognizerHelper != null) {
                speechRecognizerHelper.startASR(getContext());
            }
            // Unregisters itself after one use, so later speech from other callers does not start
            // recognition again.
            ServiceManager.getService(IPlayTTSService.class).removeAudioPlayerCallback(audioPlayerCallback);
        }

        @Override
        public void playStart() {

        }
    };

    Context getContext() {
        return this;
    }

    /**
     * Chooses a new random suggestion from the configured list, leaving out the current word; with
     * list [A, B, C] and current B it picks A or C. If removal empties the list, as with [B], the
     * word stays and no exposure is sent.
     */
    private void forceUpdateHotWord() {
        String tempHotword;
        List<String> hotWords = getHotWordList();
        if (ListUtil.isNotEmpty(hotWords)) {
            // Copied before removal so the shared config list is not changed.
            hotWords = new ArrayList<>(hotWords);
            if (!TextUtils.isEmpty(currentHotWord)) {
                // remove(Object) drops only the first match, so a duplicated current word can
                // still be picked again.
                hotWords.remove(currentHotWord);
            }
            if (ListUtil.isNotEmpty(hotWords)) {
                int index = new Random().nextInt(hotWords.size());
                tempHotword = hotWords.get(index);
                currentHotWord = tempHotword;
                HashMap<String, String> map = new HashMap<>();
                // Exposure is sent only when a new word was actually chosen, with the
                // ".searchword_new" suffix.
                map.put("spm", getUTPageSPM() + ".searchword_new");
                ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(), "showcontent", map);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener; it logs a close click and leaves.
        if (v.getId() == R.id.voice_search_back_btn) {
            //actControl_page_xkid_search_audio_button_click_buttonClose
            HashMap<String, String> utParams = new HashMap<>();
            utParams.put("spm", getUTPageSPM() + ".button.close");
            ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), "click_buttonClose", utParams);
            finish();
        }
    }

    /**
     * Adapts the NLU request callback to nlu2RouterOrStage, carrying the speech flow that
     * handlerAsrResult started.
     */
    private class NluResultHandler extends MtopResultCallback<HLWBaseMtopPojo<SpeechResDTO>> {

        private final SpeechFlow flow;

        public NluResultHandler(SpeechFlow flow) {
            this.flow = flow;
        }

        @Override
        public void onFinish(boolean success, HLWBaseMtopPojo<SpeechResDTO> result, MtopTask task, MtopException exception) {
            nlu2RouterOrStage(success, result, task, exception, flow);
        }
    }


    /**
     * Closes the analysis span, stores the raw text, then lets NluManager turn the response into
     * an action; the page finishes on every path, after routing or after recording the error.
     */
    private void nlu2RouterOrStage(boolean success, final HLWBaseMtopPojo<SpeechResDTO> dto, MtopTask task, MtopException e, final SpeechFlow flow) {
        //此处接口结果是语义分析之后的结果，分发
        flow.addPoint("AnalysisRequest", false);
        flow.rawText = asrResult;
        if (success && dto != null) {
            Logger2.error(TAG, "NluResultHandler handle");
            flow.addPoint("nlu_action_time", true);
            NluManager.getInstance().dispatch(dto.getResult(), asrResult, new NluCallback() {
                @Override
                public void onAction(final NluAction nluAction) {
                    // Non-empty keywords from the parsed action are saved to search history before
                    // routing.
                    if (nluAction != null && nluAction.result != null && !TextUtils.isEmpty(nluAction.result.keywords)) {
                        SearchHistoryManager.getInstance().addHistory(nluAction.result.keywords);
                    }
                    flow.addPoint("nlu_action_time", false);
                    boolean hasValidIntent = hasValidIntent(nluAction);
                    flow.nluSuccess = String.valueOf(hasValidIntent);
                    if (nluAction != null && nluAction.type != null) {
                        if (nluAction.type.equals("GO_DETAIL")) {//详情页
                            // Detail routing needs a ChildShowDTO with a non-empty showId;
                            // otherwise no page opens but the activity still finishes.
                            if (nluAction.data instanceof ChildShowDTO) {
                                ChildShowDTO showDTO = (ChildShowDTO) nluAction.data;
                                if (!TextUtils.isEmpty(showDTO.showId)) {
                                    // The flow's show id is taken from the action's message, while
                                    // routing uses showDTO.showId.
                                    flow.playerShowId = nluAction.message;
                                    flow.targetPage = "player";

                                    // The child play flow is started before routing so its id can
                                    // be passed to the player page.
                                    ChildPlayFlow playFlow = handlePlayFlow(flow);
                                    flow.actionType = "open_page";
                                    appendNextSpmUrl();
                                    RouterUtils.routeWithIndex(VoiceSearchActivity.this,
                                            showDTO.showId, false, playFlow.getId());
                                }
                            }
                        } else if (nluAction.type.equals("GO_SEARCH_RESULT")) {//搜索结果页
                            // The data is cast to String, and an empty keyword falls back to the
                            // raw recognized text.
                            String keyword = (String) nluAction.data;
                            if (TextUtils.isEmpty(keyword)) {
                                keyword = asrResult;
                            }

                            flow.targetPage = SEARCH_RESULT;
                            flow.actionType = "open_page";
                            appendNextSpmUrl();
                            goSearchResultAndFinish(keyword, String.valueOf(flow.getId()));
                        }
                    }
                    // Runs after any action type, including unknown or null actions, so the voice
                    // page never stays open after a result.
                    finish();
                }
            });
        } else {
            Logger2.error(TAG, "nlu exception result=" + task.getResultString());
            // Client error details win over server ones; if both codes are null, the flow fails
            // with empty strings, and if there is no error object the flow is not failed at all.
            MtopErrorInfo errorInfo = task.getResult2().error;
            if (errorInfo != null) {
                String clientErrCode = "";
                String clientErrMsg = "";
                if (errorInfo.clientErrorCode != null) {
                    clientErrCode = errorInfo.clientErrorCode;
                    clientErrMsg = errorInfo.clientErrorMsg;
                } else if (errorInfo.serverErrorCode != null) {
                    clientErrCode = errorInfo.serverErrorCode;
                    clientErrMsg = errorInfo.serverErrorMsg;
                }
                flow.finishFail(clientErrCode, clientErrMsg, "AnalysisRequest");
            }
            finish();
        }
    }

    /**
     * Sets the spm-url of the next page view to this page's SPM plus ".voice.recognize" for
     * analytics.
     */
    private void appendNextSpmUrl() {
        Map<String, String> map = new HashMap<>();
        map.put("spm-url", getUTPageSPM() + ".voice.recognize");
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(map);
    }


    /**
     * Hands the keyword back either to an existing search results page, by event, or by opening a
     * new one; the caller finishes this page afterwards.
     */
    private void goSearchResultAndFinish(String keyword, String flowId) {
        Logger2.error(TAG, "goSearchResult searchKey=" + keyword);
        if (isFromeSearchResult) {//如果是搜索结果页过来的，return结果
            // Sends the keyword over the "voiceSearchResult" channel so the results page that
            // launched this one can update itself.
            EventChannelManager.fireEvent("voiceSearchResult", keyword);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("spm-url", getUTPageSPM() + ".result.enter");
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(map);
            // The keyword is URI-encoded, so a keyword "a b" becomes "a%20b"; the route also sets
            // a page size of 20 and the parent flow id.
            RouterUtils.openRoute(this, "youkukids://child/search_result" + "?" + "en_flutter=true" + "&" + "flutter_path=/search_result" +
                    "&" + "keywords" + "=" + Uri.encode(keyword) +
                    "&" + "hasData" + "=" + "true" +
                    "&" + "pageSize" + "=" + "20" +
                    "&" + "flowId" + "=" + flowId);
        }
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        // Page SPM is the site constant joined to the page name with a dot; event SPMs in this
        // class add suffixes to it.
        return IUTBase.SITE + "." + getUTPageName();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_xkid_search_audio";
    }
}
