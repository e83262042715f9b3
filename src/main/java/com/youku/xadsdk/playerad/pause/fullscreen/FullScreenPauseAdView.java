/*
 * Shows a full-screen pause ad over the player and runs it from the player's first frame to its
 * removal. show() takes a cached layout and keeps it invisible while it wires the controls. It
 * then loads an image or a video creative into the content container and asks the player, through
 * Kubus events, for a screenshot of the current frame. When the player answers in onEventResponse,
 * the view becomes visible and a video starts under a timeout, and clicks, shakes, load failures,
 * show start and close go back to the presenter. The bid, the loaded and mute flags, the touch and
 * layout state and the timeout runnable are shared across these asynchronous callbacks. Bids bound
 * to a third-party mediation SDK get a reduced 16:9 layout with a background and a logo. release()
 * undoes the view, interaction, video, audio focus and timeout.
 */
package com.youku.xadsdk.playerad.pause.fullscreen;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alimm.ads.interaction.InteractionResult;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.expose.EffectiveTouchPoint;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.analytics.AnalyticsAgent;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.mediationad.api.MediationManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.noveladsdk.util.DisplayUtil;
import com.youku.oneadsdk.utils.AdViewUtils;
import com.youku.oneadsdk.utils.MonitorParamsUtils;
import com.youku.xadsdk.base.util2.ViewUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.interaction.AdInteractionManager;
import com.youku.xadsdk.base.interaction.InteractionHelper;
import com.youku.xadsdk.base.interaction.interfaces.InteractionCallback;
import com.youku.xadsdk.base.interaction.view.AdInteractionWebViewContainer;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.ut.AdActionReporter;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.util2.DspUtils;
import com.youku.xadsdk.base.util2.InteractionTypeUtils;
import com.youku.xadsdk.base.util2.NotchCompatUtils;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.interfaces.IPlayerKubusEventListener;
import com.youku.xadsdk.playerad.pause.PauseAdContract;
import com.youku.xadsdk.playerad.pause.PauseSpUtils;
import com.youku.xadsdk.playerad.pause.TaoBaoItemCardView;
import com.youku.xadsdk.ui.AdDspView;
import com.youku.xadsdk.ui.AdMediaPlayer;
import com.youku.xadsdk.ui.AdViewCacheManager;
import com.youku.xadsdk.ui.component.AdImageView;
import com.youku.xadsdk.ui.component.AdVideoView;
import com.youku.xadsdk.ui.component.v2.IAdImage;
import com.youku.xadsdk.ui.shake.InteractiveCallback;
import com.youku.xadsdk.ui.shake.ShakeIconView;
import com.youku.xadsdk.ui.shake.ShakeHelper;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视焦全屏暂停广告  视图层
 */
public class FullScreenPauseAdView implements View.OnLayoutChangeListener, IPlayerKubusEventListener, PauseAdContract.FullView {
    private static final String TAG = "FullScreenPauseAdNativeView";

    private Context mContext;
    private ViewGroup container;
    private BidInfo mBidInfo;
    private AdInfo adInfo;
    private AdInteractionManager interactionController;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private AudioManager mAudioManager;
    private PauseAdContract.Presenter presenter;
    /**
     * Starts true. initVideo recomputes it from the creative's sound flag and the stored
     * forced-mute setting, and toggleMute flips it while keeping the sound icon and the player in
     * step.
     */
    private boolean mMuted = true;
    /**
     * True from the interaction callback's start until scheduleCloseAd runs 500 ms after success
     * or failure; isInteracting() exposes it to the presenter.
     */
    private boolean interacting = false;
    private PlayerAdContext playerAdContext;
    /**
     * Set only when pauseVideo really paused a playing video, so resumeVideo resumes only playback
     * this class stopped, not a video the user or player paused.
     */
    private boolean pausedByFocus = false;
    private int loadState = -1;
    private View adView;
    private AdVideoView videoView;
    private ImageView mImageView;
    private ImageView logoView;

    private View adMoreLayout;
    private TextView adMoreText;
    private View muteLayout;
    private ImageView soundButton;
    private View backButton;
    private RelativeLayout bottomTextLayout = null;
    private ConstraintLayout controlPanel = null;

    //ShakeView
    private LinearLayout shakeMoreLayout;
    private TextView shakeMoreText;
    private ShakeIconView shakeIconView;
    private InteractiveCallback shakeCallback;
    /**
     * Last non-zero width and height seen by onLayoutChange; the video surface is resized only
     * when the size differs from these.
     */
    private int lastLayoutWidth;
    private int lastHeight;

    private AdDspView dspView;
    private TextView dspTitleText;
    private TextView labelText;

    /**
     * Created and started for the bid in the constructor. Image loads start its countdown on
     * adView, and video playback reports play_start, play_end and play_effect points through it.
     */
    private EffectiveTouchPoint exposeTracker;
    /**
     * Effective play time in seconds from the tracker, read in onStart; -1 until then.
     * onPositionChange compares it, times 1000, with the millisecond position.
     */
    private int mTargetPosition = -1;
    /**
     * Cleared in each onStart, so play_effect is reported at most once per start of playback.
     */
    private boolean effectReported;

    /**
     * Video length in milliseconds, read in onStart and used by onComplete as the final position
     * in the progress report.
     */
    private long duration;
    /**
     * Set to the wall-clock time when the screenshot response makes the view visible, and reset to
     * 0 by release().
     */
    private long lastShowTime;
    /**
     * Set by onComplete before replay() so the onStart that follows the replay does not run
     * onContentLoaded (and presenter.onShowStart) a second time; cleared on dismiss and exit
     * response.
     */
    private boolean videoCompleted;
    /**
     * Reset in initVideo, so reportPlayProgress sends at most one progress event per prepared
     * video.
     */
    private boolean playProgressReported;

    private View fullscreenContainer;
    private ImageView fullscreenButton;

    private TaoBaoItemCardView taoBaoItemCard;

