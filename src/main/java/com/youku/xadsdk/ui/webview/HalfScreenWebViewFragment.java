/*
 * Shows an ad landing page in a half-screen fragment with a title bar and a close button. The
 * expected order is init with the bid and callback, then loadUrl, then onCreateView. loadUrl picks
 * a web view container by landing type and starts loading before any view exists. onCreateView
 * moves that container into the layout, refreshes it for configured URL keys and sets up
 * first-touch handling. A LandingPageUtHelper collects timestamps at construction, view creation,
 * resume and destroy, and records them when the fragment is destroyed.
 */
package com.youku.xadsdk.ui.webview;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.click.interfaces.IAdWebLoadStateCallback;
import com.alimm.xadsdk.click.interfaces.IAdWebViewContainer;
import com.alimm.xadsdk.click.utils.LandingPageUtHelper;
import com.alimm.xadsdk.click.view.AdSystemWebViewContainer;
import com.alimm.xadsdk.click.view.AdWVUCWebViewContainer;
import com.alimm.xadsdk.click.view.AdWVWebViewContainer;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.nav.AdSchemeConfig;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.PreConfig;
import com.dalroria.android.R;

import java.util.List;

/**
 * 半屏的落地页
 */
public class HalfScreenWebViewFragment extends Fragment {
    private static final String TAG = "HalfScreenWebViewContainer";

    private BidInfo mBidInfo;
    private IHalfScreenWebViewCallback mCallback;
    private IAdWebViewContainer mWebViewContainer;
    /**
     * mIsLoadFinished is set by mWebViewCallback, mIsShown when onCreateView attaches a container,
     * and mIsTouched on the first touch; none of them is reset in this class.
     */
    private boolean mIsLoadFinished, mIsShown, mIsTouched;
    /**
     * URL from the last loadUrl, matched by needRefresh when the view is created.
     */
    private String mUrl;
    private FrameLayout mTitleLayout;

