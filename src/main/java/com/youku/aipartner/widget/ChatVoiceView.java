/*
 * Runs a voice-input panel on the SpeechRecognizerManager singleton. showView registers this
 * view's listener, starts ASR and shows the listening prompt. The recognizer callbacks share
 * asrResult and failTips, and they do their UI work through View.post. Partial results show with a
 * trailing ellipsis, and a final non-empty result goes to ChatVoiceListener.doSendMessage along
 * with the stored showType. Empty results, the listening prompt itself, or a non-success close go
 * to onFail instead. hideView, doStopVoice and doClear cancel, stop and unregister the recognizer.
 * Static phrase sets back exact-match checks for the cartoon and wiki voice commands.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.speech.SpeechRecognizerManager;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.business.inls.ISpeechRecognizerListener;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.resource.widget.YkToast;
import com.dalroria.android.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 语音识别页
 */
public class ChatVoiceView extends ConstraintLayout {

    private static final String TAG = "ChatVoiceView";

    /**
     * Assigned only in initData, so it stays null until showView first runs; the stop paths check
     * for that.
     */
    private SpeechRecognizerManager speechRecognizerHelper;
    /**
     * Latest parsed text from either the partial or the final callback. It is cleared in
     * onRecognizedStarted, and onChannelClosed reads it to tell "no speech" apart from success.
     */
    private String asrResult;
    /**
     * Set by onTaskFailed and reset to null when a session starts. onChannelClosed fills in the
     * default error string only if it is still null.
     */
    private String failTips;
    /**
     * Stored by showView and passed back unchanged as the first argument of doSendMessage.
     */
    private String showType;
    /**
     * The only assignment here is COMPLETE, made in onChannelClosed on a successful close.
     */
    private SearchState currentState;
    enum SearchState {
        IDLE,
        START,
        COMPLETE,
        FAIL
    }

    /**
     * Appended to partial results; getRealMessage removes it again, and its 3-character length
     * matches the substring cut there.
     */
    public static final String STRING_OF_ELLIPSIS = "...";


    private TextView mEtChatVoiceMessage;
    private LottieAnimationView mIvChatVoiceLottie;

    private static final String INNER_LOTTIE_URL = "https://g.alicdn.com/eva-assets/164f5b2b79a334a7be31a43d68f3450f/0.0.1/tmp/cdeffba/18f146b6-3a77-42ff-a3ba-ece3948de9a7.zip";

    public ChatVoiceView(@NonNull Context context) {
        this(context, null);
    }

