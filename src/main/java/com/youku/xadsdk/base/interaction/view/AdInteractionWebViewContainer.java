/*
 * Wraps an AdInteractiveWebView with a loading/error overlay and a reload button, and tracks the
 * page's load state as LOAD_STATE_ERROR, LOADING or FINISHED. loadUrl chooses whether the overlay
 * is used. It then wraps the caller's IWebViewCallback so each page event updates mLoadState and
 * the overlay around notifying the caller. Touches reach the page only after
 * setWebClickEnable(true), and destroy tears down the web view and all child views.
 */
package com.youku.xadsdk.base.interaction.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.widget.Loading;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.ui.webview.IWebViewCallback;
import com.youku.xadsdk.ui.webview.WebViewConfig;
import com.dalroria.android.R;

public class AdInteractionWebViewContainer extends RelativeLayout {
    private static final String TAG = "AdInteractionWebViewContainer";
    public static final int LOAD_STATE_ERROR = -1;
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_FINISHED = 1;

    private AdInteractiveWebView mFloatWebView = null;
    private boolean mWebClickEnabled = false;
    /**
     * Set on each loadUrl call and read later by the page callbacks, so the newest call decides
     * whether page events touch the overlay.
     */
    private boolean mShowLoading;
    private FrameLayout mLoadingBgLayout;
    private Loading mLoadingView;
    private TextView mLoadingTextView;
    private TextView mReloadBtn;
    /**
     * Starts as LOADING before any load is requested.
     */
    private int mLoadState = LOAD_STATE_LOADING;

    public AdInteractionWebViewContainer(Context context) {
        this(context, null);
    }

    public AdInteractionWebViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Everything sits in one try block, so a failure part-way leaves later fields null; that is
     * why each helper checks its views for null.
     */
    private void init() {
        try {
            AdUtils2.registerPlugin();
            mFloatWebView = new AdInteractiveWebView(getContext());
            mFloatWebView.config(new WebViewConfig().setScrollEnabled(false));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            mFloatWebView.setLayoutParams(layoutParams);
            // The overlay is added after the web view so it draws on top of it.
            addView(mFloatWebView);

            // Inflated without a parent, so its size comes from the explicit MATCH_PARENT
            // arguments below, not from the layout file.
            View loadingLayout = LayoutInflater.from(getContext()).inflate(R.layout.xadsdk_trade_right_side_bg_layout, null);
            mLoadingBgLayout = loadingLayout.findViewById(R.id.xadsdk_trade_right_side_bg);
            addView(mLoadingBgLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            mLoadingView = mLoadingBgLayout.findViewById(R.id.xadsdk_trade_right_side_loading);
            mLoadingTextView = mLoadingBgLayout.findViewById(R.id.xadsdk_trade_right_side_loading_txt);
            mReloadBtn = mLoadingBgLayout.findViewById(R.id.xadsdk_trade_right_side_reload_bt);
            mReloadBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While clicks are disabled (the default), the container intercepts every touch, so the
        // web view never receives it. Once clicks are enabled, it falls back to the normal
        // RelativeLayout behaviour.
        return !mWebClickEnabled || super.onInterceptTouchEvent(event);
    }

    public void setWebClickEnable(boolean clickEnabled) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setWebClickEnable: clickEnabled = " + clickEnabled);
        }
        mWebClickEnabled = clickEnabled;
    }

    public void setWebViewInterceptParentEvent(boolean interceptParentTouchEvent){
        if(mFloatWebView != null){
            mFloatWebView.setInterceptParentEvent(interceptParentTouchEvent);
        }
    }

    public void setDisableDefaultErrorPage(){
        if(mFloatWebView != null){
            mFloatWebView.setDisableErrorPage();
        }
    }

