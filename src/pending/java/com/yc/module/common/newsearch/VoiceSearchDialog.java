/*
 * A full-screen dialog that listens for a spoken search phrase and hands the recognized text on.
 * onCreate builds the views, starts recognition on the VoiceRecognizer singleton and schedules a
 * stop after four seconds. The listener, registered in the constructor and removed in onStop,
 * posts partial and final results to the UI thread, where showRecognizedText displays them and
 * stores them in recognizedText. Half a second after completion, a non-empty result goes to the
 * RecognizedListener, or opens the search route when there is none, and the dialog dismisses
 * itself. Failure codes become messages in the same text view and never start a search.
 */
package com.yc.module.common.newsearch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.module.common.speech.TtsPlayer;
import com.yc.module.common.speech.VoiceRecognizer;
import com.yc.module.common.widget.ChildAnimationImageView;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.inls.ISpeechRecognizerListener;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.dialog.ChildBaseDialog;

import java.util.HashMap;

/**
 * 语音搜索窗口
 */
public class VoiceSearchDialog extends ChildBaseDialog implements View.OnClickListener {
    private static final String TAG = VoiceSearchDialog.class.getSimpleName();
    private Activity activity;
    private VoiceRecognizer voiceRecognizer;
    private View closeButton;
    private TextView listenText, searchNameText;
    private TUrlImageView searchImage;
    private LottieAnimationView iconAnimationView;
    private ChildAnimationImageView waveAnimationView;

    /**
     * Latest partial or final result; read by the delayed completion step and by openSearchPage,
     * and left untouched by failures.
     */
    private String recognizedText;
    private RecognizedListener recognizedListener;
    /**
     * Main-looper handler for the recognition timeout; onStop removes stopRunnable from it so the
     * timeout does not fire after the dialog stops.
     */
    private final Handler stopHandler = new Handler(Looper.getMainLooper());
    private Runnable stopRunnable;

    /**
     * The listener is registered before startASR runs in onCreate, and the activity becomes the
     * owner activity that every callback checks before touching the UI.
     */
    public VoiceSearchDialog(@NonNull final Activity context, RecognizedListener recognizedListener) {
        super(context, R.style.TransparentDialog);
        setOwnerActivity(context);
        this.activity = context;
        this.recognizedListener = recognizedListener;
        voiceRecognizer = VoiceRecognizer.getInstance();
        voiceRecognizer.addSpeechRecognizerListener(recognizerListener);
    }

    /**
     * Uses cancelASR, unlike the stopASR calls in onStop, dismiss and the timeout; with the
     * callback nulled, a later completion falls back to openSearchPage.
     */
    public void onDestroy() {
        recognizedListener = null;
        voiceRecognizer.cancelASR();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopHandler.removeCallbacks(stopRunnable);
        voiceRecognizer.stopASR();
        voiceRecognizer.removeSpeechRecognizerListener(recognizerListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window attributes are set before super.onCreate and setContentView inflate the layout.
        applyFullscreenLayout();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice_search);
        setCanceledOnTouchOutside(true);
        initViews();
        // Recognition starts only after initViews, because its callbacks write straight into these
        // views.
        voiceRecognizer.startASR(activity);

        stopRunnable = new Runnable() {
            @Override
            public void run() {
                voiceRecognizer.stopASR();
            }
        };
        // Caps listening at 4000 ms: stopASR is called then unless onStop removed the runnable
        // first.
        stopHandler.postDelayed(stopRunnable, 4000);
    }

    private void initViews() {
        closeButton = findViewById(R.id.voice_close);
        iconAnimationView = (LottieAnimationView) findViewById(R.id.voice_icon);
        iconAnimationView.setAnimation("lottie/voice-search-icon.json");
        listenText = (TextView) findViewById(R.id.voice_listen);
        searchImage = (TUrlImageView) findViewById(R.id.voice_search);
        // Wave image shown while listening; showRecognizedText swaps it for a transparent drawable
        // and hides it.
        searchImage.setImageUrl(com.taobao.phenix.request.c.ir(R.drawable.voice_search_wave));
        searchNameText = (TextView) findViewById(R.id.voice_search_name);
        listenText.setText(R.string.voice_search_listen);

        final String path = SearchResource.getResPath("/listen");
        waveAnimationView = (ChildAnimationImageView) findViewById(R.id.voice_ip);
        // Frame animation loaded from the listen resource path and started at once; dismiss stops
        // it.
        waveAnimationView.setResPath(path, 66, 30);
        waveAnimationView.startAnimation();

        // 设置 Listener
        closeButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Stops recognition on every dismissal, including the close button and the automatic one
        // after a result; the null check covers a dismiss before initViews ran.
        super.dismiss();
        voiceRecognizer.stopASR();
        if (waveAnimationView != null) {
            waveAnimationView.stopAnimation();
        }
    }