    public ChatVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatVoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutView();
    }

    private void initLayoutView() {
        LayoutInflater.from(getContext()).inflate(R.layout.child_chat_voice_view, this, true);
        mEtChatVoiceMessage = findViewById(R.id.tv_chat_voice_message);
        mIvChatVoiceLottie = findViewById(R.id.iv_chat_voice_lottie);
        // The same URL is given as both the animation source and its cache key.
        mIvChatVoiceLottie.setAnimationFromUrl(INNER_LOTTIE_URL, INNER_LOTTIE_URL);
        // Tapping the panel reports a failure to the listener and sends nothing.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatVoiceListener != null) {
                    mChatVoiceListener.onFail();
                }
            }
        });
    }

    private void checkSoLibrary() {
        initVoiceClient();
        initData();
    }

    /**
     * Each call registers the listener again and starts a new ASR session before the panel is made
     * visible.
     */
    public void showView(String showType) {
        this.showType = showType;
        checkSoLibrary();
        this.setVisibility(VISIBLE);
    }

    /**
     * If the message view was not found in the layout, no recognition starts.
     */
    private void initData() {
        if (mEtChatVoiceMessage == null) {
            return;
        }
        //语音识别
        speechRecognizerHelper = SpeechRecognizerManager.getInstance();
        speechRecognizerHelper.setSpeechRecognizerListener(speechRecognizerListener);
        speechRecognizerHelper.startASR(getContext());
        mEtChatVoiceMessage.setText(getContext().getResources().getString(R.string.ai_voice_listening));
    }

    /**
     * The view is hidden before stopping, and any Throwable from the stop path is caught so it
     * does not reach the caller.
     */
    public void hideView() {
        this.setVisibility(GONE);
        try {
            doStopVoice();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * The listener is removed after cancel and stop. speechRecognizerHelper itself stays assigned,
     * so a later showView reuses the same singleton.
     */
    public void doStopVoice() {
        if (speechRecognizerHelper != null) {
            speechRecognizerHelper.cancelASR();
            speechRecognizerHelper.stopASR();
            speechRecognizerHelper.removeSpeechRecognizerListener(speechRecognizerListener);
        }
        if (mIvChatVoiceLottie != null && mIvChatVoiceLottie.isAnimating()) {
            mIvChatVoiceLottie.cancelAnimation();
        }
    }

    /**
     * Example: "hello..." becomes "hello", and "..." alone becomes an empty string; text without
     * the ellipsis is returned as it is.
     */
    private String getRealMessage() {
        String content = mEtChatVoiceMessage.getText().toString();
        if (!TextUtils.isEmpty(content) && content.endsWith(STRING_OF_ELLIPSIS)) {
            return content.substring(0, content.length() - 3);
        } else {
            return content;
        }
    }

    private static final int allowedRecordDuration = 60 * 1000;//允许一次录音的最长60s
    private static final int maxStartSilence = 3 * 1000;//开头最大静音时长，超过这个时长内无有效语音录音结束
    private static final int maxEndSilence = 3 * 1000;//结尾静音时长，超过这个时长录音结束
    Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            doMessageSend();
        }
    };

    public static final String ONE_VOICE_BUSINESS_NAME = "chat_voice";

    private void initVoiceClient() {
    }

    public ChatVoiceListener mChatVoiceListener;
    /**
     * Each phrase is stored both with and without the trailing "。", because matching is exact set
     * membership and no other ending is accepted.
     */
    private static final Set<String> cartoonKeywords = new HashSet<>();
    private static final Set<String> wikiKeywords = new HashSet<>();

    public static final String CHAT_VOICE_CARTOON = "chat_voice_cartoon";
    public static final String CHAT_VOICE_ACCS = "chat_voice_accs";

    public static final String CHAT_VOICE_WIKI = "chat_voice_wiki";
    static {
        cartoonKeywords.add("看动画。");
        cartoonKeywords.add("看动画");

        wikiKeywords.add("百科");
        wikiKeywords.add("百科。");

        wikiKeywords.add("去百科");
        wikiKeywords.add("去百科。");
    }

    /**
     * Example: "看动画。" gives true, while "去看动画" and null give false.
     */
    public static boolean isInCartoon(String keyword){
        return !TextUtils.isEmpty(keyword) && cartoonKeywords.contains(keyword);
    }

    /**
     * Same exact-membership rule as isInCartoon, over the four wiki phrases.
     */
    public static boolean isInWiki(String keyword){
        return !TextUtils.isEmpty(keyword) & wikiKeywords.contains(keyword);
    }

    /**
     * The host gets the final recognized text through doSendMessage, and gets onFail for empty or
     * prompt-only results, a no-speech close, or a tap; neither return value is read here.
     */
    public interface ChatVoiceListener {
        /**
         * send chat message
         *
         * @param message
         */
        boolean doSendMessage(String showType, String message);

        /**
         * 录音识别失败
         */
        boolean onFail();
    }

    public void setChatVoiceListener(ChatVoiceListener chatVoiceListener) {
        mChatVoiceListener = chatVoiceListener;
    }

    /**
     * ASR result callback
     */
    private ISpeechRecognizerListener speechRecognizerListener = new ISpeechRecognizerListener() {
        @Override
        public void onRecognizedCompleted(final String msg, int code) {
            Logger2.error(TAG, Thread.currentThread() + " onRecognizedCompleted" +" msg="+msg);
            // asrResult is shared by all callbacks, so the posted Runnable uses the value
            // parsed here.
            final String result = SpeechRecognizerManager.parseResult(msg, code);
            asrResult = result;
            if (mEtChatVoiceMessage != null && !TextUtils.isEmpty(result)) {
                mEtChatVoiceMessage.post(new Runnable() {
                    @Override
                    public void run() {
                        mEtChatVoiceMessage.setText(result);
                        if (mChatVoiceListener == null) {
                            return;
                        }
                        String message = result;
                        // Repeats the empty check and also rejects text equal to the listening
                        // prompt; either case shows a retry toast and calls onFail instead of
                        // sending.
                        if (TextUtils.isEmpty(message) || getContext().getResources().getString(R.string.ai_voice_listening).equals(message)) {
                            mChatVoiceListener.onFail();
                            new YkToast().configure(AppInfoProvider2.getAppContext(),"未检测到语音，请重试", 0).show();
                            return;
                        }
                        mChatVoiceListener.doSendMessage(showType,message);
                    }
                });

            }
        }

        @Override
        public void onRecognizedResultChanged(String msg, int code) {
            Logger2.error(TAG, "onRecognizedResultChanged msg=" + msg + " code=" + code);
            final String result = SpeechRecognizerManager.parseResult(msg, code);
            asrResult = result;
            // Posts even for an empty result, which makes the text just "..."; for example,
            // partial "hel" is shown as "hel...".
            ChatVoiceView.this.post(new Runnable() {
                @Override
                public void run() {
                    String content = result + ChatVoiceView.STRING_OF_ELLIPSIS;
                    mEtChatVoiceMessage.setText(content);
                }
            });
        }

        @Override
        public void onChannelClosed(String msg, final int code) {
            Logger2.error(TAG, "onChannelClosed msg=" + msg + " code=" + code);
            ChatVoiceView.this.post(new Runnable() {
                @Override
                public void run() {
                    // Any close code other than 1000 only stops the animation. With 1000, an empty
                    // asrResult means no speech, and a non-empty one marks completion.
                    if (code != 1000) {
                        cancelVoiceBgLottie();
                    } else if (TextUtils.isEmpty(asrResult)) {
                        // 未检测到语音
                        if (failTips == null) {
                            failTips = getResources().getString(R.string.tips_voice_error);
                        }
                        cancelVoiceBgLottie();
                        // cancelVoiceBgLottie's posted check toasts only on empty text and this
                        // one only on non-empty text, so while the text is unchanged only one of
                        // them fires.
                        if (!TextUtils.isEmpty(mEtChatVoiceMessage.getText())) {
                            new YkToast().configure(AppInfoProvider2.getAppContext(),"未检测到语音，请重试", 0).show();
                        }
                        if (mChatVoiceListener != null) {
                            mChatVoiceListener.onFail();
                        }
                    } else {
                        // 录音成功
                        currentState = SearchState.COMPLETE;
                    }
                }
            });
        }

        /**
         * 识别任务失败
         */
        @Override
        public void onTaskFailed(String msg, int code) {
            // Only records a message here, and for codes 2 and 4 also speaks it through TTS.
            // Stopping the animation and notifying the listener are left to onChannelClosed.
            switch (code) {
                case 1:
                    failTips = "录音出错";
                    break;
                case 504:
                case 560:
                    failTips = "请设置麦克风权限";
                    break;
                case 530:
                    failTips = getResources().getString(R.string.child_tips_no_network);
                    break;
                case 2:
                case 4:
                    failTips = getResources().getString(R.string.tips_voice_unknow);
                    //播报
                    TtsManager.getInstance().playTTS(failTips);
                    break;
                case 570:
                    failTips = "按的太快啦";
                    break;
                default:
                    failTips = getResources().getString(R.string.tips_voice_error);
                    break;
            }
        }

        @Override
        public void onStartFailNoPermisson() {

        }

        @Override
        public void onVoiceData(byte[] data, int length) {

        }

        @Override
        public void onVoiceVolume(int volume) {

        }

        @Override
        public void onRecognizedStarted() {
            Logger2.error(TAG, Thread.currentThread() + " onRecognizedStarted");
            // Resetting here keeps a previous session's text or error from deciding how this
            // session's close is handled.
            failTips = null;
            asrResult = null;
            playVoiceBgLottie();
        }
    };


    /**
     * send message to server
     */
    private void doMessageSend() {
        // Makes the same checks as the final-result callback, but reads the shown text through
        // getRealMessage, so a partial result is sent without its ellipsis.
        if (mChatVoiceListener == null){
            return;
        }
        String message = getRealMessage();
        if (TextUtils.isEmpty(message) || getContext().getResources().getString(R.string.ai_voice_listening).equals(message)) {
            mChatVoiceListener.onFail();
            new YkToast().configure(AppInfoProvider2.getAppContext(),"未检测到语音，请重试", 0).show();
            return;
        }
        mChatVoiceListener.doSendMessage(showType,message);
    }

    /**
     * Posted so that playAnimation runs on the view's UI thread, whatever thread the recognizer
     * callback came on.
     */
    private void playVoiceBgLottie() {
        if (mIvChatVoiceLottie == null) {
            return;
        }
        mIvChatVoiceLottie.post(new Runnable() {
            @Override
            public void run() {
                mIvChatVoiceLottie.playAnimation();
            }
        });
    }

    private void cancelVoiceBgLottie() {
        if (mIvChatVoiceLottie == null) {
            return;
        }
        mIvChatVoiceLottie.post(new Runnable() {
            @Override
            public void run() {
                // An empty message view at this point means no speech was shown, so the retry
                // toast appears.
                if (TextUtils.isEmpty(mEtChatVoiceMessage.getText())) {
                    new YkToast().configure(AppInfoProvider2.getAppContext(),"未检测到语音，请重试", 0).show();
                }
                if (mIvChatVoiceLottie != null && mIvChatVoiceLottie.isAnimating()) {
                    mIvChatVoiceLottie.cancelAnimation();
                }
            }
        });

    }

    /**
     * Unregisters and stops the recognizer like doStopVoice, but leaves visibility and the
     * animation untouched.
     */
    public void doClear() {
        if (speechRecognizerHelper != null) {
            speechRecognizerHelper.cancelASR();
            speechRecognizerHelper.stopASR();
            speechRecognizerHelper.removeSpeechRecognizerListener(speechRecognizerListener);
        }
    }
}