    /**
     * With isLoading true, the default error page is turned off, the container is made visible and
     * the overlay is shown, so a failure shows the overlay's error tip and reload button instead.
     * An empty url or a missing web view reports error code 3 to the caller right away, without
     * touching the overlay.
     */
    public void loadUrl(final String url, @NonNull final IWebViewCallback callback, final boolean isLoading) {
        mShowLoading = isLoading;
        if (mFloatWebView != null && !TextUtils.isEmpty(url)) {
            if (isLoading) {
                setDisableDefaultErrorPage();
                setVisibility(VISIBLE);
                showLoading();
            }
            mFloatWebView.loadUrl(url, new IWebViewCallback() {
                @Override
                public void onPageFinished(String url, long loadTime) {
                    if (DebugConfig.debugLog) {
                        LogUtils.d(TAG, "onPageFinished url = " + url);
                    }
                    // A finished page also makes the web view itself visible; the overlay is
                    // hidden only when this load asked for it.
                    mLoadState = LOAD_STATE_FINISHED;
                    //页面加载结束
                    if (mFloatWebView != null) {
                        mFloatWebView.setVisibility(VISIBLE);
                    }
                    if (mShowLoading) {
                        closeLoading();
                    }
                    callback.onPageFinished(url, loadTime);
                }

                @Override
                public void onLoadError(String url, int errorCode) {
                    // The caller hears of the error before the error tip is shown.
                    mLoadState = LOAD_STATE_ERROR;
                    //加载出错
                    callback.onLoadError(url, errorCode);

                    if (mShowLoading) {
                        showErrorTip();
                    }
                }

                @Override
                public boolean onUrlLoading(String url) {
                    // Each navigation puts the state back to LOADING; the caller's return value is
                    // passed straight back to the web view.
                    mLoadState = LOAD_STATE_LOADING;
                    return callback.onUrlLoading(url);
                }
            }, true);
        } else {
            //webview不可用或url地址为空 直接回调加载失败
            mLoadState = LOAD_STATE_ERROR;
            callback.onLoadError(url, 3);
        }
    }

    /**
     * Shows the loading overlay whether or not the last loadUrl asked for it; the wrapped
     * callbacks then close it only if mShowLoading is set.
     */
    public void reload() {
        LogUtils.d(TAG, "reload:");
        if (mFloatWebView != null) {
            mFloatWebView.reload();
        }
        showLoading();
    }

    public int getLoadState() {
        return mLoadState;
    }

    private void showLoading() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "showLoading:");
        }
        if (mLoadingBgLayout != null) {
            mLoadingBgLayout.setVisibility(VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(VISIBLE);
        }
        if (mLoadingTextView != null) {
            mLoadingTextView.setText(getContext().getResources().getString(R.string.xadsdk_trade_side_loading_tip));
            mLoadingTextView.setVisibility(VISIBLE);
        }
        if (mReloadBtn != null) {
            mReloadBtn.setVisibility(GONE);
        }
    }

    /**
     * Leaves the background layer visible, as showLoading set it, and swaps the spinner for the
     * error text and the reload button.
     */
    private void showErrorTip() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "showErrorTip:");
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mLoadingTextView != null) {
            mLoadingTextView.setText(getContext().getResources().getString(R.string.xadsdk_trade_side_load_error));
            mLoadingTextView.setVisibility(VISIBLE);
        }
        if (mReloadBtn != null) {
            mReloadBtn.setVisibility(VISIBLE);
        }
    }

    private void closeLoading() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "closeLoading:");
        }
        if (mLoadingBgLayout != null) {
            mLoadingBgLayout.setVisibility(GONE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mLoadingTextView != null) {
            mLoadingTextView.setVisibility(GONE);
        }
        if (mReloadBtn != null) {
            mReloadBtn.setVisibility(GONE);
        }
    }

    /**
     * Passes this container to the web view so the refresh and touch settings of the ancestors are
     * reset; afterwards the web view is null, so repeated calls do nothing.
     */
    public void destroy() {
        if (mFloatWebView != null) {
            mFloatWebView.destroy(this);
            mFloatWebView = null;
            removeAllViews();
        }
    }
}
