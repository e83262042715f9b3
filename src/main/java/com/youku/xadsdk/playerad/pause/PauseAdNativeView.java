/*
 * Shows a pause-screen ad inside a player container and reports each stage of its life to a
 * presenter. show() takes a cached layout, sizes it, attaches it and wires a shake callback.
 * initContent() then picks an image, web page or video renderer from the bid's creative type, and
 * an empty or failing video falls back to the bid's image creative. Once content is ready, each
 * renderer calls showContentView() to hide the other two, onContentLoaded() to report the start
 * and attach touch and close handling, and showAdView() to reveal the view. Sizes come from
 * getDimenPx(), which picks dimension resources by fullscreen, pad, vertical or panorama state and
 * long-video mode, so resetLayoutParam() and refreshViewSize() are rerun when the screen mode
 * changes. release() closes interaction, video, web content and audio focus, detaches the view and
 * nulls adView, which most late callbacks check before touching views.
 */
package com.youku.xadsdk.playerad.pause;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.ads.interaction.InteractionResult;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.mediationad.api.MediationManager;
import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;
import com.youku.middlewareservice.provider.info.DeviceUtil;
import com.youku.noveladsdk.util.DisplayUtil;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.oneadsdk.utils.MonitorUtils;
import com.youku.oneadsdk.utils.AdViewUtils;
import com.youku.toutiaobiz.utils.BUnionHelper;
import com.youku.toutiaobiz.utils.BUnionInitCallback;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.interaction.InteractionHelper;
import com.youku.xadsdk.base.interaction.interfaces.InteractionCallback;
import com.youku.xadsdk.base.interaction.view.AdInteractionWebViewContainer;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.ut.AdActionReporter;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.base.util2.DspUtils;
import com.youku.xadsdk.base.util2.InteractionTypeUtils;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.ui.AdDspView;
import com.youku.xadsdk.ui.AdMediaPlayer;
import com.youku.xadsdk.ui.AdViewCacheManager;
import com.youku.xadsdk.ui.component.AdImageView;
import com.youku.xadsdk.ui.component.AdVideoView;
import com.youku.xadsdk.ui.shake.InteractiveCallback;
import com.youku.xadsdk.ui.shake.ShakeHelper;
import com.youku.xadsdk.ui.shake.ShakeIconView;
import com.youku.xadsdk.ui.webview.IWebViewCallback;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PauseAdNativeView extends PauseAdBaseView {

    /**
     * Receives the events this view raises: load failure, show start and end, click, close and
     * gesture end. After an interaction it also decides whether the ad should close.
     */
    private PauseAdContract.Presenter presenter;
    /**
     * The current bid, replaced by updateView(). This view also writes extend entries (click
     * percents, downgrade, imageLoaded, reason) and the monitor_params client extra into it.
     */
    private BidInfo mBidInfo;

    private ViewGroup rootContainer;
    private ViewGroup contentContainer;
    private ViewGroup interactiveContainer;
    private ViewGroup floatContainer;
    private AdImageView imageView;
    private AdInteractionWebViewContainer webContainer;
    private AdVideoView videoView;
    private LinearLayout shakeMoreLayout;
    private ImageView muteButton;
    private View closeButton;
    private RelativeLayout closeLayout;
    private TextView moreText;
    private TextView tipsText;
    private TextView dspText;
    private TextView shakeMoreText;
    private ShakeIconView shakeIcon;
    private TUrlImageView backgroundImage;
    private TaoBaoItemCardView itemCardView;
    private AdDspView dspView;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Created in the constructor, which starts tracking right away. Image loads start its
     * countdown, video events report play_start, play_end and play_effect points through it, and
     * replays toggle its manual-replay flag.
     */
    private com.alimm.xadsdk.base.expose.EffectiveTouchPoint exposeHelper;
    /**
     * Created lazily by showInteraction() for bids with interaction info. It is closed and nulled
     * on success, on release and when showContentView() finds no interaction info, so a later
     * showInteraction() builds a fresh one.
     */
    private com.youku.xadsdk.base.interaction.AdInteractionManager interactionHelper;
    private PlayerAdContext playerAdContext;
    private InteractiveCallback shakeCallback;

    /**
     * Starts muted. The value survives replays and video re-initialisation, and hideVideoView()
     * forces it back to true so the next video starts muted.
     */
    private boolean mMuted = true;
    /**
     * True from onInteractionStart until 500 ms after the interaction ends in success or failure.
     * isInteracting() exposes it.
     */
    private boolean interacting = false;
    /**
     * Set only when pauseVideo() pauses a video that was actually playing. This means
     * resumeVideo(), whether from onResume or an audio-focus gain, never resumes a video this view
     * did not pause. release() clears it.
     */
    private boolean pausedByUs = false;
    /**
     * Allows a single play_effect report per playback. onStart clears it and onPositionChange sets
     * it once the threshold is crossed.
     */
    private boolean effectReported;
    /**
     * The result of itemCardView.setBidInfo(). When true, the card is shown, the view is clipped
     * with radius 4 instead of 0, and showAdView() reveals the view 150 ms late instead of at
     * once.
     */
    private boolean roundCorner;
    private int imageLoadState = -1; //!< phenix加载状态:未加载 -1/加载中或失败 0/成功 1
    /**
     * Set once updateView() runs. Until then adjustPlayerSize() returns without touching sizes.
     */
    private boolean viewUpdated = false;
    /**
     * The effective-exposure threshold read from exposeHelper on each onStart. It is multiplied by
     * 1000 before comparison with the playback position, and any value of 0 or less (including the
     * initial -1) turns the play_effect check off.
     */
    private int mTargetPosition = -1;
    /**
     * The business type attached to every report and given to the video view. It defaults to 10.
     * Call setAdType() before show() so that the init_view report already carries the new value.
     */
    private int adType = 10;

    /**
     * Written by every touch on adView. calcClickPercent() reads it on ACTION_UP.
     */
    private MotionEvent lastTouchEvent;
    /**
     * Lets onPageFinished run its show path only once per web load. The constructor and
     * initWebView() set it, and it is cleared after the first finished page while the view exists.
     */
    private boolean loadPending;
    /**
     * True once content has been shown by any renderer. release() reports onShowEnd only when it
     * is set, so a show end is never reported for an ad that never appeared.
     */
    private boolean mHasLoaded;

    private String resUrl;
    private AdInfo adInfo;
    private final int defaultTag = 42;
    private final int timeoutMillis = 3000;

    /**
     * Only stores state and starts exposure tracking. No view exists until show() runs, so every
     * other view method depends on show() having run first.
     */
    public PauseAdNativeView(@NonNull PlayerAdContext playerAdContext, @NonNull ViewGroup parent,
                             @NonNull AdInfo adInfo,
                             @NonNull BidInfo bidInfo, @NonNull String resUrl,
                             @NonNull PauseAdContract.Presenter presenter) {
        this.playerAdContext = playerAdContext;
        mContext = playerAdContext.getContext();
        container = parent;
        mBidInfo = bidInfo;
        this.resUrl = resUrl;
        this.adInfo = adInfo;
        this.presenter = presenter;
        loadPending = true;
        exposeHelper = new com.alimm.xadsdk.base.expose.EffectiveTouchPoint();
        exposeHelper.startTracking(mBidInfo);
    }

    public void setAdType(int bizType) {
        this.adType = bizType;
    }

    @Override
    public View getRenderViw() {
        return adView;
    }

    /**
     * Must run before the other view methods. It sets adView and looks up the child views that
     * later code uses without null checks, such as itemCardView, floatContainer, dspView, tipsText
     * and backgroundImage.
     */
    @Override
    public void show() {
        adView = AdViewCacheManager.getInstance().getView(mContext, getLayoutId());
        rootContainer = adView.findViewById(R.id.xadsdk_pause_ad_root);
        // With PauseAdDao.enableAxpPlayer() on, the view is attached invisible and stays hidden
        // until a renderer calls showAdView().
        if (PauseAdDao.enableAxpPlayer()) {
            adView.setVisibility(View.INVISIBLE);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The bottom margin applies only in fullscreen. resetLayoutParam() recomputes the same
        // rule when the mode changes.
        layoutParams.bottomMargin = playerAdContext.getAdPlayer().isFullscreen() ? (int) mContext.getResources().getDimension(R.dimen.xadsdk_pause_ad_margin_bottom) : 0;

        int width = (int) getDimenPx(R.dimen.xadsdk_pause_ad_width);
        int height = (int) getDimenPx(R.dimen.xadsdk_pause_ad_height);
        // Gives the root the base size resolved by getDimenPx(). resetLayoutParam() later narrows
        // or widens it to the creative's aspect ratio.
        AdViewUtils.setSize(rootContainer, width, height);

        container.addView(adView, layoutParams);
        container.setVisibility(View.VISIBLE);

        contentContainer = adView.findViewById(R.id.xadsdk_pause_ad_content_container);
        interactiveContainer = adView.findViewById(R.id.xadsdk_pause_ad_interactive_container);
        floatContainer = adView.findViewById(R.id.xadsdk_pause_ad_float_container);
        closeLayout = adView.findViewById(R.id.xadsdk_pause_ad_close_layout);
        closeButton = adView.findViewById(R.id.xadsdk_pause_ad_close);
        moreText = adView.findViewById(R.id.xadsdk_pause_ad_more);
        if (AppInfoProviderProxy.isKuflixApp() && moreText != null) {
            moreText.setBackgroundResource(R.drawable.xadsdk_bg_pause_ad_click_tips_flix);
        }
        tipsText = adView.findViewById(R.id.xadsdk_pause_ad_txt_tips);
        dspText = adView.findViewById(R.id.xadsdk_pause_ad_dsp);
        dspView = adView.findViewById(R.id.xadsdk_pause_ad_dsp_view);
        shakeMoreLayout = adView.findViewById(R.id.xadsdk_pause_ad_shake_more_layout);
        shakeMoreText = adView.findViewById(R.id.xadsdk_pause_ad_shake_more);
        shakeIcon = adView.findViewById(R.id.xadsdk_pause_ad_shake_icon);
        backgroundImage = adView.findViewById(R.id.xadsdk_pause_ad_background);
        itemCardView = adView.findViewById(R.id.rightTaoBaoPanel);
        itemCardView.setPlayerAdContext(playerAdContext);

        // Stored here but attached to shakeIcon only by updateShakeView(). hideShakeView()
        // detaches it again, so shakes stop reaching the presenter once the shake UI is hidden.
        shakeCallback = new InteractiveCallback() {
            @Override
            public void onShake() {
                // The shake gate uses the same business value 10 that the click checks elsewhere
                // in this class pass.
                if (!ShakeHelper.canTriggerShake(mContext, shakeIcon, 10, mBidInfo)) {
                    return;
                }

                int adWidth = 0;
                int adHeight = 0;

                // After release adView is null, so the monitor params then report a size of 0 x 0.
                if (adView != null) {
                    adWidth = adView.getWidth();
                    adHeight = adView.getHeight();
                }

                Map<String, String> monitorParams = new HashMap<>();
                monitorParams.put("ad_width", "" + adWidth);
                monitorParams.put("ad_height", "" + adHeight);

                if (mBidInfo != null) {
                    mBidInfo.putClientExtra("monitor_params", monitorParams);
                }
                MonitorUtils.resetInteractInfo(monitorParams);

                // Bids that are not single-bind mediation ads forward the gesture to the
                // presenter. Single-bind bids get a simulated click on backgroundImage only when
                // the mediation manager's shake check passes, and otherwise the shake is dropped.
                if (!MediationManager.getInstance().isSingleBindEventAd(mBidInfo)) {
                    // 触发原始传递摇一摇动作
                    presenter.onGestureInteractionEnd(mBidInfo);
                } else if (MediationManager.getInstance().needShakeByYouKu(mBidInfo)) {
                    MediationManager.getInstance().simulateAdClick(backgroundImage, mBidInfo, null);
                }
            }
        };

        // Hidden until content loads. Each renderer's success path makes it visible again, and
        // updateShakeView() shows it at once for shake ads.
        floatContainer.setVisibility(View.INVISIBLE);
        if (DebugConfig.debugLog) {
            LogUtils.d("PauseAdNativeView", "show: mAdView = " + adView);
        }
        initContent();
    }

    protected int getLayoutId() {
        return R.layout.xadsdk_layout_pause_ad;
    }

    @Override
    public void release() {
        pausedByUs = false;

        if (adView != null) {
            if (DebugConfig.debugLog) {
                LogUtils.d("PauseAdNativeView", "release: mContentContainer = " + contentContainer + ", mAdView = " + adView);
            }
            if (interactionHelper != null) {
                interactionHelper.close();
                interactionHelper = null;
            }

            // Clearing the flag here keeps show end from being reported twice if release runs
            // again with a view present.
            if (mHasLoaded) {
                presenter.onShowEnd();
                mHasLoaded = false;
            }

            if (videoView != null) {
                videoView.release();
                videoView = null;
            }

            if (webContainer != null) {
                webContainer.destroy();
                webContainer = null;
            }

            hideShakeView();
            removeFromParent(adView, container);
            adView = null;
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Walks up from child until it reaches the ancestor whose direct parent is the given
     * container, then removes that ancestor. If the container is not an ancestor, the walk ends at
     * the top of the tree and nothing is removed.
     */
    private void removeFromParent(View child, ViewGroup parent) {
        if (child == null || parent == null) {
            return;
        }
        ViewParent cParent = child.getParent();
        if (cParent == parent) {
            parent.removeView(child);
        } else {
            if (cParent instanceof View) {
                removeFromParent((View) cParent, parent);
            }
        }
    }

    /**
     * getDimenPx() depends on fullscreen state, so a mode change has to recompute the root and
     * child sizes and push the new size to the card and player.
     */
    @Override
    public void onScreenModeChange() {
        if (adView != null) {
            resetLayoutParam();
            refreshViewSize();
        }
    }

    /**
     * Creative type "1" is handled by initImage, "3" by initWebView and "2" by initVideo. Any
     * other type builds no content, but the DSP label and corner setup still run. An exception is
     * logged and swallowed, so every step after the throwing one is skipped.
     */
    private void initContent() {
        try {
            AdActionReporter.reportBidEvent(adType, "init_view", mBidInfo);

            if (TextUtils.equals(mBidInfo.getCreativeType(), "1")) {
                initImage(resUrl);
            } else if (TextUtils.equals(mBidInfo.getCreativeType(), "3")) {
                initWebView(resUrl);
            } else if (TextUtils.equals(mBidInfo.getCreativeType(), "2")) {
                initVideo(resUrl);
            }

            // With DSP info, dspView replaces both the tips label and the plain DSP name. Without
            // it, the name is bound into dspText and the tips label is shown, and dspText
            // visibility is left as it was.
            if (DspUtils.hasDspInfo(mBidInfo)) {
                Log.d("PauseAdNativeView", "initContent : haseffectDspData");
                tipsText.setVisibility(View.GONE);
                dspText.setVisibility(View.GONE);
                dspView.setVisibility(View.VISIBLE);
                DspUtils.updateDspView(dspView, mBidInfo);
            } else {
                DspUtils.bindDspName(dspText, mBidInfo);
                tipsText.setVisibility(View.VISIBLE);
                dspView.setVisibility(View.GONE);
            }
            applyRoundCorner();
        } catch (final Exception e) {
            Log.e("PauseAdNativeView", "initContent: ", e);
        }
    }

    /**
     * Shows the item card only when setBidInfo() accepts the bid, and that same result decides
     * whether the view gets rounded corners. A null bid leaves the previous state in place.
     */
    private void applyRoundCorner() {
        if (mBidInfo == null) {
            return;
        }
        roundCorner = itemCardView.setBidInfo(mBidInfo, 0);
        AdViewUtils.setVisible(roundCorner, itemCardView);
        DisplayUtil.viewClipToRoundRect(mContext, adView, roundCorner ? 4 : 0);
    }

    /**
     * A null bid returns without any report, while an empty URL reports load failure -1. The web
     * container is built once and reused by later updateView() calls, and only loadUrl runs again.
     */
    private void initWebView(String resUrl) {
        if (DebugConfig.debugLog) {
            LogUtils.d("PauseAdNativeView", "initWebView: resUrl = " + resUrl);
        }

        if (mBidInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(resUrl)) {
            presenter.onLoadFailed(-1);
            return;
        }

        hideShakeView();
        if (webContainer == null) {
            // For URLs on the remote blacklist, the static system-WebView switch is turned on just
            // for the container's construction and then set back to false.
            if (com.youku.xadsdk.config.AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().isInWebViewBlacklist(resUrl)) {
                WVUCWebView.setUseSystemWebView(true);
            }
            webContainer = new AdInteractionWebViewContainer(mContext);
            contentContainer.addView(webContainer);
            if (com.youku.xadsdk.config.AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().isInWebViewBlacklist(resUrl)) {
                WVUCWebView.setUseSystemWebView(false);
            }
        }
        loadPending = true;
        updateViewSizes();

        // Only template 182 lets clicks through to the web content. Every other template keeps web
        // clicks disabled, so touches fall to the ad view's own listener.
        if (mBidInfo.getTemplateId() == 182) {
            webContainer.setWebClickEnable(true);
        } else {
            webContainer.setWebClickEnable(false);
        }

        // Measured from just before loadUrl. The same start time feeds the time parameter of both
        // the success and the failure report.
        final long startTime = System.currentTimeMillis();
        webContainer.loadUrl(AdUtils2.appendImpId(resUrl, mBidInfo.getImpressionId()), new IWebViewCallback() {
            @Override
            public void onPageFinished(String url, long naviTimestamp) {
                // Ignores callbacks after release and any page-finished events after the first one
                // for the current load.
                if (adView != null && loadPending) {
                    floatContainer.setVisibility(View.VISIBLE);
                    showContentView(webContainer);
                    adjustPlayerSize();
                    showAdView();
                    onContentLoaded();
                    mHasLoaded = true;
                    loadPending = false;

                    Map<String, String> params = new HashMap<>();
                    params.put("time", String.valueOf((System.currentTimeMillis() - startTime)));
                    AdActionReporter.reportBidAction(String.valueOf(adType), "webview_success", mBidInfo, params);
                }
            }

            // Reports failure on every error callback, with no adView or loadPending guard, so an
            // error after a successful show still reaches the presenter.
            @Override
            public void onLoadError(String url, int errorCode) {
                presenter.onLoadFailed(errorCode);

                Map<String, String> params = new HashMap<>();
                params.put("time", String.valueOf((System.currentTimeMillis() - startTime)));
                AdActionReporter.reportBidAction(String.valueOf(adType), "webview_fail", mBidInfo, params);
            }

            @Override
            public boolean onUrlLoading(String url) {
                return false;
            }
        }, false);
    }

    /**
     * Rounded-corner ads become visible 150 ms later through a posted runnable. Other ads are
     * shown at once.
     */
    private void showAdView() {
        if (!roundCorner) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdViewUtils.setVisible(true, adView);
                }
            }, 150);
        }
    }

    /**
     * An empty URL reports load failure -1. The image view is created once with FIT_XY and reused
     * on later calls, and the state is set to 0 (loading) before the request starts.
     */
    private void initImage(String resUrl) {
        if (DebugConfig.debugLog) {
            LogUtils.d("PauseAdNativeView", "initImage: resUrl = " + resUrl);
        }
        if (TextUtils.isEmpty(resUrl)) {
            presenter.onLoadFailed(-1);
            return;
        }

        if (imageView == null) {
            imageView = new AdImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            contentContainer.addView(imageView);
        }
        imageLoadState = 0;
        resetLayoutParam();

        // The background mode needs the bid's new-effect flag and the remote switch, which
        // defaults to on. It also needs a non-empty image creative URL, or the background is
        // hidden.
        boolean showBackground = mBidInfo.isNewEffect() && AdConfigManager.getInstance().getConfig("one_ad_config", "enablePauseBackgroundShow", true);
        if (showBackground && mBidInfo.getCreativeInfo() != null && mBidInfo.getCreativeInfo().getImageCreativeInfo() != null &&
                !TextUtils.isEmpty(mBidInfo.getCreativeInfo().getImageCreativeInfo().getUrl())) {
            String url = mBidInfo.getCreativeInfo().getImageCreativeInfo().getUrl();
            // The background loads the bid's image creative through a Phenix bitmap processor over
            // a dark fill. The foreground switches to FIT_CENTER so it keeps its aspect ratio
            // inside the 1280x720 box that resetLayoutParam() uses in this mode.
            backgroundImage.setBackgroundColor(0xFF333337);
            backgroundImage.setPhenixOptions(new com.taobao.uikit.extend.feature.features.b_2()
                    .a(new BitmapProcessor[]{new com.taobao.phenix.compat.effects.a_2(mContext)}));
            backgroundImage.setImageUrl(url);
            backgroundImage.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            backgroundImage.setVisibility(View.GONE);
        }

        imageView.setImageWithUrl(resUrl, 0, false, new AdImageView.ImageLoadCallback() {
            @Override
            public void onLoadSucceed(@NonNull BitmapDrawable drawable) {
                // The interaction starts only on the first success: the state is checked before it
                // is set to 1, so a repeated success callback does not start a second interaction.
                if (imageLoadState != 1 && adView != null) {
                    showInteraction();
                }
                imageLoadState = 1;
                AdActionReporter.reportBidAction(String.valueOf(adType), "phenix_success", mBidInfo, null);
                // If the view was released before the image arrived, only a bid loss with code 119
                // is reported, and nothing is shown.
                if (adView == null) {
                    BidReporter.reportBidLossWithError(null, mBidInfo, null, adType, String.valueOf(119), "");
                } else {
                    showContentView(imageView);
                    onContentLoaded();
                    resetLayoutParam();
                    floatContainer.setVisibility(View.VISIBLE);
                    showAdView();
                    mHasLoaded = true;

                    // Only the image path starts the exposure countdown, and it starts only after
                    // the view has been revealed.
                    exposeHelper.startCountdown(adView, mBidInfo);
                }
            }

            @Override
            public void onLoadFailed(int errorCode) {
                // The failure state is 0, so release(int) reports imageLoaded as 0 both while
                // loading and after a failure.
                imageLoadState = 0;
                AdActionReporter.reportBidAction(String.valueOf(adType), "phenix_fail", mBidInfo, null);
                presenter.onLoadFailed(errorCode);
            }
        });
        // Runs right after the load request, without waiting for the image, so shake ads show
        // their hint while the image is still loading.
        updateShakeView();
    }

    /**
     * The "more" text is hidden during playback and only returns in onComplete. An empty URL falls
     * back to the image creative instead of reporting a failure.
     */
    private void initVideo(String resUrl) {
        if (DebugConfig.debugLog) {
            LogUtils.d("PauseAdNativeView", "initVideo: resUrl = " + resUrl);
        }

        if (moreText != null) {
            moreText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(resUrl)) {
            downgradeToImage();
            return;
        }

        if (videoView == null) {
            videoView = new AdVideoView(mContext);
            contentContainer.addView(videoView, -1);
            // The mute button is looked up only when the video view is first created, so it stays
            // null on image or web ads. Every later use outside the video callbacks therefore
            // checks it for null.
            muteButton = floatContainer.findViewById(R.id.xadsdk_pause_ad_mute_replay);
            muteButton.setVisibility(View.INVISIBLE);
        }

        // An image view is kept next to the video. It is hidden when playback starts and reused
        // for the end-of-video poster or for a downgrade.
        if (imageView == null) {
            imageView = new AdImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            contentContainer.addView(imageView);
        }

        // Stops any playback left over from an earlier creative before the player is set up again,
        // for example after updateView().
        if (videoView.isPlaying()) {
            videoView.stop();
        }

        muteButton.setImageResource(mMuted ? R.drawable.xadsdk_sound_off : R.drawable.xadsdk_sound_on);
        if (DeviceUtil.isPad()) {
            resetLayoutParam();
        }
        updateViewSizes();

        // Same background rule as in initImage. Here it also switches the video to the gravity
        // used together with the blurred background.
        boolean showBackground = mBidInfo.isNewEffect() && AdConfigManager.getInstance().getConfig("one_ad_config", "enablePauseBackgroundShow", true);
        if (showBackground && mBidInfo.getCreativeInfo() != null && mBidInfo.getCreativeInfo().getImageCreativeInfo() != null &&
                !TextUtils.isEmpty(mBidInfo.getCreativeInfo().getImageCreativeInfo().getUrl())) {
            String url = mBidInfo.getCreativeInfo().getImageCreativeInfo().getUrl();
            backgroundImage.setBackgroundColor(0xFF333337);
            backgroundImage.setPhenixOptions(new com.taobao.uikit.extend.feature.features.b_2()
                    .a(new BitmapProcessor[]{new com.taobao.phenix.compat.effects.a_2(mContext)}));
            backgroundImage.setImageUrl(url);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            backgroundImage.setVisibility(View.VISIBLE);
        } else {
            backgroundImage.setVisibility(View.GONE);
        }

        videoView.setVideoGravity(showBackground ? 0 : 2);
        videoView.initPlayer();

        videoView.setOnPlayEventListener(new AdMediaPlayer.OnPlayEventListener() {
            @Override
            public void onPrepared() {
                if (DebugConfig.debugLog) {
                    LogUtils.d("PauseAdNativeView", "onPrepared: this = " + this);
                }
            }

            // Does nothing once the view is released. Otherwise it reveals the ad, hides the image
            // placeholder and binds mute toggling. It reports play_start at position 0, re-reads
            // the effective-time threshold and replaces the audio-focus listener before requesting
            // focus again.
            @Override
            public void onStart() {
                if (adView == null) {
                    BidReporter.reportBidDebug(null, adType, "video_on_start_error_view_null", null);
                    return;
                }
                if (DebugConfig.debugLog) {
                    LogUtils.d("PauseAdNativeView", "onStart: mImageView = " + imageView);
                }
                adjustPlayerSize();
                showAdView();

                videoView.showVideoView(true);
                showContentView(videoView);
                floatContainer.setVisibility(View.VISIBLE);
                muteButton.setVisibility(View.VISIBLE);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }

                // Replaces the replay listener that onComplete may have installed, so after a
                // replay the button toggles mute again.
                muteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleMute();
                    }
                });
                onContentLoaded();

                AdSdkManager.getInstance().getExposeManager()
                        .exposeWithPosition(mBidInfo, "play_start", 0,
                                true, false);
                if (exposeHelper != null) {
                    // 控制暂停有效曝光的监测代码
                    exposeHelper.reportEffectPoint("play_start", mBidInfo, false);
                    effectReported  = false;
                    mTargetPosition = exposeHelper.getEffectiveTime(mBidInfo);
                }

                audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        if (DebugConfig.debugLog) {
                            LogUtils.d("PauseAdNativeView", "onAudioFocusChange: focusChange = " + focusChange);
                        }
                        // A gain resumes only a video this view paused itself, and a transient
                        // loss pauses it. A permanent loss and ducking requests are ignored.
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN:
                                resumeVideo();
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS:
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                pauseVideo();
                                break;
                            default:
                        }
                    }
                };
                mAudioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.requestAudioFocus(audioFocusListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                mHasLoaded = true;
            }

            // Reports play_end and turns the mute button into a replay button. The "more" text is
            // shown unless the bid is interaction type 42.
            @Override
            public void onComplete() {
                if (DebugConfig.debugLog) {
                    LogUtils.d("PauseAdNativeView", "onComplete: this = " + this);
                }
                AdSdkManager.getInstance().getExposeManager()
                        .expose(mBidInfo, "play_end", true, false);
                if (exposeHelper != null) {
                    exposeHelper.reportEffectPoint("play_end", mBidInfo, false);
                }

                muteButton.setImageResource(R.drawable.xadsdk_pause_video_replay);
                if (!InteractionTypeUtils.isInteractionType42(mBidInfo)) {
                    if (AppEnvironment.isTudou()) {
                        moreText.setBackground(mContext.getResources().getDrawable(R.drawable.xadsdk_bg_pause_ad_click_tips_tudou));
                    }
                    updateMoreText(mBidInfo);
                    moreText.setVisibility(View.VISIBLE);
                }
                // The poster image loads while the image view is invisible. It appears only if no
                // replay has started by the time the load succeeds, so a quick replay is not
                // covered.
                if (mBidInfo.getCreativeInfo() != null && mBidInfo.getCreativeInfo().getImageCreativeInfo() != null) {
                    String url = mBidInfo.getCreativeInfo().getImageCreativeInfo().getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        imageView.setVisibility(View.INVISIBLE);
                        imageView.setImageWithUrl(url, 0, false, new AdImageView.ImageLoadCallback() {
                            @Override
                            public void onLoadSucceed(@NonNull BitmapDrawable drawable) {
                                if (videoView != null && !videoView.isPlaying()) {
                                    imageView.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadFailed(int errorCode) {

                            }
                        });
                    }
                }
                // This replay listener stays until the next onStart rebinds mute toggling. It
                // hides the "more" text, restores the mute icon and marks the playback as a manual
                // replay.
                muteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreText.setVisibility(View.GONE);
                        muteButton.setImageResource(mMuted ? R.drawable.xadsdk_sound_off : R.drawable.xadsdk_sound_on);
                        videoView.replay();
                        if (exposeHelper != null) {
                            exposeHelper.setManualReplay(true);
                        }

                        // For clickable shake ads of interaction type 42, each replay shows the
                        // action hint again, and that hint again reverts after 3 seconds.
                        if (shakeMoreLayout != null && floatContainer != null &&
                                InteractionTypeUtils.isInteractionType42(mBidInfo) &&
                                AdClickProxy.hasClickAction(10, mBidInfo)) {
                            if (shakeIcon != null) {
                                // 视频播放完的重播点击之后也需要拉起新的提示语，不是只能展示一次
                                showShakeHint(mBidInfo);
                            }
                        }
                    }
                });
            }

            // After release the error is only logged. Otherwise the video is torn down, the view
            // is hidden and the ad falls back to its image creative, whose success path reveals
            // the view again.
            @Override
            public void onError(int errorCode, int extra) {
                if (adView == null) {
                    BidReporter.reportBidDebug(null, adType, "video_on_error_view_null", null);
                    return;
                }
                if (DebugConfig.debugLog) {
                    LogUtils.d("PauseAdNativeView", "onError: errorCode = " + errorCode + ", extra = " + extra);
                }
                videoView.setVisibility(View.GONE);
                videoView.release();
                muteButton.setVisibility(View.GONE);
                adView.setVisibility(View.INVISIBLE);
                downgradeToImage();
            }

            // For example, a threshold of 5 gives 5000. The first position above 5000 sends
            // play_effect once, and later positions are ignored until the next onStart clears the
            // flag.
            @Override
            public void onPositionChange(int currentPosition) {
                if (DebugConfig.debugLog) {
                    LogUtils.d("PauseAdNativeView", "onPositionChange,current position = " + currentPosition);
                }

                if (mTargetPosition > 0
                        && currentPosition > mTargetPosition * 1000
                        && !effectReported
                        && exposeHelper != null) {
                    exposeHelper.reportEffectPoint("play_effect", mBidInfo, false);
                    effectReported = true;
                }
            }
        });
        // The business type, request id and bid stat parameters go to the player before the source
        // is set and playback starts.
        videoView.setAdType(adType);
        if (adInfo != null) {
            videoView.setReqId(adInfo.getRequestId());
        }
        videoView.addStatExtras(BidReporter.buildBidParams(mBidInfo));
        videoView.setVideoSource(resUrl);
        videoView.setMuted(mMuted);
        videoView.setUseHardwareDecode(com.youku.xadsdk.config.AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().useHardwareDecode());
        videoView.start();
        // Marks the playback started here as automatic. The replay button sets the flag to true.
        if (exposeHelper != null) {
            exposeHelper.setManualReplay(false);
        }

        // Like initImage, this runs before playback has started, so shake ads show their UI while
        // the video is still loading.
        updateShakeView();
    }

    /**
     * Reads the first landing entry only after the bid has passed the clickable check. Type 2
     * picks the play text, type 22 the download text and any other type the default text. A
     * non-clickable bid keeps whatever text was there.
     */
    private void updateMoreText(BidInfo bidInfo) {
        if (AdClickProxy.isAdClickable(10, bidInfo)) {
            int clickType = bidInfo.getLandingInfo().get(0).getType();
            if (2 == clickType) {
                moreText.setText(R.string.xadsdk_ad_descrip_play_youku);
            } else if (22 == clickType) {
                moreText.setText(R.string.xadsdk_download_app);
            } else {
                moreText.setText(R.string.xadsdk_ad_descrip_youku);
            }
        }
    }

    /**
     * The icon and the player are always updated together from the flipped flag, so they cannot
     * disagree. Either update is skipped when its view is absent.
     */
    private void toggleMute() {
        mMuted = !mMuted;
        if (muteButton != null) {
            muteButton.setImageResource(mMuted ? R.drawable.xadsdk_sound_off : R.drawable.xadsdk_sound_on);
        }
        if (videoView != null) {
            videoView.setMuted(mMuted);
        }
    }

    /**
     * Used for an empty video URL and for video errors. If the bid has no image creative or its
     * URL is empty, nothing is shown and no failure reaches the presenter. Otherwise the bid is
     * marked downgrade=1 and loaded as an image.
     */
    private void downgradeToImage() {
        if (mBidInfo == null || mBidInfo.getCreativeInfo() == null
                || mBidInfo.getCreativeInfo().getImageCreativeInfo() == null) {
            return;
        }
        String url = mBidInfo.getCreativeInfo().getImageCreativeInfo().getUrl();
        if (!TextUtils.isEmpty(url)) {
            mBidInfo.putExtend("downgrade", "1");
            initImage(url);
        }
    }

    /**
     * Runs on every renderer's success, so a reload installs a new touch listener and a fresh
     * params map, replacing the earlier ones. It reports content_loaded, tells the presenter the
     * show started, wires the close area and then binds interaction.
     */
    private void onContentLoaded() {
        AdActionReporter.reportBidEvent(adType, "content_loaded", mBidInfo);
        presenter.onShowStart();
        final Map<String, String> params = new HashMap<>();

        // Consumes every event, so children under adView get no touches. Every ACTION_UP counts
        // as a click. The params map is shared by all touches after
        // this load, and each touch overwrites its size entries.
        adView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int adWidth = 0;
                int adHeight = 0;

                if (adView != null) {
                    adWidth = adView.getWidth();
                    adHeight = adView.getHeight();
                }

                params.put("ad_width", "" + adWidth);
                params.put("ad_height", "" + adHeight);
                int action = event.getAction();
                MonitorUtils.recordTouchEvent(params, event);
                if (mBidInfo != null) {
                    mBidInfo.putClientExtra("monitor_params", params);
                }

                // This is stored before the click check, so calcClickPercent on an up reads the
                // release event itself.
                lastTouchEvent = event;
                if (action == MotionEvent.ACTION_UP) {
                    if (LogUtils.DEBUG) {
                        LogUtils.d("PauseAdNativeView", "onContentLoaded onAdClicked");
                    }
                    calcClickPercent();
                    presenter.onClick();
                }
                return true;
            }
        });

        // Only the close area reaches onClose. Touches anywhere else on adView count as clicks.
        if (closeLayout != null) {
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onClose();
                }
            });
        }

        bindInteraction();
    }

    /**
     * Stores the release point as a percentage of the content container's on-screen rect. For
     * example, with the rect from left 100 to right 500 and a touch at window x 300, (300 - 100) /
     * 400 * 100 gives 50, stored as "50.0". If the lookup throws, both values are stored as "0.0".
     */
    private void calcClickPercent() {
        if (mBidInfo == null || contentContainer == null) {
            return;
        }
        Rect contentRect = new Rect();
        contentContainer.getGlobalVisibleRect(contentRect);
        float x = 0;
        float y = 0;
        try {
            int[] location = new int[2];
            adView.getLocationInWindow(location);
            float x1 = location[0] + lastTouchEvent.getX();
            x = (float) Math.round((x1 - contentRect.left) / (contentRect.right - contentRect.left) * 100);
            float y1 = location[1] + lastTouchEvent.getY();
            y = (float) Math.round((y1 - contentRect.top) / (contentRect.bottom - contentRect.top) * 100);
        } catch (Exception e) {
            Log.e("PauseAdNativeView", "caclClick: ", e);
        }
        mBidInfo.putExtend("clickXPercent", String.valueOf(x));
        mBidInfo.putExtend("clickYPercent", String.valueOf(y));
    }

    /**
     * Runs once per bid object. Single-bind mediation ads register the root and the background as
     * click views with the mediation manager, and every other ad goes through initUnionSdk().
     */
    private void bindInteraction() {
        if (isAlreadyBound()) {
            return;
        }
        if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo) && adView instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) adView;
            // With the remote switch on (the default), the inner root container is registered
            // instead of the whole ad view.
            if (AdConfigManager.getInstance().getConfig("one_ad_config", "enableNewBindPauseThirdAd", true)) {
                rootViewGroup = rootContainer;
            }
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(rootViewGroup);
            clickViewList.add(backgroundImage);
            MediationManager.getInstance().bindInteractionView(mBidInfo, rootViewGroup, clickViewList);
        } else {
            initUnionSdk(adView);
        }
    }

    // 判断是否重复Bind
    private boolean isAlreadyBound() {
        if (adView != null && AdConfigManager.getInstance().getConfig("one_ad_config", "enableCheckPauseRepeatBind", true)) {
            Object data = adView.getTag(R.id.xadsdk_interaction_binded_data);
            if (data == mBidInfo) {
                return true;
            }
            adView.setTag(R.id.xadsdk_interaction_binded_data, mBidInfo);
        }
        return false;
    }

    /**
     * Sets up the union helper with the application context only when getAdmString() returns a
     * non-empty string for the current bid.
     */
    protected void initUnionSdk(View rootView) {
        String adm = getAdmString(mBidInfo);
        if (!TextUtils.isEmpty(adm)) {
            BUnionHelper.setUp(AppInfoProviderProxy.getAppContext(), new BUnionInitCallback() {
            });
        }
    }

    /**
     * Pauses only a video that is playing, and records that this view paused it so onResume can
     * resume it.
     */
    @Override
    public void onPause() {
        if (DebugConfig.debugLog) {
            LogUtils.d("PauseAdNativeView", "onPause");
        }
        pauseVideo();
    }

    /**
     * Before the full release it stores the image load state (-1, 0 or 1) and the release reason
     * on the bid and sends pause_release, but only while a view exists.
     */
    @Override
    public void release(int reason) {
        if (adView != null) {
            if (mBidInfo != null) {
                mBidInfo.putExtend("imageLoaded", String.valueOf(imageLoadState));
                mBidInfo.putExtend("reason", String.valueOf(reason));
                AdActionReporter.reportBidEvent(adType, "pause_release", mBidInfo);
            }
            hideShakeView();
        }
        release();
    }

    /**
     * Resumes only a video that this view itself paused. A video stopped by the user or finished
     * on its own stays as it is.
     */
    @Override
    public void onResume() {
        if (DebugConfig.debugLog) {
            LogUtils.d("PauseAdNativeView", "onResume");
        }
        resumeVideo();
    }

    @Override
    public boolean isInteracting() {
        return interacting;
    }

    /**
     * Swaps in the new bid and URL and rebuilds content inside the existing view, so show() must
     * have run first. It also allows adjustPlayerSize() to resize from then on.
     */
    @Override
    public void updateView(@NonNull BidInfo bidInfo, @NonNull String resUrl) {
        viewUpdated = true;
        this.resUrl = resUrl;
        mBidInfo = bidInfo;
        initContent();
    }

    private void hideWebView() {
        if (webContainer != null) {
            webContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the drawable as well as hiding the view, so a later show of the image view starts
     * empty until a new image loads.
     */
    private void hideImageView() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving video forces mute back on, so the next video starts muted. Audio focus is abandoned
     * and the "more" text hidden even when there is no video view.
     */
    private void hideVideoView() {
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
            if (muteButton != null) {
                muteButton.setVisibility(View.GONE);
            }
            if (!mMuted) {
                toggleMute();
            }
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusListener);
        }
        if (moreText != null) {
            moreText.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the other two renderers before showing the chosen one. For bids without interaction
     * info it also closes any running interaction and hides its container.
     */
    private void showContentView(View contentView) {
        if (contentView instanceof AdInteractionWebViewContainer) {
            hideImageView();
            hideVideoView();
        } else if (contentView instanceof AdVideoView) {
            hideWebView();
            hideImageView();
        } else if (contentView instanceof AdImageView) {
            hideWebView();
            hideVideoView();
        }

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        if (!InteractionHelper.hasInteractionInfo(mBidInfo)) {
            if (interactionHelper != null) {
                interactionHelper.close();
                interactionHelper = null;
            }
            if (interactiveContainer != null) {
                interactiveContainer.setVisibility(View.GONE);
            }
        }
    }

    private void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            pausedByUs = true;
            videoView.pause();
        }
    }

    private void resumeVideo() {
        if (videoView != null && pausedByUs) {
            pausedByUs = false;
            videoView.resume();
        }
    }

    /**
     * Skips bids without interaction info and those of interaction type 42, which use the shake UI
     * instead. The callback is set after the view is shown and before start(), so start events
     * reach it.
     */
    private void showInteraction() {
        if (!InteractionHelper.hasInteractionInfo(mBidInfo)) {
            return;
        }

        if (InteractionTypeUtils.isInteractionType42(mBidInfo)) {
            return;
        }

        if (interactionHelper == null) {
            interactionHelper = new com.youku.xadsdk.base.interaction.AdInteractionManager(mContext, mBidInfo);
        }

        interactionHelper.showInteractionView(interactiveContainer, false);
        interactionHelper.setInteractionCallback(new InteractionCallback() {
            @Override
            public void onInteractionStart() {
                if (DebugConfig.debugLog) {
                    LogUtils.d("PauseAdNativeView", "onInteractionStart");
                }
                interacting = true;
                AdSdkManager.getInstance().getExposeManager()
                        .expose(mBidInfo, "click", false, false);
            }

            @Override
            public void onInteractionSuccess(InteractionResult result) {
                if (DebugConfig.debugLog) {
                    LogUtils.d("PauseAdNativeView", "onInteractionSuccess");
                }
                if (interactionHelper != null) {
                    interactionHelper.close();
                    interactionHelper = null;
                }
                closeAfterInteraction();
            }

            @Override
            public void onInteractionFail(InteractionResult result) {
                if (DebugConfig.debugLog) {
                    LogUtils.d("PauseAdNativeView", "onInteractionFail");
                }
                closeAfterInteraction();
            }
        });
        interactionHelper.start();
    }

    /**
     * Waits 500 ms on the main thread, then clears the interacting flag before asking the
     * presenter whether the ad should close.
     */
    private void closeAfterInteraction() {
        final int timeout = 500;
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable closeAction = new Runnable() {
            @Override
            public void run() {
                interacting = false;
                if (presenter.checkIfNeedCloseAd()) {
                    presenter.closeAndClearData();
                }
            }
        };
        handler.postDelayed(closeAction, timeout);
    }

    /**
     * Keeps the resolved base height and derives the width from the creative's aspect ratio. For
     * example, 1280x720 at a height of 200 px gives 1280 * 200 / 720 = 355 after integer division.
     * A zero or negative creative size keeps the base width, and background mode always uses
     * 1280x720.
     */
    private void resetLayoutParam() {
        if (adView == null || mBidInfo == null) {
            return;
        }
        int cWidth = mBidInfo.getCreativeWidth();
        int cHeight = mBidInfo.getCreativeHeight();

        boolean showBackground = mBidInfo.isNewEffect() && AdConfigManager.getInstance().getConfig("one_ad_config", "enablePauseBackgroundShow", true);

        if (showBackground) {
            cWidth = 1280;
            cHeight = 720;
        }
        if (DebugConfig.debugLog) {
            LogUtils.d("PauseAdNativeView", "resetLayoutParam: creativeWidth = " + cWidth + ", creativeHeight = " + cHeight);
        }
        int vWidth = (int) getDimenPx(R.dimen.xadsdk_pause_ad_width);
        int vHeight = (int) getDimenPx(R.dimen.xadsdk_pause_ad_height);

        ViewGroup.LayoutParams rParams = rootContainer.getLayoutParams();
        int newWidth = vWidth;
        if (cWidth > 0 && cHeight > 0) {
            newWidth = cWidth * vHeight / cHeight;
            if (DebugConfig.debugLog) {
                LogUtils.d("PauseAdNativeView", "resetLayoutParam: viewWidth = " + vWidth + ", viewHeight = " + vHeight + ", newWidth = " + newWidth);
            }
        }

        rParams.width = newWidth;
        rParams.height = vHeight;
        rootContainer.setLayoutParams(rParams);

        // The margin is updated only for layout params that support margins. The params are
        // reassigned either way, which triggers a new layout.
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = playerAdContext.getAdPlayer().isFullscreen() ? (int) mContext.getResources().getDimension(R.dimen.xadsdk_pause_ad_margin_bottom) : 0;
        }

        adView.setLayoutParams(params);

        updateViewSizes();
    }

    /**
     * Every size goes through getDimenPx(), so all values follow the current screen mode. The DSP
     * text and the shake layout get only a new height, and their widths keep their layout values.
     */
    private void updateViewSizes() {
        setViewSize(closeButton, R.dimen.xadsdk_pause_ad_close_width, R.dimen.xadsdk_pause_ad_close_width);
        setViewSize(muteButton, R.dimen.xadsdk_pause_ad_close_width, R.dimen.xadsdk_pause_ad_close_width);
        setViewSize(moreText, R.dimen.xadsdk_pause_ad_more_width, R.dimen.xadsdk_pause_ad_more_height);
        setViewSize(tipsText, R.dimen.xadsdk_pause_ad_text_tag_width, R.dimen.xadsdk_pause_ad_text_tag_height);
        setViewSize(dspText, null, R.dimen.xadsdk_pause_tips_height);
        setViewSize(shakeMoreLayout, null, R.dimen.xadsdk_pause_ad_shake_more_height);
        setViewSize(shakeIcon, R.dimen.xadsdk_pause_ad_shake_more_icon_width, R.dimen.xadsdk_pause_ad_shake_more_icon_height);
        shakeMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPx(R.dimen.xadsdk_pause_ad_shake_more_text_size));
        int margin = (int) getDimenPx(R.dimen.xadsdk_pause_ad_shake_more_icon_margin);
        setViewMargins(shakeIcon, margin, margin, margin, margin);

        moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPx(R.dimen.xadsdk_pause_ad_more_text_size));
        float tipsSize = getDimenPx(R.dimen.xadsdk_pause_ad_text_tag_size);
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
        updateDspSize(tipsSize);
    }

    /**
     * The DSP logo is a square whose side is the text size truncated to whole pixels, for example
     * 12.6 px giving 12. The view's height is set to the tag height.
     */
    private void updateDspSize(float textSize) {
        this.dspView.setTextSizePx(textSize);
        int size = (int) (textSize);
        dspView.setLogoWidth(size);
        dspView.setLogoHeight(size);
        ViewGroup.LayoutParams dspViewLP = dspView.getLayoutParams();
        dspViewLP.height = (int) getDimenPx(R.dimen.xadsdk_pause_ad_text_tag_height);
        dspView.updateLayout();
        dspText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Returns the context's isLongVideo2() flag, and false when there is no context. getDimenPx()
     * uses it to choose its long-video sizing branch.
     */
    private boolean isPlayerAdAvailable() {
        if (playerAdContext == null) {
            return false;
        }

        return playerAdContext.isLongVideo2();
    }

    /**
     * In long-video mode the width and height ids keep the standard resource on pads and in
     * fullscreen, and use the vertical-video resource otherwise. In fullscreen, vertical or
     * panorama video takes the vertical width and height, and pads take a separate height
     * resource. Outside fullscreen each known id maps to its portrait variant, with pad overrides
     * for width and height. Unknown ids pass through unchanged, and the result is in pixels.
     */
    private float getDimenPx(int dimenId) {
        final boolean fullscreen = playerAdContext.getAdPlayer().isFullscreen();
        if (isPlayerAdAvailable()) {
            if (dimenId == R.dimen.xadsdk_pause_ad_width) {
                int dimenRes = DeviceUtil.isPad() ? R.dimen.xadsdk_pause_ad_width
                        : fullscreen ? R.dimen.xadsdk_pause_ad_width : R.dimen.xadsdk_vertical_video_pause_ad_width;
                return mContext.getResources().getDimension(dimenRes);
            } else if (dimenId == R.dimen.xadsdk_pause_ad_height) {
                int dimenRes = DeviceUtil.isPad() ? R.dimen.xadsdk_pause_ad_height
                        : fullscreen ? R.dimen.xadsdk_pause_ad_height : R.dimen.xadsdk_vertical_video_pause_ad_height;
                return mContext.getResources().getDimension(dimenRes);
            }
        }

        if (fullscreen) {
            int fullDimenId = DeviceUtil.isPad() && dimenId == R.dimen.xadsdk_pause_ad_height
                    ? R.dimen.xadsdk_pad_pause_ad_height : dimenId;
            // Vertical or panorama video wins over the pad override. For example, a fullscreen pad
            // playing vertical video gets the vertical-video height, not the pad height.
            if (playerAdContext.getPlayerVideoInfo().isVertical() || playerAdContext.getAdPlayer().isPanorama()) {
                if (dimenId == R.dimen.xadsdk_pause_ad_width) {
                    dimenId = R.dimen.xadsdk_vertical_video_pause_ad_width;
                } else if (dimenId == R.dimen.xadsdk_pause_ad_height) {
                    dimenId = R.dimen.xadsdk_vertical_video_pause_ad_height;
                } else {
                    dimenId = fullDimenId;
                }
            } else {
                dimenId = fullDimenId;
            }
        } else {
            if (dimenId == R.dimen.xadsdk_pause_ad_width) {
                dimenId = R.dimen.xadsdk_pause_port_ad_width;
                if (DeviceUtil.isPad()) {
                    dimenId = R.dimen.xadsdk_pad_pause_port_ad_width;
                }
            } else if (dimenId == R.dimen.xadsdk_pause_ad_height) {
                dimenId = R.dimen.xadsdk_pause_port_ad_height;
                if (DeviceUtil.isPad()) {
                    dimenId = R.dimen.xadsdk_pad_pause_port_ad_height;
                }
            } else if (dimenId == R.dimen.xadsdk_pause_ad_close_width) {
                dimenId = R.dimen.xadsdk_pause_port_ad_close_width;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_more_width) {
                dimenId = R.dimen.xadsdk_pause_port_ad_more_width;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_more_height) {
                dimenId = R.dimen.xadsdk_pause_port_ad_more_height;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_more_text_size) {
                dimenId = R.dimen.xadsdk_pause_port_ad_more_text_size;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_text_tag_width) {
                dimenId = R.dimen.xadsdk_pause_port_ad_text_tag_width;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_text_tag_height) {
                dimenId = R.dimen.xadsdk_pause_port_ad_text_tag_height;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_text_tag_size) {
                dimenId = R.dimen.xadsdk_pause_port_ad_text_tag_size;
            } else if (dimenId == R.dimen.xadsdk_pause_tips_height) {
                dimenId = R.dimen.xadsdk_pause_port_tips_height;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_shake_more_height) {
                dimenId = R.dimen.xadsdk_pause_port_ad_shake_more_height;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_shake_more_text_size) {
                dimenId = R.dimen.xadsdk_pause_port_ad_shake_more_text_size;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_shake_more_icon_margin) {
                dimenId = R.dimen.xadsdk_pause_port_ad_shake_more_icon_margin;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_shake_more_icon_width) {
                dimenId = R.dimen.xadsdk_pause_port_ad_shake_more_icon_width;
            } else if (dimenId == R.dimen.xadsdk_pause_ad_shake_more_icon_height) {
                dimenId = R.dimen.xadsdk_pause_port_ad_shake_more_icon_height;
            }
        }
        return mContext.getResources().getDimension(dimenId);
    }

    /**
     * A null view is ignored, and a null dimension leaves that side unchanged. This is how callers
     * change only the height.
     */
    private void setViewSize(View v, Integer width, Integer height) {
        if (v == null) {
            return;
        }
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (width != null) {
            params.width = (int) (getDimenPx(width));
        }
        if (height != null) {
            params.height = (int) (getDimenPx(height));
        }
        v.setLayoutParams(params);
    }

    /**
     * Acts only after updateView(), and only when the resolved width differs from the current root
     * width. Then width and height are both reset, which drops the aspect-based width that
     * resetLayoutParam() may have set.
     */
    private void adjustPlayerSize() {
        if (!viewUpdated) {
            return;
        }

        ViewGroup.LayoutParams params = rootContainer.getLayoutParams();
        int width = (int) getDimenPx(R.dimen.xadsdk_pause_ad_width);
        if (params.width != width) {
            int height = (int) getDimenPx(R.dimen.xadsdk_pause_ad_height);
            params.width = width;
            params.height = height;
            rootContainer.setLayoutParams(params);
            refreshViewSize();
        }
    }

    /**
     * The item card is always resized. The player surface is resized only when a player exists and
     * the video view does not use the Axp player.
     */
    private void refreshViewSize() {
        if (itemCardView != null) {
            itemCardView.updateViewSize();
        }

        if (videoView != null && videoView.enableAxpPlayer()) {
            return;
        }

        if (videoView != null && videoView.getPlayer() != null) { // player may not be launched
            videoView.getPlayer().changeVideoSize(
                    (int) getDimenPx(R.dimen.xadsdk_pause_ad_width), (int) getDimenPx(R.dimen.xadsdk_pause_ad_height));
        }
    }

    /**
     * Shake UI appears only for clickable bids of interaction type 42 whose float and shake views
     * exist, and every other bid has it hidden. Each call reports a shake impression, sets the
     * sensitivity threshold, starts the icon animation and attaches the callback. Whether the
     * shake listener is registered depends on shouldSkipShake().
     */
    private void updateShakeView() {
        if (shakeMoreLayout == null || floatContainer == null ||
                !InteractionTypeUtils.isInteractionType42(mBidInfo) ||
                !AdClickProxy.hasClickAction(10, mBidInfo)) {
            hideShakeView();
            return;
        }

        AdSdkManager.getInstance().getExposeManager()
                .exposeCustom(mBidInfo, "interact_shake_imp", false, false);

        floatContainer.setVisibility(View.VISIBLE);
        shakeMoreLayout.setVisibility(View.VISIBLE);

        if (shakeIcon != null) {
            int sensitivity = AdConfigManager.getInstance().getSensitivity(10, mBidInfo);
            shakeIcon.setShakeThreshold(sensitivity);
            shakeIcon.startShakeAnim();
            shakeIcon.setShakeCallback(shakeCallback);

            if (shouldSkipShake(mBidInfo)) {
                shakeIcon.startShake(mContext);
            } else {
                shakeIcon.unregisterShakeListener();
            }
            showShakeHint(mBidInfo);
        }
    }

    /**
     * Detaching the callback means shakes that arrive after hiding no longer reach the presenter.
     */
    private void hideShakeView() {
        if (shakeMoreLayout != null) {
            shakeMoreLayout.setVisibility(View.GONE);
        }
        if (shakeIcon != null) {
            shakeIcon.setShakeCallback(null);
        }
    }

    /**
     * Shows the prefixed action text for landing types 2 and 22, and the plain shake text
     * otherwise, for clickable bids. Each call schedules its own revert after 3000 ms, and reverts
     * already scheduled still run.
     */
    private void showShakeHint(final BidInfo bidInfo) {
        if (!AdClickProxy.isAdClickable(10, bidInfo)) {
            return;
        }
        if (mContext == null || mContext.getResources() == null || shakeMoreText == null) {
            return;
        }
        final String preStr = mContext.getResources().getString(R.string.xadsdk_ad_shake_descrip_youku_pref);
        String nextStr = mContext.getResources().getString(R.string.xadsdk_ad_shake_descrip_youku);
        int clickType = bidInfo.getLandingInfo().get(0).getType();
        if (2 == clickType) {
            nextStr = preStr + mContext.getResources().getString(R.string.xadsdk_ad_descrip_play_youku);
        } else if (22 == clickType) {
            nextStr = preStr + mContext.getResources().getString(R.string.xadsdk_download_app);
        }
        if (shakeMoreText != null) {
            shakeMoreText.setText(nextStr);
            // 动画结束后恢复原来默认提示语
            shakeMoreText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetShakeHint(bidInfo);
                }
            }, 3000);
        }
    }

    /**
     * Restores the plain action text only while the shake layout is visible, so a revert firing
     * after the shake UI is hidden changes nothing. It reads the first landing entry only after
     * the clickable check passes.
     */
    private void resetShakeHint(BidInfo bidInfo) {
        if (!AdClickProxy.isAdClickable(10, bidInfo)) {
            return;
        }
        if (bidInfo == null || mContext == null || mContext.getResources() == null
                || !InteractionTypeUtils.isInteractionType42(bidInfo) || shakeMoreText == null) {
            return;
        }
        if (shakeMoreLayout == null || shakeMoreLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        int clickType = bidInfo.getLandingInfo().get(0).getType();
        if (2 == clickType) {
            shakeMoreText.setText(R.string.xadsdk_ad_descrip_play_youku);
        } else if (22 == clickType) {
            shakeMoreText.setText(R.string.xadsdk_download_app);
        } else {
            shakeMoreText.setText(R.string.xadsdk_ad_descrip_youku);
        }
    }

    /**
     * Does nothing when the view's layout params do not support margins. The same value is applied
     * to all four sides by its one caller.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            marginLayoutParams.setMargins(left, top, right, bottom);
            view.setLayoutParams(marginLayoutParams);
            view.requestLayout();
        }
    }

    /**
     * Single-bind mediation ads get a click posted onto adView's own click handling on the next
     * pass of the UI thread, with a second null check because release may run first. All other ads
     * report the click straight to the presenter.
     */
    @Override
    public void handlePreventAccidentalTouch() {
        if (MediationManager.getInstance().isSingleBindEventAd(mBidInfo)) {
            if (adView != null) {
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adView != null) {
                            adView.performClick();
                        }
                    }
                });
            }
        } else {
            presenter.onClick();
        }
    }
}