    /**
     * Passes the current fullscreen flag to the player's switch handler, then releases this view
     * before posting the remove event, so the player removes an ad that has already let go of its
     * video and views.
     */
    private View.OnClickListener onFullScreenClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 修改全屏参数状态
            playerAdContext.getAdPlayer().onClickSwitchButton(playerAdContext.getAdPlayer().isFullscreen());
            release();
            // 关闭全屏广告
            playerAdContext.getAdPlayer().postPlayerKubusEvent("kubus://player/notification/ad_pause_full_screen_remove", true);
        }
    };

    private ViewGroup interactiveContainer;
    private final int adTimeout = 3000;
    /**
     * Delay in milliseconds from videoView.start() to timeoutRunnable, 800 unless the remote pause
     * config in the constructor supplies another value.
     */
    private int fullScreenTimeout = 800;
    /**
     * Built without a Looper, so it posts to the looper of the thread that constructs this view.
     */
    private Handler mHandler = new Handler();


    /**
     * Fires only if neither onStart nor onError of the video cancelled it within fullScreenTimeout
     * after start(); it reports a bid loss and removes the ad.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "mAdTimeoutRunnable timeout");
            }
            BidReporter.reportBidLoss(mBidInfo, 10, "14007", null, null);
            //超时移除广告
            dismissAd();
        }
    };

    private ConstraintLayout contentPanel;
    private ConstraintLayout contentContainer;
    private TUrlImageView backgroundImage;
    /**
     * Width over height of the creative, set by updateContentRatio and sent as a string with each
     * enter request; 0 until content has loaded.
     */
    private double aspectRatio = 0;

    /**
     * Keeps the screenshot request to one per instance; later callers, such as updateView or a
     * video-to-image downgrade, get a synthesized successful response instead.
     */
    private boolean shotRequested = false;
    /**
     * Latest event seen by the touch listener; recordClickPosition reads its coordinates.
     */
    private MotionEvent mLastTouchEvent;
    private String resUrl;
    private ConstraintLayout sdkContainer;

    /**
     * Registering as a Kubus listener here is what routes the player's shot, enter and exit
     * responses into onEventResponse. If reading the remote timeout throws for any reason,
     * fullScreenTimeout keeps its default of 800.
     */
    public FullScreenPauseAdView(@NonNull PlayerAdContext playerAdContext,
                                 @NonNull ViewGroup container,
                                 @NonNull AdInfo adInfo,
                                 @NonNull BidInfo bidInfo,
                                 @NonNull String resUrl,
                                 @NonNull PauseAdContract.Presenter presenter) {
        this.playerAdContext = playerAdContext;
        this.mContext = playerAdContext.getContext();
        this.container = container;
        this.mBidInfo = bidInfo;
        this.adInfo = adInfo;
        this.resUrl = resUrl;
        this.presenter = presenter;
        playerAdContext.getAdPlayer().registerPlayerKubusListener(this);
        exposeTracker = new EffectiveTouchPoint();
        exposeTracker.startTracking(mBidInfo);
        //容灾
        try {
            fullScreenTimeout = AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().getFullScreenTimeout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initView must run first: initContent and everything it calls read the views that initView
     * looks up, and would fail on null fields otherwise.
     */
    @Override
    public void show() {
        initView();
        initContent();
    }

    /**
     * Looks up the shake views and builds the shake callback; initShake later decides whether the
     * callback is attached and the layout shown.
     */
    protected void initShakeViews() {
        shakeMoreLayout = (LinearLayout) adView.findViewById(R.id.xadsdk_pause_ad_shake_more_layout);
        if (AppInfoProvider2.isKuflixApp()) {
            if (shakeMoreLayout != null) {
                shakeMoreLayout.setBackgroundResource(R.drawable.xadsdk_bg_paster_detail_selector_flix);
            }
        }
        shakeMoreText = (TextView) adView.findViewById(R.id.xadsdk_pause_ad_shake_more);
        shakeIconView = (ShakeIconView) adView.findViewById(R.id.xadsdk_pause_ad_shake_icon);
        shakeCallback = new InteractiveCallback() {
            @Override
            public void onShake() {
                // ShakeHelper decides whether this shake may fire for the icon, the bid and the
                // value 90010; when it says no, no click is simulated and the presenter hears
                // nothing.
                if (!ShakeHelper.canTriggerShake(mContext, shakeIconView, 90010, mBidInfo)) {
                    return;
                }
                int width = 0, height = 0;
                if (adView != null) {
                    width = adView.getWidth();
                    height = adView.getHeight();
                }
                // The ad's current size goes into the bid's client extras as monitor_params before
                // any click is sent, so the click report carries it; with no adView both are "0".
                Map<String, String> monitor = new HashMap<>();
                monitor.put("ad_width", width + "");
                monitor.put("ad_height", height + "");
                if (mBidInfo != null) {
                    mBidInfo.putClientExtra("monitor_params", monitor);
                }
                MonitorParamsUtils.addShakeParams(monitor);
                // Bids bound to a mediation SDK get a simulated click on backgroundImage, and only
                // when the mediation manager says the shake is handled here; all other bids end
                // the gesture through the presenter.
                if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo)) {
                    //三方单击事件
                    if (MediationManager.getInstance().needShakeByYouKu(mBidInfo)) {
                        MediationManager.getInstance().simulateAdClick(backgroundImage, mBidInfo, null);
                    }
                } else {
                    presenter.onGestureInteractionEnd(mBidInfo);
                }

            }
        };
    }


    @Override
    public View getRenderViw() {
        return adView;
    }


    /**
     * Takes a cached instance of the layout, so views may keep state from an earlier use. It stays
     * INVISIBLE until a successful screenshot response, so nothing shows before the player has
     * captured its frame. Screen mode and button states are applied before the view is added to
     * the container.
     */
    public void initView() {
        adView = AdViewCacheManager.getInstance().getView(mContext, R.layout.xadsdk_fullscreenpause_ad_youku_video);
        //隐藏 遮罩
        adView.setVisibility(View.INVISIBLE);
        adMoreLayout = adView.findViewById(R.id.xadsdk_player_ad_more_layout);
        adMoreText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_more);
        if (AppInfoProvider2.isKuflixApp()) {
            if (adMoreText != null) {
                adMoreText.setBackgroundResource(R.drawable.xadsdk_bg_paster_detail_selector_flix);
            }
        }

        muteLayout = adView.findViewById(R.id.xadsdk_player_ad_mute_layout);
        soundButton = (ImageView) adView.findViewById(R.id.xadsdk_player_ad_sound);
        backButton = adView.findViewById(R.id.xadsdk_player_ad_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerAdContext.getAdPlayer().onClickBackButton();
            }
        });

        bottomTextLayout = (RelativeLayout) adView.findViewById(R.id.xadsdk_player_ad_bottom_text_layout);
        countAndSkipLayout = (LinearLayout) adView.findViewById(R.id.xadsdk_player_ad_count_and_skip);
        controlPanel = (ConstraintLayout) adView.findViewById(R.id.xadsdk_player_ad_control_panel);
        fullscreenContainer = adView.findViewById(R.id.xadsdk_player_ad_fullscreen_container);
        fullscreenButton = (ImageView) adView.findViewById(R.id.xadsdk_player_ad_fullscreen_button);

        //广告标识
        dspTitleText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_dsp);
        dspView = (AdDspView) adView.findViewById(R.id.xadsdk_player_ad_dsp_view);
        labelText = (TextView) adView.findViewById(R.id.xadsdk_player_ad_label);

        fullscreenContainer.setOnClickListener(onFullScreenClick);
        contentPanel = (ConstraintLayout) adView.findViewById(R.id.xadsdk_pause_ad_content_panel);
        contentContainer = (ConstraintLayout) adView.findViewById(R.id.xadsdk_pause_ad_content_container);
        interactiveContainer = (ViewGroup) adView.findViewById(R.id.xadsdk_pause_ad_interactive_container);
        backgroundImage = (TUrlImageView) adView.findViewById(R.id.xadsdk_pause_ad_background);
        sdkContainer = (ConstraintLayout) adView.findViewById(R.id.xadsdk_pause_sdk_view);
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "show: mAdView = " + adView);
        }
        initShakeViews();

        taoBaoItemCard = (TaoBaoItemCardView) adView.findViewById(R.id.rightTaoBaoPanel);

        // The back button is shown only in fullscreen, and the fullscreen button and margins
        // follow the player's current mode and the video's orientation.
        setBackButtonVisible(playerAdContext.getAdPlayer().isFullscreen());
        updateFullscreenButton(playerAdContext.getAdPlayer().isFullscreen());
        applyScreenMode(playerAdContext.getAdPlayer().isFullscreen(), playerAdContext.getPlayerVideoInfo().isVertical());

        container.addView(adView);
        if (AppEnvironment.isTudou()) {
            adMoreText.setBackground(mContext.getResources().getDrawable(R.drawable.xadsdk_bg_paster_addetail_tudou));
        }
        container.setVisibility(View.VISIBLE);

        // The goods card needs the control panel and the other views of adView to position itself,
        // and the player context for its own actions.
        taoBaoItemCard.setParentControl(controlPanel);
        taoBaoItemCard.findOtherView(adView);
        taoBaoItemCard.setPlayerAdContext(playerAdContext);
    }

    /**
     * 释放广告资源
     */
    @Override
    public void release() {
        // Does all view work only while adView is non-null, so a second call only abandons audio
        // focus again and cancels the timeout. Unwrapping comes before removeView because a
        // mediation wrapper may sit between container and adView. onShowEnd is sent only if
        // content actually loaded. The progress report runs before videoView.release() because it
        // reads the current position.
        if (taoBaoItemCard != null) {
            taoBaoItemCard.dispose();
        }
        pausedByFocus = false;
        if (adView != null) {
            unwrapAdView();
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "release: mContentContainer = " + contentContainer + ", mAdView = " + adView);
            }
            if (interactionController != null) {
                interactionController.close();
                interactionController = null;
            }
            if (mHasLoaded) {
                presenter.onShowEnd();
                mHasLoaded = false;
            }
            if (videoView != null) {
                reportPlayProgress(videoView.getCurrentPosition());
                videoView.release();
                videoView = null;
            }
            container.removeView(adView);
            adView = null;
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusListener);
        }
        lastShowTime = 0;
        //cancel Timeout runnable
        cancelTimeout();
    }

    /**
     * 解绑三方广告 SDK
     */
    private void unwrapAdView() {
        // Does nothing when adView is a direct child of container. Otherwise it either lets the
        // mediation manager remove the third-party wrapper, or swaps the wrapper for adView by
        // hand. The hand-made swap runs only when the wrapper itself is a direct child of
        // container.
        if (adView == null) {
            return;
        }
        if (adView.getParent() == container) {
            return;
        }
        // Remote switch, default true, choosing the mediation SDK's own unwrap over the hand-made
        // swap below.
        boolean useMediationUnWrap = com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getConfig("one_ad_config", "useMediationUnWrap", true);
        if (useMediationUnWrap) {
            MediationManager.getInstance().unwrapThirdContainer(adView, null);
        } else {
            if (!(adView.getParent() instanceof ViewGroup)) {
                return;
            }
            try {
                ViewGroup thirdAdContainer = (ViewGroup) adView.getParent();
                if (thirdAdContainer == null) {
                    return;
                }
                if (thirdAdContainer.getParent() != container) {
                    return;
                }
                //real unWrapThird
                int adIndex = container.indexOfChild(thirdAdContainer);
                container.removeView(thirdAdContainer);
                thirdAdContainer.removeView(adView);
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                container.addView(adView, adIndex, layoutParams);
            } catch (Exception e) {
                Log.e(TAG, "unWrapThird: ", e);
            }
        }
    }

    /**
     * Runs only while the view exists; it reapplies margins, notch offset and fullscreen button,
     * then back-button visibility, from the player's current state.
     */
    @Override
    public void onScreenModeChange() {
        if (adView != null) {
            applyScreenMode(playerAdContext.getAdPlayer().isFullscreen(), playerAdContext.getPlayerVideoInfo().isVertical());
            setBackButtonVisible(playerAdContext.getAdPlayer().isFullscreen());
        }
    }

    /**
     * Does nothing without a bid. Creative type "1" loads an image, "2" loads a video, and any
     * other type loads no content, so no screenshot is requested either. updateView calls this
     * again on the same views.
     */
    private void initContent() {
        if (mBidInfo == null) {
            return;
        }

        // The value 10 passed here and to the reporters below is the same constant used throughout
        // this class for this ad's calls.
        if (AdClickProxy.isAdClickable(10, mBidInfo)) {
            adMoreLayout.setVisibility(View.VISIBLE);
        } else {
            adMoreLayout.setVisibility(View.GONE);
        }

        setDescription(mBidInfo);

        // With DSP data, the rich DSP view replaces the plain DSP name and label; without it, only
        // the bound DSP name is shown.
        if (DspUtils.hasDspInfo(mBidInfo)) {
            LogUtils.d(TAG, "hasEffectDspData");
            dspTitleText.setVisibility(View.GONE);
            labelText.setVisibility(View.GONE);

            dspView.setVisibility(View.VISIBLE);
            dspView.setTextSizePx(mContext.getResources().getDimension(R.dimen.xadsdk_fullscreen_ad_dsp_text_size));
            DspUtils.updateDspView(dspView, mBidInfo);
        } else {
            dspTitleText.setVisibility(View.VISIBLE);
            labelText.setVisibility(View.VISIBLE);

            dspView.setVisibility(View.GONE);
            DspUtils.bindDspName(dspTitleText, mBidInfo);
        }

        AdActionReporter.reportBidEvent(10, "init_view", mBidInfo);
        //绑定新的容器
        bindTaoBaoCard();
        if (TextUtils.equals(mBidInfo.getCreativeType(), "1")) {
            initImage(resUrl);
            initShake();
        } else if (TextUtils.equals(mBidInfo.getCreativeType(), "2")) {
            initVideo(resUrl);
            initShake();
        }
        // Removing before adding keeps exactly one registration when initContent runs again
        // through updateView.
        contentContainer.removeOnLayoutChangeListener(this);
        contentContainer.addOnLayoutChangeListener(this);
    }

    //逛逛购物安利  商品卡 容器关联
    private void bindTaoBaoCard() {
        // The card is shown only when it accepts the bid. Its result picks the constraint state of
        // the more-info panel: 1 when the card is shown, 0 when it is hidden.
        if (mBidInfo == null) {
            return;
        }
        boolean bindSuccess = taoBaoItemCard.setBidInfo(mBidInfo, 1);
        AdViewUtils.setVisible(bindSuccess, new View[]{taoBaoItemCard});
        updateMorePanelConstraints(bindSuccess ? 1 : 0);
    }

    /**
     * Constraint state last applied by updateMorePanelConstraints; it starts at 0, so a first call
     * with 0 leaves the panel's constraints untouched.
     */
    private int layoutState = 0;

    /**
     * Rewrites the panel's constraints only when the state changes. For example, 0 then 1 pins the
     * panel to the top, to the left of the count-and-skip layout with an image margin, and clears
     * its bottom anchor. Going back to 0 pins it to the bottom, left of the mute layout, and
     * clears its top.
     */
    private void updateMorePanelConstraints(int state) {
        if (state == layoutState) {
            return;
        }
        layoutState = state;
        if (layoutState == 0) {
            //无商品卡：贴底部，位于静音按钮左边
            ConstraintSet set = new ConstraintSet();
            set.clone(controlPanel);
            set.connect(R.id.adMorePanel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.connect(R.id.adMorePanel, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            set.clear(R.id.adMorePanel, ConstraintSet.TOP);
            set.connect(R.id.adMorePanel, ConstraintSet.RIGHT, R.id.xadsdk_player_ad_mute_layout, ConstraintSet.LEFT);
            set.applyTo(controlPanel);
        } else if (layoutState == 1) {
            //后跳过按钮左边（对应 layout_toStartOf） ， 重设垂直约束为 顶部（对应 layout_alignTop） ，重设横向约束为 左（对应 layout_alignLeft)
            ConstraintSet set = new ConstraintSet();
            set.clone(controlPanel);
            set.connect(R.id.adMorePanel, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(R.id.adMorePanel, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            set.clear(R.id.adMorePanel, ConstraintSet.BOTTOM);
            set.connect(R.id.adMorePanel, ConstraintSet.RIGHT, R.id.xadsdk_player_ad_count_and_skip, ConstraintSet.LEFT, DisplayUtil.getDimenSize(R.dimen.xadsdk_pause_ad_image_margin));
            set.applyTo(controlPanel);
        }
    }


    /**
     * Becomes true once an image has loaded or a video has started; release() sends
     * presenter.onShowEnd() and clears it only then, so show start and show end come in pairs.
     */
    private boolean mHasLoaded;

    /**
     * Called after an image load or a video start, and it updates the ratio first, which also
     * posts the enter request. Mediation-bound ads drop the local click listener so the
     * third-party SDK gets the clicks through the bound views. Other ads get a touch listener that
     * records monitor data on every event.
     */
    private void onContentLoaded() {
        updateContentRatio();
        AdActionReporter.reportBidEvent(10, "content_loaded", mBidInfo);
        presenter.onShowStart();
        if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo)) {
            adView.setOnClickListener(null);
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "三方广告视图注册");
            }
            //三方点击事件，用三方控件替换
            bindInteractionView2();
        } else {
            // One map is shared by every event of this listener, so each event overwrites the size
            // and touch entries before it is stored in the bid.
            final Map<String, String> params = new HashMap<>();
            adView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int width = 0, height = 0;
                    if (adView != null) {
                        width = adView.getWidth();
                        height = adView.getHeight();
                    }
                    params.put("ad_width", width + "");
                    params.put("ad_height", height + "");


                    int action = event.getAction();
                    com.youku.oneadsdk.utils.MonitorUtils.recordTouchEvent(params, event);
                    if (mBidInfo != null) {
                        mBidInfo.putClientExtra("monitor_params", params);
                    }
                    // Only ACTION_UP counts as a click. Returning true consumes every event, so no
                    // click listener on adView sees the touch.
                    // mLastTouchEvent is stored first, so recordClickPosition reads the release
                    // event itself.
                    mLastTouchEvent = event;
                    if (action == MotionEvent.ACTION_UP) {
                        if (LogUtils.DEBUG) {
                            LogUtils.d(TAG, "onContentLoaded onAdClicked");
                        }
                        recordClickPosition();
                        presenter.onClick();
                    }

                    return true;
                }
            });
        }

        // The skip area only asks the player to exit; closing happens later, when the player's
        // exit response reaches onEventResponse.
        countAndSkipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEvent("kubus://player/notification/ad_pause_full_screen_exit_request");
            }
        });
    }

    /**
     * Stores the touch point as whole-number percentages of the content container's visible rect.
     * Example: adView at window (0, 0), touch at (480, 270), rect (0, 0)-(960, 540) gives 480 /
     * 960 = 0.5, so 50, and the same for y; they are stored as "50.0". Any exception leaves both
     * at 0.
     */
    private void recordClickPosition() {
        if (mBidInfo != null && contentContainer != null) {
            Rect locateRect = new Rect();
            contentContainer.getGlobalVisibleRect(locateRect);

            float temp, xP = 0, yP = 0;
            try {
                int[] location = new int[2];
                adView.getLocationInWindow(location);
                temp = location[0] + mLastTouchEvent.getX() - locateRect.left;
                temp = temp / (locateRect.right - locateRect.left);
                temp = Math.round(temp * 100);
                xP = temp;

                temp = location[1] + mLastTouchEvent.getY() - locateRect.top;
                temp = temp / (locateRect.bottom - locateRect.top);
                temp = Math.round(temp * 100);
                yP = temp;
            } catch (Exception e) {
                Log.e(TAG, "caclClick: ", e);
            }

            mBidInfo.putExtend("clickXPercent", String.valueOf(xP));
            mBidInfo.putExtend("clickYPercent", String.valueOf(yP));
        }
    }


    /**
     * Pauses only a playing video and marks it, so the matching onResume restarts it.
     */
    @Override
    public void onPause() {
        pauseVideo();
    }

    /**
     * The load state and the reason must be written before release(), which sets adView to null;
     * with no adView or bid, no pause_release event is sent.
     */
    @Override
    public void release(int reason) {
        if (adView != null && mBidInfo != null) {
            mBidInfo.putExtend("imageLoaded", String.valueOf(loadState));
            mBidInfo.putExtend("reason", String.valueOf(reason));
            AdActionReporter.reportBidEvent(10, "pause_release", mBidInfo);
        }
        release();
    }

    @Override
    public void onResume() {
        resumeVideo();
    }

    @Override
    public boolean isInteracting() {
        return interacting;
    }

    /**
     * Reuses the existing views instead of inflating again. Because shotRequested is already true,
     * the screenshot step for the new content answers itself at once with success.
     */
    @Override
    public void updateView(@NonNull BidInfo bidInfo, @NonNull String resUrl) {
        this.resUrl = resUrl;
        mBidInfo = bidInfo;
        unwrapAdView();
        initContent();
    }


    /**
     * Forwards the guarded touch to the presenter as a normal click.
     */
    @Override
    public void handlePreventAccidentalTouch() {
        if (presenter != null) {
            presenter.onClick();
        }
    }


    private LinearLayout countAndSkipLayout;


    /**
     * Turns off the keep-last-image behavior on the old image view class before clearing it, so
     * the cleared drawable is not restored.
     */
    private void releaseImageView() {
        if (mImageView != null) {
            if (mImageView instanceof AdImageView) {
                ((AdImageView) mImageView).keepImageIfShownInLastScreen(false);
            }
            mImageView.setImageDrawable(null);
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * When sound was on, toggleMute switches it off so the player and the icon both end muted;
     * audio focus is given back whether or not a video existed.
     */
    private void releaseVideoAndAudio() {
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
            if (soundButton != null) {
                soundButton.setVisibility(View.GONE);
            }
            if (!mMuted) {
                toggleMute();
            }
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * A web interaction container hides both image and video, a video hides the image, and an
     * image stops the video and its audio. Without interaction info in the bid, any interaction
     * controller is also closed and its container hidden.
     */
    private void showContentView(View showView) {
        if (showView instanceof AdInteractionWebViewContainer) {
            releaseImageView();
            releaseVideoAndAudio();
        } else if (showView instanceof AdVideoView) {
            releaseImageView();
        } else if (showView instanceof AdImageView) {
            releaseVideoAndAudio();
        }

        if (showView != null) {
            showView.setVisibility(View.VISIBLE);
        }

        // 在非交互3.0时销毁交互控件
        if (!InteractionHelper.hasInteractionInfo(mBidInfo)) {
            if (interactionController != null) {
                interactionController.close();
                interactionController = null;
            }

            if (interactiveContainer != null) {
                interactiveContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a playing video is paused and flagged; a paused or missing video leaves pausedByFocus
     * unchanged.
     */
    private void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            pausedByFocus = true;
            videoView.pause();
        }
    }

    /**
     * Resumes only when pauseVideo set the flag, and clears it so a second resume does nothing.
     */
    private void resumeVideo() {
        if (videoView != null && pausedByFocus) {
            pausedByFocus = false;
            videoView.resume();
        }
    }

    /**
     * 逻辑：
     * 1.有3.0配置，则取出InteractionInfo数据
     * 2.没有3.0配置，停止交互
     */
    private void startInteraction() {
        // With the remote switch on (default true), bids of interaction type 42 skip this
        // interaction, since initShake drives them through the shake icon.
        if (com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getConfig("one_ad_config", "enableOptPauseImp", true)
                && InteractionTypeUtils.isInteractionType42(mBidInfo)) {
            stopInteraction();
            return;
        }

        // 最新的交互逻辑
        if (!InteractionHelper.hasInteractionInfo(mBidInfo)) {
            stopInteraction();
            return;
        }

        // The controller is reused across calls; the callback is set after the view is shown and
        // before start() so no early event is lost.
        if (interactionController == null) {
            interactionController = new AdInteractionManager(mContext, mBidInfo);
        }

        interactionController.showInteractionView(interactiveContainer, false);
        interactionController.setInteractionCallback(new InteractionCallback() {

            @Override
            public void onInteractionStart() {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onInteractionStart");
                }

                interacting = true;
                //上报Click曝光
                AdSdkManager.getInstance().getExposeManager().reportEvent(mBidInfo, "click", false, false);
            }

            @Override
            public void onInteractionSuccess(InteractionResult interactionResult) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onInteractionSuccess");
                }
                if (interactionController != null) {
                    interactionController.close();
                    interactionController = null;
                }
                scheduleCloseAd();
            }

            @Override
            public void onInteractionFail(InteractionResult interactionResult) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onInteractionFail");
                }
                scheduleCloseAd();
            }
        });

        interactionController.start();
    }

    /**
     * Closes and detaches the callback but keeps the controller instance, so a later
     * startInteraction reuses it.
     */
    private void stopInteraction() {
        if (interactionController != null) {
            interactionController.close();
            interactionController.setInteractionCallback(null);
        }
    }

    /**
     * Posts to the main looper, so it runs on the UI thread whatever thread reported the result.
     * After 500 ms it clears interacting and lets the presenter decide whether to close and clear.
     */
    private void scheduleCloseAd() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                interacting = false;
                if (presenter.checkIfNeedCloseAd()) {
                    presenter.closeAndClearData();
                }
            }
        }, 500);
    }

    /**
     * Called with the player's fullscreen flag, so the back button is visible only in fullscreen.
     */
    void setBackButtonVisible(boolean visible) {
        if (!visible) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the ad config value is 1, the button stays and swaps between the shrink and expand
     * icons. For any other value, the whole fullscreen area is hidden in fullscreen and shown
     * otherwise.
     */
    void updateFullscreenButton(boolean fullscreen) {
        if (playerAdContext.getAdConfig().getValue() == 1) {
            if (fullscreen) {
                fullscreenButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xadsdk_smallscreen));
            } else {
                fullscreenButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xadsdk_fullscreen));
            }
        } else {
            if (fullscreen) {
                fullscreenContainer.setVisibility(View.GONE);
            } else {
                fullscreenContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing before the content container exists. For vertical video, the container's top
     * margin is the notch height in fullscreen and 0 otherwise. In fullscreen, the bottom text
     * gets 20 dp left and 3 dp bottom, and the control panel gets 24 dp top, 26 dp right and 20 dp
     * bottom. Otherwise both use a 10 dp edge.
     */
    private void applyScreenMode(boolean isFullScreen, boolean isVertical) {
        if(LogUtils.DEBUG){
            LogUtils.d(TAG,"onScreenModeChange : isFullscreen = "+isFullScreen+", isVertical = "+isVertical);
        }

        if(contentContainer == null) {
            return;
        }

        if(isVertical){
            int notchHeight = 0;
            if(isFullScreen){
                notchHeight = NotchCompatUtils.getNotchHeight(mContext);
            }
            FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
            surfaceParams.topMargin=notchHeight;
            contentContainer.setLayoutParams(surfaceParams);
        }

        if (isFullScreen) {
            setMargins(bottomTextLayout, ViewUtils.dp2px(mContext, 20), 0, 0, ViewUtils.dp2px(mContext, 3));
            setMargins(controlPanel, 0, ViewUtils.dp2px(mContext, 24), ViewUtils.dp2px(mContext, 26), ViewUtils.dp2px(mContext, 20));
        } else {
            int edge = ViewUtils.dp2px(mContext, 10);
            setMargins(bottomTextLayout, edge, 0, 0, edge);
            setMargins(controlPanel, 0, edge, edge, edge);
        }
        updateFullscreenButton(isFullScreen);
        if (taoBaoItemCard != null) {
            taoBaoItemCard.updateViewSize();
        }
    }

    /**
     * Skips null views and views whose params carry no margins; setLayoutParams is called again so
     * the new margins take effect on the next layout.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }


    /**
     * Posts without data; the player must be present or the event is only logged.
     */
    public void postEvent(@NonNull String eventType) {
        postEvent(eventType, null);
    }

    public void postEvent(@NonNull String eventType, Object data) {
        LogUtils.d(TAG, "postEvent type= " + eventType + "---data=" + data);
        if (playerAdContext != null && playerAdContext.getAdPlayer() != null) {
            playerAdContext.getAdPlayer().postPlayerKubusEvent(eventType, data);
        }
    }

    /**
     * Handles the three responses from the player. A shot response of true makes the view visible.
     * A video creative then starts if its player exists, or else shows an image that has already
     * loaded. Image creatives need nothing more, because their load callback shows them, and any
     * other creative type dismisses. Anything but true dismisses. The exit response closes through
     * the presenter and then posts the remove event.
     */
    @Override
    public Object onEventResponse(String eventType, Object data) {
        LogUtils.d(TAG, "onEventResponse type= " + eventType + "---data=" + data);
        if (!TextUtils.isEmpty(eventType)) {
            switch (eventType) {
                case "kubus://player/notification/ad_pause_full_screen_shot_response":
                    if (adView != null && data != null && data instanceof Boolean && (Boolean) data && mBidInfo != null) {
                        //截图完成，显示广告
                        adView.setVisibility(View.VISIBLE);
                        lastShowTime = System.currentTimeMillis();
                        if (TextUtils.equals(mBidInfo.getCreativeType(), "2")) {
                            // Starting needs a video that is not already playing and a player
                            // object of the kind the view is set to use: the AXP player when
                            // enabled, the plain player otherwise.
                            if (videoView != null && !videoView.isPlaying() &&
                                    ((videoView.enableAxpPlayer() && videoView.getAXPPlayer() != null) || (!videoView.enableAxpPlayer() && videoView.getPlayer() !=
                                            null))) {
                                //播放视频
                                if (soundButton != null) {
                                    soundButton.setImageResource(mMuted ? R.drawable.xadsdk_sound_off : R.drawable.xadsdk_sound_on);
                                }
                                // The timeout is armed only after start() returns; if start
                                // throws, the ad is dismissed at once.
                                try {
                                    videoView.start();
                                    if (mHandler != null) {
                                        mHandler.postDelayed(timeoutRunnable, fullScreenTimeout);
                                    }
                                } catch (Exception e) {
                                    dismissAd();
                                    e.printStackTrace();
                                }
                            } else {
                                //使用图片
                                if (mImageView instanceof IAdImage) {
                                    // Falls back to the image only when it has a loaded URL; it
                                    // then repeats the enter request with the current aspect
                                    // ratio.
                                    if (!TextUtils.isEmpty(((IAdImage) mImageView).getLoadedImageUrl())) {
                                        mImageView.setVisibility(View.VISIBLE);
                                        postEvent("kubus://player/notification/ad_pause_full_screen_enter_request", String.valueOf(aspectRatio));
                                    }
                                }
                            }
                        } else if (!TextUtils.equals(mBidInfo.getCreativeType(), "1")) {
                            dismissAd();
                        }
                    } else {
                        //截图失败，关闭pausead
                        dismissAd();
                    }
                    break;
                case "kubus://player/notification/ad_pause_full_screen_enter_response":
                    break;
                // Data false means onClose only, and any other value, including null, means
                // closeAndClearData. The player's data is passed on with the remove event.
                case "kubus://player/notification/ad_pause_full_screen_exit_response":
                    if (presenter != null) {
                        if (data != null && data instanceof Boolean && !((Boolean) data)) {
                            presenter.onClose();
                        } else {
                            presenter.closeAndClearData();
                        }
                    }
                    postEvent("kubus://player/notification/ad_pause_full_screen_remove", data);
                    videoCompleted = false;
                    break;
            }
        }
        return null;
    }

    /**
     * The remove event is posted before release(), which tears down views, video and timeout;
     * videoCompleted is cleared so a later show does not skip onContentLoaded.
     */
    @Override
    public void dismissAd() {
        postEvent("kubus://player/notification/ad_pause_full_screen_remove");
        videoCompleted = false;
        release();
    }

    /**
     * Removes any pending timeoutRunnable; calling it with nothing pending is harmless.
     */
    private void cancelTimeout() {
        if (mHandler != null) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "removeCallbacks");
            }
            mHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Only clickable bids change the text: landing type 2 and 22 each get their own string, and
     * any other type gets the generic one.
     */
    private void setDescription(BidInfo bidInfo) {
        try {
            if (AdClickProxy.isAdClickable(10, bidInfo)) {
                int linkType = bidInfo.getLandingInfo().get(0).getType();
                if (2 == linkType) {
                    adMoreText.setText(R.string.xadsdk_ad_descrip_play_youku);
                } else if (22 == linkType) {
                    adMoreText.setText(R.string.xadsdk_download_app);
                } else {
                    adMoreText.setText(R.string.xadsdk_ad_descrip_youku);
                }
            }
        } catch (Exception e) {
            // 文案设置失败时保持默认文案
        }

    }

    /**
     * Shake is used only when the layout exists, the bid is interaction type 42 and it has a click
     * action. It then reports a shake impression, sets the remote sensitivity as the threshold,
     * starts the icon animation and sensor and hides the more-info layout. Otherwise the more-info
     * layout and its text return and the shake is detached.
     */
    private void initShake() {
        if (shakeMoreLayout != null && InteractionTypeUtils.isInteractionType42(mBidInfo) && AdClickProxy.hasClickAction(10, mBidInfo)) {
            AdSdkManager.getInstance().getExposeManager().reportInteractEvent(mBidInfo, "interact_shake_imp", false, false);
            shakeMoreLayout.setVisibility(View.VISIBLE);
            if (shakeIconView != null) {
                int rate = com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getSensitivity(10, mBidInfo);
                shakeIconView.setShakeThreshold(rate);
                shakeIconView.startShakeAnim();
                shakeIconView.setShakeCallback(shakeCallback);
                shakeIconView.startShake(mContext);
                setShakeText(mBidInfo);
            }
            if (adMoreLayout != null) {
                adMoreLayout.setVisibility(View.GONE);
            }
        } else {
            if (adMoreLayout != null) {
                adMoreLayout.setVisibility(View.VISIBLE);
            }

            setDescription(mBidInfo);

            hideShake();
        }
    }

    /**
     * Detaching the callback keeps a shake on the still-running icon from reaching onShake.
     */
    private void hideShake() {
        if (shakeMoreLayout != null) {
            shakeMoreLayout.setVisibility(View.GONE);
        }
        if (shakeIconView != null) {
            shakeIconView.setShakeCallback(null);
        }
    }

    /**
     * Shows the shake prefix plus the landing text, for example prefix plus the play string for
     * landing type 2. For any other type the default shake string is kept. After 3000 ms the text
     * switches to the plain landing text. Non-clickable bids or a missing context leave the text
     * as it was.
     */
    private void setShakeText(final BidInfo bidInfo) {
        int linkType = 0;
        if (AdClickProxy.isAdClickable(10, bidInfo)) {
            if (mContext == null || mContext.getResources() == null) {
                return;
            }
            if (shakeMoreText != null) {
                String preShake = mContext.getResources().getString(R.string.xadsdk_ad_shake_descrip_youku_pref);
                String shakeMoveText = mContext.getResources().getString(R.string.xadsdk_ad_shake_descrip_youku);
                linkType = bidInfo.getLandingInfo().get(0).getType();
                if (2 == linkType) {
                    shakeMoveText = preShake + mContext.getResources().getString(R.string.xadsdk_ad_descrip_play_youku);
                } else if (22 == linkType) {
                    shakeMoveText = preShake + mContext.getResources().getString(R.string.xadsdk_download_app);
                }
                if (shakeMoreText != null) {
                    shakeMoreText.setText(shakeMoveText);
                    shakeMoreText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshShakeText(bidInfo);
                        }
                    }, 3000);
                }
            }
        }
    }

    /**
     * Runs from the 3-second post and does nothing once the shake layout is hidden or the bid is
     * no longer type 42, so a content switch meanwhile is not overwritten.
     */
    private void refreshShakeText(final BidInfo bidInfo) {
        if (AdClickProxy.isAdClickable(10, bidInfo) && bidInfo != null && mContext != null && mContext.getResources() != null) {
            if (InteractionTypeUtils.isInteractionType42(bidInfo) && shakeMoreText != null) {

                if (shakeMoreLayout == null || shakeMoreLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                int linkType = bidInfo.getLandingInfo().get(0).getType();
                if (2 == linkType) {
                    shakeMoreText.setText(R.string.xadsdk_ad_descrip_play_youku);
                } else if (22 == linkType) {
                    shakeMoreText.setText(R.string.xadsdk_download_app);
                } else {
                    shakeMoreText.setText(R.string.xadsdk_ad_descrip_youku);
                }
            }
        }
    }

    /**
     * An empty URL fails with -1 at once. Any video is stopped and hidden first. The remote image
     * mode (default 3) controls the view: 2 rebuilds it on every call, 3 creates the v2 image view
     * when none exists, and other values create the classic one. The load starts before the
     * screenshot request, so either may finish first.
     */
    private void initImage(String resUrl) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "initImage: resUrl = " + resUrl);
        }
        if (TextUtils.isEmpty(resUrl)) {
            presenter.onLoadFailed(-1);
            return;
        }
        if (soundButton != null) {
            soundButton.setVisibility(View.GONE);
        }
        if (videoView != null) {
            videoView.stop();
            videoView.setVisibility(View.GONE);
        }
        int imageMode = com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getConfig("one_ad_config", "fixPauseAdImage", 3);

        // 2: 每次重建图片控件
        if (imageMode == 2) {
            if (mImageView != null && mImageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mImageView.getParent()).removeView(mImageView);
                mImageView = null;
            }
        }
        if (mImageView == null) {
            // 3: 使用 v2 图片控件
            if (imageMode == 3) {
                mImageView = new com.youku.xadsdk.ui.component.v2.AdImageView(mContext);
            } else {
                mImageView = new AdImageView(mContext);
            }
        }
        if (mImageView instanceof com.youku.xadsdk.ui.component.v2.AdImageView) {
            ((com.youku.xadsdk.ui.component.v2.AdImageView) mImageView).setBidInfo(mBidInfo);
        }

        layoutImageView();
        refreshSdkView();

        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Set to 0 before loading; release(int) reports this value if the ad is torn down before a
        // result.
        loadState = 0;
        // An image view without the IAdImage interface is never loaded, and no screenshot is
        // requested for it.
        if (!(mImageView instanceof IAdImage)) {
            return;
        }
        ((IAdImage) mImageView).setImageWithUrl(resUrl, 0, false, new AdImageView.ImageLoadCallback() {
            @Override
            public void onLoadSucceed(@NonNull BitmapDrawable drawable) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "setImageWithUrl: onLoadSucceed");
                }
                // loadState is -1 before any load, 0 while loading or after a failure, and 1 after
                // a success. Interaction and the goods-card animation start only on the first
                // success, not when the image callback reports success again. release(int) reports
                // this value as "imageLoaded". Nothing starts once release has dropped adView.
                if (loadState != 1 && adView != null) {
                    startInteraction();
                    if (taoBaoItemCard != null) {
                        taoBaoItemCard.reset();
                        taoBaoItemCard.startAnim();
                    }
                }
                loadState = 1;
                AdActionReporter.reportBidAction(String.valueOf(10), "phenix_success", mBidInfo, null);
                if (adView != null) {
                    //show
                    showContentView(mImageView);
                    if (DebugConfig.debugLog) {
                        LogUtils.d(TAG, "setImageWithUrl: expose show");
                    }

                    onContentLoaded();
                    onRenderComplete();
                    mHasLoaded = true;
                    exposeTracker.startCountdown(adView, mBidInfo);
                } else {
                    // adView is null here when release ran before the image arrived; the load then
                    // counts as a bid loss with code 119 and nothing is shown.
                    BidReporter.reportBidLossWithError(null, mBidInfo, null, 10, String.valueOf(119), "");
                }

            }

            @Override
            public void onLoadFailed(int reason) {
                loadState = 0;
                AdActionReporter.reportBidAction(String.valueOf(10), "phenix_fail", mBidInfo, null);
                // The failure reason from the loader goes straight to the presenter, which decides
                // what happens to the ad.
                presenter.onLoadFailed(reason);
            }
        });
        requestScreenShot();
    }

    /**
     * 请求当前帧截图
     */
    protected void requestScreenShot() {
        //防止请求多帧截图
        if (shotRequested) {
            // The synthesized response runs the same path as a real successful shot, making the
            // view visible and starting video or image at once.
            onEventResponse("kubus://player/notification/ad_pause_full_screen_shot_response", true);
        } else {
            shotRequested = true;
            postEvent("kubus://player/notification/ad_pause_full_screen_shot_request", true);
        }
    }

    private void onRenderComplete() {
    }


    /**
     * Creatives without size info pass. Otherwise width over height must be within 0.01 of 16:9.
     * Example: 1920 × 1080 gives 1.7778, valid; 1080 × 1920 gives 0.5625, invalid.
     */
    private boolean checkResourceValid() {
        if (mBidInfo == null) {
            return false;
        }
        if (mBidInfo.getCreativeWidth() == 0 || mBidInfo.getCreativeHeight() == 0) {
            //接口中未包含宽高信息，暂时不做处理
            return true;
        }
        int width = mBidInfo.getCreativeWidth();
        int height = mBidInfo.getCreativeHeight();
        float ratio = ((float) width) / ((float) height);
        boolean ratioValid = Math.abs(ratio - (16.0f / 9.0f)) < 0.01;
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "checkResourceValid 宽 = " + width + " , 高 = " + height + " , 是否符合要求 = " + ratioValid);
        }
        return ratioValid;
    }


    /**
     * Used only for mediation-bound ads. It fails with 123 when the size check fails. Otherwise
     * the container is forced to 16:9, the creative gets 50% of its width and height biased toward
     * the right, and a logo gets 35% by 46% biased toward the left, over a refreshed background.
     */
    private void initSdkView(View view) {
        if (view == null) {
            return;
        }
        if (!checkResourceValid()) {
            presenter.onLoadFailed(123);
            return;
        }
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "initSdkView 宽度 = " + contentContainer.getWidth() + " , 高度 = " + contentContainer.getHeight());
        }

        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
        params1.dimensionRatio = "16:9";
        contentContainer.setLayoutParams(params1);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.matchConstraintPercentWidth = 0.5f;
        params.matchConstraintPercentHeight = 0.5f;

        // ConstraintSet addresses views only by id, so generated ids are given wherever a view has
        // none.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        DisplayUtil.viewClipToRoundRect(mContext, view, 7);
        // A view may have only one parent, so it is detached before being added here; this also
        // lets a reused view move.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentContainer.addView(view, params);

        if (logoView == null) {
            logoView = new ImageView(mContext);
        }
        logoView.setImageResource(R.drawable.xadsdk_fullscreen_logo);

        ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
        params3.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params3.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params3.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params3.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params3.matchConstraintPercentWidth = 0.35f;
        params3.matchConstraintPercentHeight = 0.46f;

        if (logoView.getId() == View.NO_ID) {
            logoView.setId(View.generateViewId());
        }
        if (logoView.getParent() != null) {
            ((ViewGroup) logoView.getParent()).removeView(logoView);
        }
        contentContainer.addView(logoView, params3);
        // clone() needs an id on every child of the container, including children that came from
        // the layout without one.
        assignViewIds(contentContainer);

        ConstraintSet set = new ConstraintSet();
        set.clone(contentContainer);
        set.setHorizontalBias(view.getId(), 0.95f);
        set.setVerticalBias(view.getId(), 0.44f);
        set.setHorizontalBias(logoView.getId(), 0.064f);
        set.setVerticalBias(logoView.getId(), 0.26f);
        set.applyTo(contentContainer);

        refreshBackground();
    }


    /**
     * Gives a generated id to each direct child without one; nested children are not touched.
     */
    private void assignViewIds(ViewGroup parentContainer) {
        for (int i = 0; i < parentContainer.getChildCount(); i++) {
            View view = parentContainer.getChildAt(i);
            if (view != null && view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
        }
    }

    /**
     * With an image creative and the blur switch on, the creative image is loaded blurred, without
     * fade-in, and shown. Otherwise a fixed two-color top-to-bottom gradient is set as the
     * background.
     */
    private void refreshBackground() {
        if (backgroundImage != null) {
            if (mBidInfo.getCreativeInfo() != null && mBidInfo.getCreativeInfo().getImageCreativeInfo() != null && isBlurBackgroundEnabled()) {
                backgroundImage.setFadeIn(false);
                backgroundImage.setPhenixOptions(
                        new PhenixOptions()
                                .bitmapProcessors(new BitmapProcessor[]{new BlurBitmapProcessor(mContext)})
                );
                backgroundImage.setImageUrl(mBidInfo.getCreativeInfo().getImageCreativeInfo().getUrl());
                backgroundImage.setVisibility(View.VISIBLE);
            } else {
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF838896,
                        0xFF7C7EA3});
                backgroundImage.setBackground(drawable);
            }
        }
    }

    /**
     * The flag defaults to "1", so blur stays on unless the remote config sets another value.
     */
    private boolean isBlurBackgroundEnabled() {
        String flag = ConfigFetcher.getInstance().getConfig("youku_ad_config", "enable_fullscreen_pause_blur_background", "1");
        return "1".equals(flag);
    }

    /**
     * An invalid ratio reports -2 to the presenter and leaves visibility unchanged.
     * Mediation-bound ads show the background and logo and refresh the background. All other ads
     * hide both.
     */
    private void refreshSdkView() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "refreshSdkView 宽度 = " + contentContainer.getWidth() + " , 高度 = " + contentContainer.getHeight());
        }
        if (!checkResourceValid()) {
            presenter.onLoadFailed(-2);
            return;
        }

        if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo)) {
            if (backgroundImage != null) {
                backgroundImage.setVisibility(View.VISIBLE);
            }
            if (logoView != null) {
                logoView.setVisibility(View.VISIBLE);
            }
            refreshBackground();
        } else {
            if (backgroundImage != null) {
                backgroundImage.setVisibility(View.GONE);
            }
            if (logoView != null) {
                logoView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Mediation-bound ads go through initSdkView, and their image URL is reset each time without
     * keeping the last screen's image. Other ads fill the whole content container and keep the
     * last image. Outside the flix app, URL reset is turned on when the remote origin-load switch
     * is off.
     */
    private void layoutImageView() {
        //直接调用view接口的广告有定制布局
        if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo)) {
            initSdkView(mImageView);
            if (mImageView instanceof AdImageView) {
                ((AdImageView) mImageView).setNeedResetImageUrl(true);
                ((AdImageView) mImageView).keepImageIfShownInLastScreen(false);
            }
        } else {
            if (mImageView instanceof AdImageView) {
                ((AdImageView) mImageView).keepImageIfShownInLastScreen(true);
                if (!AppInfoProvider2.isKuflixApp()) {
                    boolean resetUrl = !com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getConfig("one_ad_config", "enableFullPauseOriginLoad", true);
                    ((AdImageView) mImageView).setNeedResetImageUrl(resetUrl);
                }
            }

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

            // A view that is already attached only gets the new params; adding it again would
            // throw.
            if (mImageView.getParent() == null) {
                contentContainer.addView(mImageView, params);
            } else {
                mImageView.setLayoutParams(params);
            }
        }

    }

    /**
     * Places the video the same way as layoutImageView places the image. The sound button stays
     * hidden until onStart shows it.
     */
    private void layoutVideoView() {
        if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo)) {
            initSdkView(videoView);
        } else {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            if (videoView.getParent() == null) {
                contentContainer.addView(videoView, params);
            } else {
                videoView.setLayoutParams(params);
            }
        }
        soundButton.setVisibility(View.GONE);
    }

    /**
     * An empty URL falls back to the image creative. Sound is on only when the creative's sound
     * flag is "1" and no forced mute is stored. Each call resets completion and progress state,
     * attaches a new listener, configures the source and asks for the screenshot that starts
     * playback.
     */
    private void initVideo(String resUrl) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "initVideo: resUrl = " + resUrl);
        }
        if (TextUtils.isEmpty(resUrl)) {
            downgradeToImage();
            return;
        }
        if (mBidInfo != null && mBidInfo.getCreativeInfo() != null) {
            mMuted = !"1".equals(mBidInfo.getCreativeInfo().getSoundOn());
            //需要强制静音时保持静音
            if (PauseSpUtils.isMuted()) {
                mMuted = true;
            }
        }


        if (videoView == null) {
            videoView = new AdVideoView(mContext);
        }

        layoutVideoView();
        refreshSdkView();

        if (videoView.isPlaying()) {
            videoView.stop();
        }
        videoCompleted = false;
        soundButton.setImageResource(mMuted ? R.drawable.xadsdk_sound_off : R.drawable.xadsdk_sound_on);
        playProgressReported = false;
        videoView.initPlayer();
        videoView.setOnPlayEventListener(new AdMediaPlayer.OnPlayEventListener() {

            @Override
            public void onPrepared() {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onPrepared: this = " + this);
                }
            }

            // A start after release dismisses again and reports a debug event. Otherwise it
            // records the duration, cancels the timeout, shows the video and mute control, marks
            // content as loaded, reports play_start and takes audio focus.
            @Override
            public void onStart() {
                if (adView == null) {
                    BidReporter.reportBidDebug(null, 10, "video_on_start_error_view_null", null);
                    dismissAd();
                    return;
                }
                if (taoBaoItemCard != null) {
                    taoBaoItemCard.reset();
                }
                if (videoView != null) {
                    duration = videoView.getDuration();
                }
                // Playback has begun, so the pending timeout must not dismiss the ad.
                cancelTimeout();

                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onStart: mImageView = " + mImageView);
                }
                //show
                showContentView(videoView);
                muteLayout.setVisibility(View.VISIBLE);
                soundButton.setVisibility(View.VISIBLE);
                if (mImageView != null) {
                    mImageView.setVisibility(View.GONE);
                }

                // Turning sound off on a creative that shipped with sound on saves a close time
                // through PauseSpUtils, and every mute sends a close_voice event.
                muteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleMute();
                        if (mMuted) {
                            if (mBidInfo != null && mBidInfo.getCreativeInfo() != null && "1".equals(mBidInfo.getCreativeInfo().getSoundOn())) {
                                PauseSpUtils.saveCloseTime();
                            }
                            //上报close
                            AdSdkManager.getInstance().getExposeManager().reportEvent(mBidInfo, "close_voice", false, false);
                        }
                    }
                });

                //show
                if (!videoCompleted) {
                    onContentLoaded();
                }

                //effect
                AdSdkManager.getInstance().getExposeManager().reportPlayEvent(mBidInfo, "play_start", 0, true, false);

                if (exposeTracker != null) {
                    exposeTracker.reportEffectPoint("play_start", mBidInfo, false);
                    effectReported = false;
                    mTargetPosition = exposeTracker.getEffectiveTime(mBidInfo);
                }

                // Full focus gain resumes a video that was paused for focus, and a transient loss
                // pauses it; every other focus change is ignored.
                audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int arg0) {
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "onAudioFocusChange: focusChange = " + arg0);
                        }
                        switch (arg0) {
                            case AudioManager.AUDIOFOCUS_GAIN: {
                                resumeVideo();
                                break;
                            }
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                                pauseVideo();
                                break;
                            }
                        }
                    }
                };
                mAudioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                mHasLoaded = true;
            }

            // Reports progress with the full duration (sent only if no report went out before),
            // reports play_end and restarts the video. videoCompleted then makes the next onStart
            // skip onContentLoaded.
            @Override
            public void onComplete() {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onComplete: this = " + this);
                }
                reportPlayProgress(duration);
                AdSdkManager.getInstance().getExposeManager().reportEvent(mBidInfo, "play_end", true, false);
                if (exposeTracker != null) {
                    exposeTracker.reportEffectPoint("play_end", mBidInfo, false);
                }
                soundButton.setImageResource(mMuted ? R.drawable.xadsdk_sound_off : R.drawable.xadsdk_sound_on);
                if (videoView != null) {
                    videoView.replay();
                }
                videoCompleted = true;

            }

            // After release only a debug event is sent. Otherwise the video is torn down, the ad
            // hidden again and the image creative tried. Since shotRequested is already true, that
            // retry answers its own screenshot request.
            @Override
            public void onError(int what, int extra) {
                if (adView == null) {
                    BidReporter.reportBidDebug(null, 10, "video_on_error_view_null", null);
                    return;
                }
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onError: errorCode = " + what + ", extra = " + extra);
                }
                cancelTimeout();
                if (videoView != null) {
                    videoView.setVisibility(View.GONE);
                    videoView.release();
                }
                soundButton.setVisibility(View.GONE);
                adView.setVisibility(View.INVISIBLE);
                downgradeToImage();
            }

            // Example: a target of 5 s fires play_effect once the position passes 5000 ms, such as
            // 5001, and never again in that run. The card gets whole seconds, so 12345 ms becomes
            // 12.
            @Override
            public void onPositionChange(int currentPositionMs) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onPositionChange,current position = " + currentPositionMs);
                }

                if (mTargetPosition > 0 && currentPositionMs > mTargetPosition * 1000 && !effectReported) {
                    if (exposeTracker != null) {
                        exposeTracker.reportEffectPoint("play_effect", mBidInfo, false);
                        effectReported = true;
                    }

                }
                if (taoBaoItemCard != null) {
                    int positionInSecond = currentPositionMs / 1000;
                    taoBaoItemCard.startAnimByPosition(positionInSecond);
                }
            }
        });
        // The bid's mute choice is recorded as "1" for muted and "0" for sound on. With sound on
        // and the remote switch on (default true), the volume fades from 0.1 to 1.0 over 1500.
        if (videoView != null) {
            videoView.setAdType(10);
            if (adInfo != null) {
                videoView.setReqId(adInfo.getRequestId());
            }
            videoView.addStatExtras(BidReporter.buildBidParams(mBidInfo));
            videoView.setVideoSource(resUrl);
            videoView.setMuted(mMuted);
            mBidInfo.putExtend("mute", !mMuted ? "0" : "1");
            // 非静音时声音渐入
            if (!mMuted && com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getConfig("one_ad_config", "enableVoiceGradient", true)) {
                videoView.fadeVolumeChange(0.1f, 1.0f, 1500);
            }
            videoView.setUseHardwareDecode(AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().useHardwareDecode());
        }
        requestScreenShot();
    }


    /**
     * Uses the video creative's size when the bid has video creative info, and falls back to 16:9
     * when a dimension is not positive. Example: 1280 × 720 sets the container ratio "1280:720"
     * and aspectRatio 1.777…, which is posted with the enter request.
     */
    private void updateContentRatio() {
        int width = 16;
        int height = 9;
        if (mBidInfo != null && mBidInfo.getCreativeInfo() != null
                && mBidInfo.getCreativeInfo().getVideoCreativeInfo() != null) {
            if (mBidInfo.getCreativeInfo().getVideoCreativeInfo() != null) {
                width = mBidInfo.getCreativeInfo().getVideoCreativeInfo().getWidth();
                height = mBidInfo.getCreativeInfo().getVideoCreativeInfo().getHeight();
            } else if (mBidInfo.getCreativeInfo().getImageCreativeInfo() != null) {
                width = mBidInfo.getCreativeInfo().getImageCreativeInfo().getWidth();
                height = mBidInfo.getCreativeInfo().getImageCreativeInfo().getHeight();
            }
            if (width <= 0 || height <= 0) {
                width = 16;
                height = 9;
            }
        }


        // Every child of contentPanel needs an id before clone(), as with assignViewIds.
        for (int i = 0; i < contentPanel.getChildCount(); i++) {
            View view = contentPanel.getChildAt(i);
            if (view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
        }
        ConstraintSet set = new ConstraintSet();
        set.clone(contentPanel);
        set.setDimensionRatio(R.id.xadsdk_pause_ad_content_container, "" + width + ":" + height);
        set.applyTo(contentPanel);

        aspectRatio = ((double) width) / height;
        postEvent("kubus://player/notification/ad_pause_full_screen_enter_request", String.valueOf(aspectRatio));

    }

    /**
     * The only place, besides initVideo, that changes mMuted; the icon and the player's mute state
     * are updated together.
     */
    private void toggleMute() {
        mMuted = !mMuted;
        soundButton.setImageResource(mMuted ? R.drawable.xadsdk_sound_off : R.drawable.xadsdk_sound_on);
        if (videoView != null) {
            videoView.setMuted(mMuted);
        }
    }


    /**
     * Uses the image creative's URL and marks the bid with downgrade "1". Without an image URL
     * nothing loads, and the ad stays as it is.
     */
    private void downgradeToImage() {
        if (mBidInfo != null && mBidInfo.getCreativeInfo() != null && mBidInfo.getCreativeInfo().getImageCreativeInfo() != null) {
            String resUrl = mBidInfo.getCreativeInfo().getImageCreativeInfo().getUrl();
            if (!TextUtils.isEmpty(resUrl)) {
                mBidInfo.putExtend("downgrade", "1");
                initImage(resUrl);
            }
        }
    }

    /**
     * Binds only mediation-bound ads and skips a bind already done for the same bid, giving the
     * SDK adView with backgroundImage as its clickable view.
     */
    private void bindInteractionView2() {
        if (isBindRepeated()) {
            return;
        }
        //三方视图绑定
        if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo)) {
            if (adView instanceof ViewGroup) {
                List<View> views = new ArrayList<>();
                views.add(backgroundImage);
                MediationManager.getInstance().bindInteractionView(mBidInfo, (ViewGroup) adView, views);
            }
        }
    }

    /**
     * The tag holds the bound bid, and the same object means this view is already bound. With the
     * remote switch off, or without adView, it always answers false and records nothing.
     */
    private boolean isBindRepeated() {
        if (adView != null && com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getConfig("one_ad_config", "enableCheckPauseRepeatBind", true)) {
            Object tag = adView.getTag(R.id.xadsdk_interaction_binded_data);
            if (tag == mBidInfo) {
                //same
                return true;
            }
            adView.setTag(R.id.xadsdk_interaction_binded_data, mBidInfo);
        }
        return false;
    }

    /**
     * 上报播放进度，每次播放只上报一次
     */
    protected void reportPlayProgress(long position) {
        // Example: position 7500 with duration 15000 sends current "7.5" and total "15.0". Without
        // a video view both are 0.0. The flag allows one event until initVideo resets it.
        if (!playProgressReported) {
            playProgressReported = true;
            HashMap<String, String> map = new HashMap<>();
            BidReporter.putBidParams(map, mBidInfo);
            float current = 0.0f;
            float total;
            if (videoView != null) {
                current = position / 1000.0f;
                total = duration / 1000.0f;
            } else {
                total = 0.0f;
            }
            map.put("current_count", String.valueOf(current));
            map.put("total_count", String.valueOf(total));
            AnalyticsAgent.utCustomEvent("page_noveladsdk", 19999, "novel_ad_play_ve", String.valueOf(10),
                    null, map);
        }
    }

    /**
     * Registered on the content container. A native-player video is resized only for a new
     * non-zero size. Mediation-bound ads get 58% of each side, so 1000 × 562 becomes 580 × 325.
     * AXP-player videos are not resized here.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        if (width != 0 && height != 0 && (width != lastLayoutWidth || height != lastHeight)) {
            lastLayoutWidth = width;
            lastHeight = height;
            if (videoView != null && !videoView.enableAxpPlayer() && videoView.getPlayer() != null) {
                // 三方广告视频只占容器的一部分
                if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo)) {
                    videoView.getPlayer().changeVideoSize((int) (width * 0.58), (int) (height * 0.58));
                } else {
                    videoView.getPlayer().changeVideoSize(width, height);
                }
            }
        }
    }
}
