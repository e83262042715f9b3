/*
 * Shows a two-stage H5 pop ad over the player: a main page with a countdown, then a smaller side
 * page. show() adds the layout while it is invisible, builds both web views and loads the main
 * page; the first load finish reveals it and starts the countdown. When the countdown ends, a
 * shrink animation starts loading the side page and hides the main page when it finishes. The side
 * page appears only once its load has finished and the main page is closed. After that, position
 * callbacks count ticks toward the side page's duration, and instance flags track the pending
 * loads, one-time failure reporting and what is shown.
 */
package com.youku.xadsdk.playerad.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.info.GlobalInfoManager;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.interaction.view.AdInteractionWebViewContainer;
import com.youku.xadsdk.base.ut.AdActionReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.bootad.view.component.CountDownComponent;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.ui.AdViewCacheManager;
import com.youku.xadsdk.ui.webview.IWebViewCallback;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class PopAdView implements PopAdContract.View {

    private final static String TAG = "PopAdView";
    private PopAdContract.Presenter presenter;
    private PlayerAdContext playerAdContext;
    private ViewGroup parentView;
    private BidInfo mBidInfo;
    private View adView;
    private ViewGroup mainContainer;
    private AdInteractionWebViewContainer mainWebView;
    private ViewGroup subContainer;
    private AdInteractionWebViewContainer subWebView;
    private View closeButton;
    private View countAndSkipContainer;
    private TextView countText;
    private Context mContext;
    private CountDownComponent countDown;

    /**
     * Countdown value handed to CountDownComponent and shown as the counter's first text; a value
     * of 0 or less means show() does nothing.
     */
    private int showTime;
    /**
     * Counts position callbacks while the side container is not GONE and is compared with the side
     * creative's duration; it is never reset after construction.
     */
    private int elapsedTicks = 0;

    /**
     * Stays true until the main page's first handled load finish; it blocks repeat finish
     * callbacks and tells onResume whether the main stage has loaded.
     */
    private boolean mainLoadPending = false;
    private boolean subLoadPending = false;
    /**
     * Makes sure presenter.onLoadFailed fires at most once across both pages.
     */
    private boolean loadFailed = false;

    private boolean mainClosed = false;
    private int popHeight;

    /**
     * Set once the side page has finished loading; together with mainClosed it decides when the
     * side container becomes visible.
     */
    private boolean subCloseReady = false;
    private boolean paused = false;

    //主贴片页面是否正在展示
    private boolean mainPopShown = false;

    //侧贴片页面是否展示过
    private boolean subPopShown = false;

    /**
     * The show time is parsed from the creative's show-time string. If parsing fails or gives 0 or
     * less, the H5 duration is used instead. If both fail it stays -1.
     */
    public PopAdView(@NonNull PlayerAdContext playerAdContext,
                     @NonNull ViewGroup parentView,
                     @NonNull AdInfo adInfo,
                     @NonNull BidInfo bidInfo,
                     @NonNull PopAdContract.Presenter presenter
    ) {
        this.playerAdContext = playerAdContext;
        this.mContext = playerAdContext.getContext();
        this.parentView = parentView;
        this.mBidInfo = bidInfo;
        this.presenter = presenter;

        mainLoadPending = true;
        subLoadPending = true;
        loadFailed = false;
        elapsedTicks = 0;

        showTime = -1;

        try {
            showTime = Integer.parseInt(mBidInfo.getCreativeInfo().getShowTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(showTime <= 0) {
                showTime = mBidInfo.getCreativeInfo().getH5CreativeInfo().getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVideoPositionChange(int msec, int duration) {
        // Ticks only while the side container is not GONE, one tick per callback; with a side
        // duration of 5, the fifth callback hides it. Hiding it stops further ticks, so onClose
        // runs once. Before show() the container is null and nothing happens.
        if (subContainer != null && subContainer.getVisibility() != View.GONE) {
            elapsedTicks++;

            try {
                long sideDuration = mBidInfo.getCreativeInfo().getSideH5CreativeInfo().getDuration();
                if (elapsedTicks >= sideDuration) {
                    subContainer.setVisibility(View.GONE);
                    trackEvent("auto_close", "2");
                    presenter.onClose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        if (countDown != null) {
            countDown.cancelCountDown();
        }
        paused = true;
        // Pausing while the main page is visible closes it as manual, so no play_end exposure is
        // sent. The countdown was just cancelled, so neither the animation nor its side load will
        // start.
        if (mainContainer != null && mainContainer.getVisibility() == View.VISIBLE) {
            closeMainPop(true);
        }
    }

    @Override
    public void onResume() {
        if (paused) {
            paused = false;
            // Main loaded but side not yet finished: loads the side page here because the
            // animation that normally loads it never ran.
            if (!mainLoadPending && subLoadPending) {
                loadSubWebView();
            }
        }
    }

    @Override
    public void onScreenModeChange() {

    }

    @Override
    public boolean isMainPopShown() {
        return mainPopShown;
    }

    @Override
    public boolean isSubPopShown() {
        return subPopShown;
    }

    @Override
    public void show() {
        if (showTime <= 0) {
            return;
        }

        //展示
        adView = AdViewCacheManager.getInstance().getView(mContext, R.layout.xadsdk_layout_pop_ad);
        // Stays invisible until the main page finishes loading and showMainPop reveals it.
        adView.setVisibility(View.INVISIBLE);
        parentView.addView(adView);

        mainContainer = (ViewGroup) adView.findViewById(R.id.xadsdk_pop_ad_main_container);
        // Both web views are built with the application context rather than the view's context.
        mainWebView = new AdInteractionWebViewContainer(mContext.getApplicationContext());
        mainWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainContainer.addView(mainWebView, 0);

        subContainer = (ViewGroup) adView.findViewById(R.id.xadsdk_pop_ad_sub_container);
        ViewGroup subViewGroup = (ViewGroup) adView.findViewById(R.id.xadsdk_pop_ad_sub_webview);
        subWebView = new AdInteractionWebViewContainer(mContext.getApplicationContext());
        int width = (int) mContext.getResources().getDimension(R.dimen.xadsdk_pop_ad_sub_width);
        subWebView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        subViewGroup.addView(subWebView, 0);

        closeButton = adView.findViewById(R.id.xadsdk_pop_ad_close);

        countAndSkipContainer = adView.findViewById(R.id.xadsdk_pop_ad_count_and_skip_container);
        countText = (TextView) adView.findViewById(R.id.xadsdk_pop_ad_count);

        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "show: mAdView = " + adView);
        }

        int screenWidth = GlobalInfoManager.getInstance().getScreenWidth();
        // The pop height is 680/750 of the screen width with integer division; for example, 1080
        // gives 734400 / 750 = 979. startAnimation reuses it for the pivot.
        popHeight = screenWidth * 680 / 750;
        LogUtils.d(TAG, "===== screen width=" + GlobalInfoManager.getInstance().getScreenWidth() + ", height=" + popHeight);
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        layoutParams.height = popHeight;
        adView.setLayoutParams(layoutParams);

        // If the main load throws, the layout stays added but invisible until release().
        try {
            loadMainWebView();
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        // Acts only after show() added the view; it nulls adView at the end, so a second call does
        // nothing.
        if (adView != null) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "release: mContentContainer");
            }
            if (mainWebView != null) {
                mainWebView.destroy();
                mainWebView = null;
            }

            if (countDown != null) {
                countDown.cancelCountDown();
                countDown = null;
            }

            if (subWebView != null) {
                subWebView.destroy();
                subWebView = null;
            }

            //重置为未展示状态
            mainPopShown = false;
            subPopShown = false;

            parentView.removeView(adView);
            adView = null;
        }
    }


    private void loadMainWebView() {
        String url = mBidInfo.getCreativeInfo().getH5CreativeInfo().getUrl();


        // A tap on the main page reports click source "1" and closes it as manual, which skips the
        // animation and the side load.
        mainWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClick("1");
                closeMainPop(true);
            }
        });

        final long startTime = System.currentTimeMillis();

        mainWebView.loadUrl(AdUtils2.appendImpId(url, mBidInfo.getImpressionId()), new IWebViewCallback() {
            @Override
            public boolean onUrlLoading(String url) {
                return false;
            }

            @Override
            public void onPageFinished(String url, long loadTimeMillis) {
                // Ignores callbacks after release() and any finish after the first handled one, so
                // the main page is revealed and reported only once.
                if(adView == null || !mainLoadPending) {
                    return;
                }
                showMainPop();
                mainLoadPending = false;
                Map<String, String> args = new HashMap<String, String>();
                args.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                args.put("pop_type", "main");
                // Success and failure both report the load time under the same action code, with
                // pop_type telling the pages apart.
                AdActionReporter.reportBidAction(String.valueOf(2008), "", mBidInfo, args);
            }

            @Override
            public void onLoadError(String url, int errorCode) {
                // A main failure is reported as page type "1" with code "202". The view stays
                // invisible, and the animation that loads the side page never runs.
                reportLoadError("1", errorCode);

                Map<String, String> args = new HashMap<String, String>();
                args.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                args.put("pop_type", "main");
                AdActionReporter.reportBidAction(String.valueOf(2008), "", mBidInfo, args);
            }
        }, false);
    }

    private void loadSubWebView() {
        try {
            // Returns quietly when there is no side creative, the web view was released, the URL
            // is empty or the duration is 0 or less; in each case the side container is never
            // shown.
            if (mBidInfo.getCreativeInfo().getSideH5CreativeInfo() == null) {
                return;
            }

            String url = mBidInfo.getCreativeInfo().getSideH5CreativeInfo().getUrl();
            if (subWebView == null || TextUtils.isEmpty(url)
                    || mBidInfo.getCreativeInfo().getSideH5CreativeInfo() == null || mBidInfo.getCreativeInfo().getSideH5CreativeInfo().getDuration() <= 0) {
                return;
            }

            final long startTime = System.currentTimeMillis();
            subWebView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onClick("2");
                }
            });

            subWebView.loadUrl(AdUtils2.appendImpId(url, mBidInfo.getImpressionId()), new IWebViewCallback() {
                @Override
                public boolean onUrlLoading(String url) {
                    return false;
                }

                @Override
                public void onPageFinished(String url, long loadTimeMillis) {
                    // Same single-handling guard as the main page, keyed on subLoadPending.
                    if(adView == null || !subLoadPending) {
                        return;
                    }
                    showSubPop();
                    subLoadPending = false;
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                    args.put("pop_type", "sub");
                    AdActionReporter.reportBidAction(String.valueOf(2008), "", mBidInfo, args);
                }

                @Override
                public void onLoadError(String url, int errorCode) {
                    reportLoadError("2", errorCode);

                    Map<String, String> args = new HashMap<String, String>();
                    args.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                    args.put("pop_type", "sub");
                    AdActionReporter.reportBidAction(String.valueOf(2008), "", mBidInfo, args);
                }
            }, false);
        } catch (Exception e) {
            LogUtils.w(TAG, "loadSubWebView Exception");
            e.printStackTrace();
        }

    }

    private void showMainPop() {
        // Reports the exposure event, then fills the counter with showTime before the countdown
        // starts ticking it down.
        AdActionReporter.reportBidEvent(2008, "", mBidInfo);
        countText.setText(String.valueOf(showTime));
        countDown = new CountDownComponent(countText, showTime, new CountDownComponent.OnFinishListener() {
            @Override
            public void onFinish() {
                // When the countdown ends, the main page shrinks away and the count/skip area is
                // hidden.
                startAnimation();
                countAndSkipContainer.setVisibility(View.GONE);
            }
        });

        // Skip hides the main container directly instead of calling closeMainPop, so mainClosed
        // stays false. The cancelled countdown never starts the animation, so the side page is not
        // shown through this path.
        countAndSkipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "close", false, false);
                mainContainer.setVisibility(View.GONE);
                countDown.cancelCountDown();
                trackEvent("manual_close", "1");
                presenter.onClose();
            }
        });

        mainContainer.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);

        presenter.onMainShowStart();
        mainPopShown = true;
        // Started last, after the presenter is notified and mainPopShown is set.
        countDown.startCountDown();
    }

    private void showSubPop() {
        // The close button hides only the side container; hiding it also stops the tick counting
        // in onVideoPositionChange.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subContainer.setVisibility(View.GONE);
                trackEvent("manual_close", "2");
                presenter.onClose();
            }
        });

        subCloseReady = true;
        // Shows the side page now if the main page is already closed; otherwise the animation's
        // end will show it.
        showSubPopIfReady();
    }

    private void reportLoadError(String pageType, int errorCode) {
        // Only the first failure from either page reaches the presenter; later ones are dropped.
        if(loadFailed) {
            return;
        }
        loadFailed = true;
        presenter.onLoadFailed(pageType, "202");
    }

    private void startAnimation() {
        GlobalInfoManager globalInfoManager = GlobalInfoManager.getInstance();
        // The pivot sits near the ad's bottom-right: screen width minus the anim_x offset, and pop
        // height minus the anim_y offset. The main container shrinks from full size to zero there
        // over 660 ms.
        float pivotX = globalInfoManager.getScreenWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.xadsdk_pop_ad_anim_x);
        float pivotY = popHeight - mContext.getResources().getDimensionPixelSize(R.dimen.xadsdk_pop_ad_anim_y);
        ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, pivotX, pivotY);
        animation.setDuration(660);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Starting the side load when the animation starts overlaps the page load with the
                // 660 ms shrink.
                loadSubWebView();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeMainPop(false);
                showSubPopIfReady();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Removes the main click listener so taps during the shrink don't report a click or close
        // the page a second time.
        mainWebView.setOnClickListener(null);
        mainContainer.startAnimation(animation);
    }

    private void trackEvent(String eventId, String source) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("source", source);
        AdActionReporter.reportBidAction(String.valueOf(2008), eventId, mBidInfo, args);
    }

    private void closeMainPop(boolean manual) {
        // Tracks auto_close with source "1" even when manual is true; only the non-manual path
        // also sends the play_end exposure.
        trackEvent("auto_close", "1");

        if(!manual) {
            AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "play_end", false, false);
        }
        // Setting mainClosed unblocks showSubPopIfReady.
        mainClosed = true;
        mainContainer.setVisibility(View.GONE);
        //主贴片页面关闭消失
        mainPopShown = false;
    }

    private void showSubPopIfReady() {
        // Called from both showSubPop and the animation's end, so whichever of the side load and
        // the main close happens last makes the side page visible.
        if (subCloseReady && mainClosed) {
            subContainer.setVisibility(View.VISIBLE);
            //侧贴片页面展示
            subPopShown = true;
        }
    }
}