    public void init(@NonNull BidInfo bidInfo, @NonNull IHalfScreenWebViewCallback callback) {
        mBidInfo = bidInfo;
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DebugConfig.DEBUG_LOG) {
            LogUtils.d(TAG, "onCreateView: context = " + getContext());
        }
        View root = inflater.inflate(R.layout.xadsdk_half_screen_container_layout, container, false);
        FrameLayout webViewFrame = root.findViewById(R.id.xadsdk_half_screen_webview_frame);
        // 记录内容视图创建的毫秒时间戳
        if (mLandingPageUtHelper != null) {
            mLandingPageUtHelper.setContentViewTime(System.currentTimeMillis());
        }
        // The container is created only in loadUrl; without it there is no page to show, so the
        // owner is told to close.
        if (mWebViewContainer != null) {
            mIsShown = true;
            // A View can have only one parent, so when the view is created again the container is
            // first pulled from its old frame; removeAllViews also clears any other children of
            // that parent.
            if (mWebViewContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebViewContainer.getParent()).removeAllViews();
            }
            if (mWebViewContainer instanceof View) {
                webViewFrame.addView((View) mWebViewContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            View innerWebView = mWebViewContainer.getInnerWebView();
            // A page already loaded in advance is reloaded when its URL matches a configured key;
            // each container type uses its own refresh call.
            if (needRefresh(mUrl)) {
                if (innerWebView instanceof WVUCWebView) {
                    ((WVUCWebView) innerWebView).refresh();
                } else if (innerWebView instanceof WVWebView) {
                    ((WVWebView) innerWebView).refresh();
                } else if (innerWebView instanceof WebView) {
                    ((WebView) innerWebView).reload();
                }
            }
            // The listener is set only until the first touch, so the two calls below run once per
            // fragment; returning false leaves the touch to the web view.
            if (!mIsTouched && innerWebView != null) {
                innerWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        LogUtils.d(TAG, "onTouch mIsTouched = " + mIsTouched);
                        mIsTouched = true;
                        AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "ext_click", true, false);
                        AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "click", false, false);
                        innerWebView.setOnTouchListener(null);
                        return false;
                    }
                });
            }
            // Runs each time the view is created with a container, not only the first time.
            AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "ext_imp", true, false);
        } else {
            if (mCallback != null) {
                mCallback.onClose();
            }
        }
        //设置标题
        String title = "";
        // The title stays empty when the bid or its creative info is missing.
        if (mBidInfo != null && mBidInfo.getCreativeInfo() != null) {
            title = mBidInfo.getCreativeInfo().getTitle();
        }
        mTitleLayout = root.findViewById(R.id.xadsdk_half_screen_title_layout);
        TextView titleTxt = root.findViewById(R.id.xadsdk_half_screen_title_txt);
        titleTxt.setText(title);
        //title栏的关闭按钮
        ImageView closeBtn = root.findViewById(R.id.xadsdk_half_screen_webview_close_img);
        // Closing is left to the callback; the fragment does not remove itself.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdSdkManager.getInstance().getExposeManager().a(mBidInfo, "ext_close", true, false);
                mCallback.onClose();
            }
        });
        return root;
    }

    public void loadUrl(@NonNull Context context, @NonNull String url) {
        if (DebugConfig.DEBUG_LOG) {
            LogUtils.d(TAG, "loadUrl: context = " + context + ", url = " + url);
        }
        mUrl = url;
        // Landing type 2 selects AdWVWebViewContainer, 3 selects AdSystemWebViewContainer, and any
        // other value selects AdWVUCWebViewContainer; each call builds a new container and
        // replaces the reference.
        switch (com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getFallbackConfig().getLandingType(url)) {
            // WindVane 内核
            case 2:
                AdMonitorTracker.forAdType(7).debug("op_jumpEnd", "url = " + url + ", 使用AdWVWebViewContainer加载");
                mWebViewContainer = new AdWVWebViewContainer(context, true);
                break;
            // 系统内核
            case 3:
                AdMonitorTracker.forAdType(7).debug("op_jumpEnd", "url = " + url + ", 使用AdSystemWebViewContainer内核加载");
                mWebViewContainer = new AdSystemWebViewContainer(context, true);
                break;
            default:
                AdMonitorTracker.forAdType(7).debug("op_jumpEnd", "url = " + url + ", 使用AdWVUCWebViewContainer内核加载");
                mWebViewContainer = new AdWVUCWebViewContainer(context, true);
                break;
        }
        // Only web-click support is enabled on the scheme config; direct and web-auto support are
        // off.
        AdSchemeConfig config = new AdSchemeConfig();
        config.setDirectSupport(false);
        config.setWebAutoSupport(false);
        config.setWebClickSupport(true);
        mWebViewContainer.setSchemeConfig(config);
        mWebViewContainer.setLoadCallback(mWebViewCallback);
        // Loading starts here, before onCreateView, so the page can be ready by the time the
        // fragment is shown.
        mWebViewContainer.loadUrl(url, mLandingPageUtHelper, false);
    }

    public void refresh() {
        if (mWebViewContainer != null) {
            mWebViewContainer.refresh();
        }
    }

    /**
     * Only marks the load as finished; errors are ignored, and onUrlLoading returning false never
     * consumes a navigation.
     */
    IAdWebLoadStateCallback mWebViewCallback = new IAdWebLoadStateCallback() {
        @Override
        public void onPageFinished(String url, long loadTime) {
            mIsLoadFinished = true;
        }

        @Override
        public void onLoadError(String url, int errorCode) {
        }

        @Override
        public boolean onUrlLoading(String url) {
            return false;
        }
    };

    public boolean isLoadFinished() {
        return mIsLoadFinished;
    }

    public boolean isShown() {
        return mIsShown;
    }

    public boolean isTouched() {
        return mIsTouched;
    }

    /**
     * Tears down the web view container when the owner calls it; onDestroy here only records
     * timing.
     */
    public void destroy() {
        if (mWebViewContainer != null) {
            mWebViewContainer.destroy();
        }
    }

    //返回指定域名的内容是否需要刷新
    private boolean needRefresh(String url) {
        // Plain substring match against each configured key: with the key shop, a URL whose path
        // is /shop/1 matches. An empty URL, a missing pre-config or an empty key list gives false.
        PreConfig preConfig = AdConfigManager.getInstance().getOrangeConfig().getPreConfig();
        if (preConfig != null) {
            List<String> refreshList = preConfig.getRefreshKeyList();
            if (refreshList != null && !refreshList.isEmpty()) {
                for (String refresh : refreshList) {
                    if (!TextUtils.isEmpty(url) && url.contains(refresh)) {
                        if (DebugConfig.DEBUG_LOG) {
                            LogUtils.d(TAG, "refresh: domain = " + refresh);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //隐藏webview的title部分
    public void hideTitle() {
        // Has an effect only after onCreateView has found the title layout.
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Initialized before the constructor body runs, so the constructor can record the click time
     * on it.
     */
    protected LandingPageUtHelper mLandingPageUtHelper = new LandingPageUtHelper();


    /**
     * The user click time is the moment this object is constructed, not the moment it is shown.
     */
    public HalfScreenWebViewFragment(){
        // 记录用户点击时间
        mLandingPageUtHelper.setUserClickTime(System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 记录 onResume 的毫秒时间戳
        if (mLandingPageUtHelper != null) {
            mLandingPageUtHelper.setResumeTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLandingPageUtHelper != null) {
            mLandingPageUtHelper.setDestroyTime(System.currentTimeMillis());
            // Runs after the destroy time is set, so the record includes every timestamp gathered.
            mLandingPageUtHelper.recordLandingPageDestroy(mBidInfo, "2");
        }
    }
}
