/*
 * Shows a web page card. renderModules sizes the web view from the screen width and the first
 * info's ratio, loads that info's url_path, and exposes a YoukuKidsBridge to the page's script.
 * The bridge's login, share and web-view requests reach the fragment's HolderCallBack only while
 * the loaded page's host matches url_path's host. A WebViewClient keeps all navigation inside the
 * view and toggles loadingView. notifyShareView lets the fragment call back into the page after a
 * share request.
 */
package com.dalroria.android.Feature.holder;

import com.dalroria.android.R;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.CustomUI.RoundedWebview;
import com.dalroria.android.Feature.YoukuKidsBridge;
import com.dalroria.android.Feature.netBean.FeatureResult;
import com.dalroria.android.Feature.ui.FeatureFragment;
import com.dalroria.android.Feature.utils.FeatureManager;

import java.text.DecimalFormat;
import java.util.List;

/**
 * ******************************************
 * 类描述: webview 视图
 */
public class FeatureH5Holder extends FeatureBaseHolder {

    @InjectView(R.id.h5WebView)
    public RoundedWebview h5WebView;

    private FeatureFragment.HolderCallBack holderCallBack;


    public FeatureH5Holder(View itemView, FeatureFragment.HolderCallBack holderCallBack) {
        super(itemView);
        this.holderCallBack = holderCallBack;
    }

    @InjectView(R.id.loadingView)
    public Loading loadingView;

    private YoukuKidsBridge bridge;

    /**
     * Host of the configured url_path. It is read again in bridge callbacks, which may run on a
     * different thread from the one that sets it, hence volatile.
     */
    private volatile String bridgeHost;

    /**
     * Host of the page now loading. It is set in onPageStarted and reset to null whenever a new
     * url_path is set up, so no bridge call passes until the new page has started.
     */
    private volatile String pageHost;

    /**
     * Copies both volatile fields into locals so each is read once. It is false when either host
     * is null, for example a URL without a host or before any page has started. Otherwise hosts
     * are compared ignoring case.
     */
    private boolean isBridgePage() {
        String host = pageHost;
        String expected = bridgeHost;
        return host != null && expected != null && host.equalsIgnoreCase(expected);
    }


    @Override
    protected void renderModules(FeatureResult.Result.Modules modules) {
        // With no infos the web view is neither resized nor loaded.
        if (modules == null || modules.infos == null
                || modules.infos.size() == 0) {
            return;
        } else {
            // Width is the screen's larger side minus 62dp on each side, and the default height
            // keeps a 1548:695 aspect. For example, a 1920px side at density 2 gives 1920 - 248 =
            // 1672 wide and 1672 * 695 / 1548 = 750 high.
            int maxSide = FeatureManager.getMaxScreenSide() - Util.dip2px(62.0F) * 2;
            int imgWidth = 1548;
            int imgHeight = 695;
            int webViewHeight = maxSide * imgHeight / imgWidth;
            double ratio = modules.infos.get(0).ratio;
            // A positive ratio is a height-per-width factor. DecimalFormat "0" rounds ratio *
            // width to a whole number, which then replaces the default only if it is taller. With
            // ratio 0.5 and width 1672 the height becomes 836; with ratio 0.3 it gives 502, so 750
            // stays.
            if (ratio > 0) {
                DecimalFormat decimalFormat = new DecimalFormat("0");
                String resultStr = decimalFormat.format(ratio * maxSide);
                int realHeight = Integer.parseInt(resultStr);
                if (realHeight > webViewHeight) {
                    webViewHeight = realHeight;
                }
            }
            // The cast assumes the web view's parent is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h5WebView.getLayoutParams();
            layoutParams.width = maxSide;
            layoutParams.height = webViewHeight;
            h5WebView.setLayoutParams(layoutParams);
            String url_path = modules.infos.get(0).url_path;
            // An empty url_path leaves the web view unloaded, with no bridge installed and
            // loadingView unchanged.
            if (!TextUtils.isEmpty(url_path)) {
                bridgeHost = Uri.parse(url_path).getHost();
                pageHost = null;
                // Each render builds a fresh bridge wired to callBackListener and exposes it to
                // page script under the name YoukuKidsBridge.
                bridge = new YoukuKidsBridge();
                bridge.setListener(callBackListener);
                h5WebView.addJavascriptInterface(bridge, "YoukuKidsBridge");
                h5WebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // The host is recorded before anything else, so bridge calls from the new
                        // page are checked against the page that is actually loading.
                        pageHost = url == null ? null : Uri.parse(url).getHost();
                        super.onPageStarted(view, url, favicon);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                });
                h5WebView.loadUrl(url_path);
            }
        }
    }

    /**
     * Each method forwards only when a HolderCallBack was given and isBridgePage holds. Otherwise
     * the request is silently dropped. The adapter position is passed along, and share and
     * web-view requests also pass this holder so the fragment can later call notifyShareView.
     */
    YoukuKidsBridge.CallBackListener callBackListener = new YoukuKidsBridge.CallBackListener() {
        @Override
        public void onLogin(String params) {
            if (holderCallBack != null && isBridgePage()) {
                holderCallBack.onLoginRequired(params, getAdapterPosition());
            }
        }

        @Override
        public void onShare(String params) {
            if (holderCallBack != null && isBridgePage()) {
                holderCallBack.onShareRequested(params, getAdapterPosition(), FeatureH5Holder.this);
            }
        }

        @Override
        public void onWebView(String params) {
            if (holderCallBack != null && isBridgePage()) {
                holderCallBack.onWebViewRequested(params, getAdapterPosition(), FeatureH5Holder.this);
            }
        }
    };


    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    /**
     * Runs the page's showShareViewCallback function in the loaded document; it does nothing if
     * the view was never injected.
     */
    public void notifyShareView() {
        if (h5WebView != null) {
            h5WebView.loadUrl("javascript:showShareViewCallback()");
        }
    }

}
