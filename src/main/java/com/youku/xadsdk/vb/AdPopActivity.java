/*
 * Shows a full-screen pop-up ad made of a Lottie animation over a fading-in background, with a
 * countdown and a close button. The bid and an outside callback are read from the AdPopManager
 * singleton on create, so they must be set there before this activity starts. Each event goes
 * through internalCallback, which forwards it to the outside callback and sends an
 * "xad_interaction" trace. The pop ends through close, when the user taps close (type 1) or the
 * countdown ends (type 2). It also ends through showError, when data (code 0) or the animation
 * (code 1) is missing. Both paths finish the activity.
 */
package com.youku.xadsdk.vb;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.CreativeItem;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.FileUtils;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.business.splashad.VbCacheManager;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.ut.UtTracker;
import com.youku.xadsdk.base.util2.NotchCompatUtils;
import com.youku.xadsdk.bootad.view.component.CountDownComponent;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.ui.component.AdLottieView;
import com.youku.xadsdk.vb.AdPopManager.AdPopCallback;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class AdPopActivity extends Activity {
    /**
     * Outside listener taken from AdPopManager; it may be null, so every forward is guarded.
     */
    private AdPopCallback callback;
    private BidInfo mBidInfo;
    private FrameLayout mContainer;
    private InteractionInfo mInteractionInfo;
    /**
     * Countdown length from the common remote config; shown as the starting text and passed to
     * CountDownComponent.
     */
    private int popDuration;
    private TextView countDownText;
    /**
     * Bid type, sent as the trace's type argument and used by the fast-click check.
     */
    private int mAdType;

    /**
     * Single funnel for show, close, error and click: each method forwards to the outside callback
     * first, then tracks. It is set to null in onDestroy, so events that arrive later (a late
     * Lottie load, countdown end or tap) report nothing.
     */
    private AdPopCallback internalCallback = new AdPopCallback() {
        @Override
        public void onShow() {
            if (callback != null) {
                callback.onShow();
            }
            trackEvent("pop_show", mBidInfo, null);
            AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_poplayer_imp",
                    false, false);
        }

        @Override
        public void onClose(int closeType) {
            if (callback != null) {
                callback.onClose(closeType);
            }
            Map<String, String> args = new HashMap<>(16);
            args.put("close_type", String.valueOf(closeType));
            trackEvent("pop_close", mBidInfo, args);
            // Close type 2 (countdown over) and type 1 (user tap) send different expose tags; any
            // other value sends only the trace.
            if (closeType == 2) {
                AdSdkManager.getInstance().getExposeManager().b(mBidInfo,
                        "interact_poplayer_over", false, false);
            } else if (closeType == 1) {
                AdSdkManager.getInstance().getExposeManager().b(mBidInfo,
                        "interact_poplayer_close", false, false);
            }
        }

        @Override
        public void onError(int errorCode) {
            if (callback != null) {
                callback.onError(errorCode);
            }
            Map<String, String> args = new HashMap<>(16);
            args.put("error_code", String.valueOf(errorCode));
            trackEvent("pop_fail", mBidInfo, args);
        }

        @Override
        public void onPopClick() {
            if (callback != null) {
                callback.onPopClick();
            }
            trackEvent("pop_click", mBidInfo, null);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the container, the Lottie view, the
        // count text and the close button.
        setContentView(R.layout.xadsdk_vb_pop_layout);
        if (null != getWindow() && null != getWindow().getDecorView()) {
            // Layout flags let the content extend under the system bars; the notch helper is then
            // applied to the same window.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            NotchCompatUtils.applyNotchFullScreen(getWindow(), this);
        }
        // Order matters: initData fills popDuration and mInteractionInfo, which initView and the
        // countdown read. initView in turn sets mContainer and countDownText, which the next two
        // steps use.
        initData();
        initView();
        fadeInBackground();
        startCountDown();
    }

    private void initData() {
        callback = AdPopManager.getInstance().getCallback();
        mBidInfo = AdPopManager.getInstance().getBidInfo();
        // A missing bid or missing interaction info is error code 0 (data error); the fields below
        // then keep their defaults, such as popDuration 0.
        if (mBidInfo == null || mBidInfo.getInteractionInfo() == null) {
            showError(0);
            return;
        }
        mInteractionInfo = mBidInfo.getInteractionInfo();
        popDuration = AdConfigManager.getInstance().getOrangeConfig().getCommonConfig().getPopDuration();
        mAdType = mBidInfo.getType();
    }

    private void initView() {
        mContainer = findViewById(R.id.xadsdk_vb_pop_container);
        final AdLottieView lottieView = findViewById(R.id.xadsdk_vb_lottie_view);
        lottieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick rejects for this ad type and bid are not reported as
                // clicks.
                if (!AdClickProxy.isFastClick(mAdType, mBidInfo)) {
                    if (internalCallback != null) {
                        internalCallback.onPopClick();
                    }
                }
            }
        });
        // Lottie assets come from the unpacked zip: images from <dir>/images and the animation
        // from <dir>/data.json.
        String lottieDir = resolveLottieDir(getApplicationContext(), mInteractionInfo);
        String lottieImagesFolder = FileUtils.joinPath(lottieDir, "images");
        String lottieJsonPath = FileUtils.joinPath(lottieDir, "data.json");

        loadLottie(lottieView, lottieImagesFolder, lottieJsonPath);

        countDownText = findViewById(R.id.xadsdk_vb_ad_count);
        // Shows the full duration as the starting number, e.g. 5 for a 5-second pop.
        countDownText.setText(String.valueOf(popDuration));
        FrameLayout closeButton = findViewById(R.id.xadsdk_vb_lottie_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(1);
            }
        });
    }

    private void fadeInBackground() {
        // Animates the background alpha from 0 to 153 out of 255, which is 60% opacity, over 1000
        // ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 153);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null != mContainer) {
                    Integer curAlpha = (Integer) animation.getAnimatedValue();
                    mContainer.getBackground().setAlpha(curAlpha);
                }
            }
        });
        valueAnimator.start();
    }

    private void startCountDown() {
        new CountDownComponent(countDownText, popDuration, new CountDownComponent.OnFinishListener() {
            @Override
            public void onFinish() {
                // End of the countdown is close type 2, reported with the interact_poplayer_over
                // expose tag.
                close(2);
            }
        }).startCountDown();
    }

    /**
     * Reports first, then finishes; type 1 means a user tap and type 2 the end of the countdown.
     */
    public void close(int closeType) {
        if (internalCallback != null) {
            internalCallback.onClose(closeType);
        }
        finish();
    }

    private void loadLottie(final AdLottieView lottieView, String imageFolderPath, String
            lottieJsonPath) {
        lottieView.setImageFolder(imageFolderPath);
        // 加载动画素材
        lottieView.setLottieJson(lottieJsonPath, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // A null composition means the animation could not be loaded: error code 1 (asset
                // load failure). onShow is reported only after a composition is set and playing,
                // so a pop that never renders sends no pop_show.
                if (composition == null) {
                    showError(1);
                    return;
                }
                // Rewinds to the start before attaching the composition, so playback begins at the
                // first frame.
                lottieView.setProgress(0f);
                lottieView.setComposition(composition);
                lottieView.playAnimation();
                if (internalCallback != null) {
                    internalCallback.onShow();
                }
            }
        });
    }

    /**
     * Returns "" when there is no Lottie zip creative or its URL is empty. Otherwise it joins the
     * banner zip cache directory with the creative's name.
     */
    private String resolveLottieDir(Context context, InteractionInfo interactionInfo) {
        if (interactionInfo != null && interactionInfo.getCreativeInfo() != null) {
            CreativeItem lottieInfo = interactionInfo.getCreativeInfo().getLottieZipCreativeInfo();
            if (lottieInfo != null && !TextUtils.isEmpty(lottieInfo.getUrl())) {
                return FileUtils.joinPath(VbCacheManager.getZipCacheDir(context), lottieInfo.getName());
            }
        }
        return "";
    }

    /**
     * Public like close; it reports the error through internalCallback, then finishes.
     */
    public void showError(int errorCode) {
        if (internalCallback != null) {
            internalCallback.onError(errorCode);
        }
        finish();
    }

    /**
     * Builds the trace args in order: bid params, then the bid's extend map, then the event args.
     * On a duplicate key the later put wins, so close_type or error_code overrides a same-named
     * bid value. The event type is the ad type as text, e.g. "3" for type 3. A null bid gives only
     * the event args.
     */
    private void trackEvent(String event, BidInfo bidInfo, Map<String, String> extendArgs) {
        Map<String, String> args = new HashMap<>(16);
        if (bidInfo != null) {
            AdParamUtils.putBidInfoParams(args, bidInfo);
            if (bidInfo.getAllExtend() != null) {
                args.putAll(bidInfo.getAllExtend());
            }
        }
        if (extendArgs != null) {
            args.putAll(extendArgs);
        }
        UtTracker.getInstance().sendTrace("xad_interaction", String.valueOf(mAdType), event, args);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        internalCallback = null;
    }
}