    /**
     * Callbacks that touch views first check the owner activity and then hop through
     * runOnUiThread; volume, audio-data, start and channel-closed events are ignored.
     */
    private ISpeechRecognizerListener recognizerListener = new ISpeechRecognizerListener() {
        @Override
        public void onVoiceData(byte[] data, int size) {
        }

        @Override
        public void onStartFailNoPermisson() {
            // Missing permission at start reuses the failure path with code 560, which shows the
            // microphone-authorization message.
            onTaskFailed("", 560);
        }

        @Override
        public void onRecognizedStarted() {
        }

        @Override
        public void onVoiceVolume(int volume) {
        }

        /**
         *
         * @param errorCode 错误标志
         */
        @Override
        public void onTaskFailed(String taskName, int errorCode) {
            // Once the owner activity is gone or finishing, the failure is dropped without any UI
            // work.
            if (getOwnerActivity() == null || getOwnerActivity().isFinishing()) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String toast = "";
                    // Codes 2 and 4 and any unlisted code give the unknown-speech tip, and only 2
                    // and 4 also speak it via TTS; 530 gives the no-network tip; 1, 504, 570 and
                    // 560 give fixed messages about a recording error, missing permission,
                    // pressing too fast and granting microphone access.
                    switch (errorCode) {
                        case 2:
                        case 4:
                            toast = getString(R.string.tips_voice_unknow);
                            TtsPlayer.getInstance().playTTS(toast);
                            break;
                        case 530:
                            toast = getString(R.string.child_tips_no_network);
                            break;
                        case 1:
                            toast =  "录音出错";
                            break;
                        case 504:
                            toast = "没有录音权限";
                            break;
                        case 570:
                            toast = "亲，按得太快了哦~";
                            break;
                        case 560:
                            toast = "请前往手机设置授权麦克风";
                            break;
                        default:
                            toast = getString(R.string.tips_voice_unknow);
                            break;
                    }
                    // Only the text view changes; recognizedText keeps its value, so a failure
                    // cannot trigger a search.
                    showSearchName(toast);
                }
            });
        }

        @Override
        public void onRecognizedCompleted(final String taskName, final int errorCode) {
            if (getOwnerActivity() == null || getOwnerActivity().isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String text = VoiceRecognizer.parseResult(taskName, errorCode);
                    showRecognizedText(text);
                    // After 500 ms the runnable rechecks that recognizedText is non-empty and the
                    // dialog still shows, so an empty result or an already dismissed dialog does
                    // nothing.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(recognizedText) && isShowing()) {
                                listenText.setText(R.string.voice_search_finish);
                                // A registered callback takes precedence; the search route opens
                                // only when none is set.
                                if (recognizedListener != null) {
                                    recognizedListener.onStopRecognized(recognizedText);
                                } else {
                                    openSearchPage();
                                }
                                if (isShowing() && activity != null && !activity.isFinishing()) {
                                    // Activity.isDestroyed exists only from API 17, so on older
                                    // devices isFinishing alone guards the dismiss.
                                    if (Build.VERSION.SDK_INT > 16) {
                                        if (!activity.isDestroyed()) {
                                            VoiceSearchDialog.this.dismiss();
                                        }
                                    } else {
                                        VoiceSearchDialog.this.dismiss();
                                    }
                                }

                            }
                        }
                    };

                    // A fresh handler is used and onStop does not cancel this post, which is why
                    // the runnable rechecks isShowing.
                    new Handler(Looper.getMainLooper()).postDelayed(runnable, 500);
                }
            });
        }

        @Override
        public void onRecognizedResultChanged(final String taskName, final int errorCode) {
            if (getOwnerActivity() == null || getOwnerActivity().isFinishing()) {
                return;
            }

            /*
            * 当前收到的是语音识别的中间结果
            */
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String text = VoiceRecognizer.parseResult(taskName, errorCode);
                    showRecognizedText(text);
                }
            });
        }

        @Override
        public void onChannelClosed(String s, int i) {
        }
    };

    /**
     * Switches from the listening state to the result state: the wave image is hidden, the label
     * becomes INVISIBLE so it keeps its space, the icon animation plays and the text appears.
     */
    private void showRecognizedText(String text) {
        searchImage.setImageUrl(com.taobao.phenix.request.c.ir(R.drawable.child_transparent));
        searchImage.setVisibility(View.GONE);
        listenText.setVisibility(View.INVISIBLE);
        iconAnimationView.setVisibility(View.VISIBLE);
        iconAnimationView.playAnimation();
        searchNameText.setVisibility(View.VISIBLE);
        searchNameText.setText(text);
        recognizedText = text;
        searchImage.invalidate();
        listenText.invalidate();
        iconAnimationView.invalidate();
        searchNameText.invalidate();
    }

    private void openSearchPage() {
        // The recognized text becomes the keyword parameter, URL-encoded.
        String url = "youku://search?keyword=" + Uri.encode(recognizedText);
        RouterUtils.openRoute(activity, url);
    }

    @Override
    public void show() {
        // The window is non-focusable while super.show runs, receives the activity's system UI
        // visibility flags, and only then becomes focusable again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Returns an empty string when there is no context.
     */
    private String getString(int resId) {
        Context context = getContext();
        return context != null ? getContext().getString(resId) : "";
    }

    private void showSearchName(String name) {
        searchNameText.setText(name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_close) {
            dismiss();
            HashMap data = new HashMap<>();
            data.put("spm", IUTBase.SITE + ".page_kid_voice.button.close");
            // Reports the close click with a page-specific spm; the cast requires the owner
            // activity to be a ChildBaseActivity.
            ServiceManager.getService(IUTBase.class).utControlClick(((ChildBaseActivity) activity).getUTPageName(), "click_buttonClose", data);
        }
    }

    /**
     * Receives the non-empty final text once, after the completion delay; when set, the dialog
     * does not open the search route itself.
     */
    public interface RecognizedListener {
        void onStopRecognized(String text);
    }

    private void applyFullscreenLayout() {
        Window window = getWindow();
        // Removes the decor padding so the match-parent size below fills the whole screen.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}
