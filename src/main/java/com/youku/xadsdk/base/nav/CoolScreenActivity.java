/*
 * Shows an ad landing URL from the intent in a full-screen WebView. onCreate reads the URL,
 * fetches the matching bid from AdClickProcessor and loads the page. The web view client then
 * decides for each navigation whether to hand the URL off, and records the first user-driven hop
 * once. Lifecycle callbacks pause and resume the page and call its JavaScript hooks. Load errors
 * are traced with the ie extra.
 */
package com.youku.xadsdk.base.nav;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.click.AdClickProcessor;
import com.alimm.xadsdk.click.utils.AdClickUtAnalytics;
import com.alimm.xadsdk.click.utils.AdWebNavHelper;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.xadsdk.base.ut.UtTracker;
import com.youku.xadsdk.base.util2.ShareUtils;
import com.dalroria.android.R;

public class CoolScreenActivity extends Activity {

    private static final String TAG = "CoolScreenActivity";
    private WVWebView mWebView;
    private View mLoadingView;
    private String mUrl;
    private String mTitle = "";
    private ViewGroup titleBar;
    /**
     * The ad ie extra from the intent, never null after onCreate; it is sent with the error trace.
     */
    private String adIe;

    /**
     * Wall-clock time set when loading begins; it is passed to AdWebNavHelper.isUserHit on every
     * navigation.
     */
    protected long startTime;
    /**
     * Limits second-hop recording to one per activity instance.
     */
    private boolean hasRecordedSecondHop = false;
    private BidInfo mBidInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() == null) {
            LogUtils.d(TAG, "onCreate: finish because intent is null.");
            finish();
            return;
        }

        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.xadsdk_mywebview);
        mUrl = getIntent().getStringExtra("url");
        // Fetches the bid stored under this URL through removeAdvInfoByUrl. It may be null and is
        // passed on to the helpers as it is.
        mBidInfo = AdClickProcessor.getInstance().removeAdvInfoByUrl(mUrl);
        adIe = getIntent().getStringExtra("ie");
        if (adIe == null) {
            adIe = "";
        }
        LogUtils.d(TAG, "onCreate: mUrl = " + mUrl + ", mAdIe = " + adIe);
        // An empty URL closes the page before any view setup, so initView can rely on mUrl.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        mLoadingView = findViewById(R.id.yk_ad_loading);
        titleBar = findViewById(R.id.webview_title_bar);
        titleBar.setVisibility(View.VISIBLE);
        mWebView = findViewById(R.id.webView);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mWebView.setWebViewClient(new MyWebViewClient(this));
        mWebView.setWebChromeClient(new MyWebChromeClient());

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptEnabled(true);

        mWebView.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
        mWebView.loadUrl(mUrl);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d(TAG, "onClick: go back.");
                // The back button walks the page history first and closes the activity only when
                // there is none, the same as onBackPressed.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    CoolScreenActivity.this.finish();
                }
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d(TAG, "onClick: share url = " + mUrl);
                // Shares the landing URL, not the page currently shown, together with the last
                // non-empty page title.
                ShareUtils.shareLink(CoolScreenActivity.this, mUrl, mTitle);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
            // Calls the page's onActive hook after timers resume; onPause calls onSuspend after
            // pausing. pauseTimers applies to all WebViews in the process.
            mWebView.loadUrl("javascript:" + "onActive()");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
            mWebView.loadUrl("javascript:" + "onSuspend()");
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed and set to null, so later client callbacks that check mWebView
        // skip their work.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public class MyWebViewClient extends WVWebViewClient {

        public MyWebViewClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A navigation counts as user-driven only when a hit-test result exists and
            // AdWebNavHelper accepts its type against startTime.
            boolean isUserHit = view.getHitTestResult() != null
                    && AdWebNavHelper.isUserHit(view.getHitTestResult().getType(), startTime);
            boolean shouldStartActivity = AdWebNavHelper.startActivityIfNeeded(view.getContext(), url, isUserHit, mBidInfo, null);

            // The URL is kept out of this WebView when any one of three checks claims it: an
            // activity was started, the WindVane client handles it, or the config filter passes it
            // for this bid and landing URL.
            boolean shouldOverrideUrlLoading = shouldStartActivity || super.shouldOverrideUrlLoading(view, url)
                    || AdConfigManager.getInstance().passesFilter(mBidInfo, url, mUrl);
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "shouldOverrideUrlLoading: url = " + url + ", shouldOver = " + shouldOverrideUrlLoading + ", isUserHit = "
                        + isUserHit + ", shouldStartActivity = " + shouldStartActivity);
            }
            // Only the first user-hit navigation is recorded, whether or not it was overridden.
            if (!hasRecordedSecondHop && isUserHit) {
                AdClickUtAnalytics.recordWebSecondHop(mBidInfo, url, "");
                hasRecordedSecondHop = true;
            }
            return shouldOverrideUrlLoading;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);

                // Starts every video element on the page, then calls the page's onEnterPage hook.
                mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                mWebView.loadUrl("javascript:" + "onEnterPage()");
            }
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Hides the loader as soon as the page first becomes visible, which can be before
            // onPageFinished.
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Each load error, including errors on subresources, sends an xad_jump trace with code
            // 9997 and the ad ie.
            UtTracker.getInstance().sendTraceWithoutExtras("xad_jump", "9997", adIe);
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    }

    public class MyWebChromeClient extends WVWebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so sharing keeps the last useful title; mTitle starts as
            // an empty string.
            if (!TextUtils.isEmpty(title)) {
                mTitle = title;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
