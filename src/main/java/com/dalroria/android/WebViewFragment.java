/*
 * Shows one web page in a WebView under a title bar with back, refresh and more buttons, taking
 * the URL and first title from the host activity's intent. loadData injects the views, copies
 * stored app cookies into the WebView cookie jar, configures the WebView and starts the load. The
 * WebView stays hidden until onPageFinished finds pageStarted still true; otherwise the error page
 * is shown. The url field follows the latest http(s) navigation and is what refresh, copyUrl and
 * openInSystemBrowser use. Cookies from matching hosts flow back into the app's cookie store, and
 * WebView pause, resume and destroy follow the fragment lifecycle.
 */
package com.dalroria.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.draralor.netBeanLoader.DalroRiaCookieStore;
import com.draralor.utils.Util;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.netBeans.LoginCheckBean;
import com.dalroria.android.Utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WebViewFragment extends DalroRiaBaseFragment implements WebViewPopManager.OnPopItemClickListener{

    @InjectView(R.id.webView)
    public WebView webView;
    @InjectView(R.id.webViewTitleBack)
    public ImageView webViewTitleBack;
    @InjectView(R.id.webViewTitle)
    public TextView webViewTitle;
    @InjectView(R.id.webViewTitleRel)
    public View webViewTitleRel;
    @InjectView(R.id.driver)
    public View webViewDriver;
    @InjectView(R.id.webViewRefresh)
    public ImageView webViewRefresh;
    @InjectView(R.id.webViewMore)
    public ImageView webViewMore;
    @InjectView(R.id.webViewErrorPage)
    public RelativeLayout webViewErrorPage;
    @InjectView(R.id.webViewRetry)
    public ImageView webViewRetry;

    private WebChromeClient webChromeClient;

    /**
     * Last http/https URL navigated to. It starts as the intent's url extra and is what refresh
     * reloads, copyUrl copies and openInSystemBrowser opens.
     */
    private String url;
    private String title;

    /**
     * Set by onPageStarted and cleared by main-frame errors; onPageFinished reads it to choose
     * between the page and the error page.
     */
    private boolean pageStarted;
    /**
     * When false, loadData paints the WebView and its parent a fixed colour and hides the divider,
     * so it must be set before loadData runs.
     */
    public boolean showDriver = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_layout;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void loadData() {
        // Every view field stays null until this injection runs; onViewCreated and the click
        // handlers read those fields.
        ButterKnife.inject(this, rootView);

        Intent intent = getActivity().getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");

        webViewTitle.setText(title);
        if (!showDriver) {
            webView.setBackgroundColor(Color.parseColor("#fff2d0"));
            ((View)webView.getParent()).setBackgroundColor(Color.parseColor("#fff2d0"));
            webViewDriver.setVisibility(View.GONE);
        }
        // With no url extra the activity is closed and none of the WebView setup below happens.
        if (TextUtils.isEmpty(url)){
            getActivity().finish();
        }else {
            // Cookies are copied before loadUrl so the first request already carries them.
            syncCookies(getContext(), url);
            WebSettings webSettings = webView.getSettings();
            // No-cache mode together with the disabled app cache sends every load, including
            // refresh, to the network.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //禁用缓存
            webSettings.setAppCacheEnabled(false);
            String userAgent = webView.getSettings().getUserAgentString();
            // The default agent string is kept and " Rong/2.0" is appended, leading space
            // included.
            userAgent = userAgent + " Rong/2.0";
            webSettings.setUserAgentString(userAgent);
            webSettings.setSupportZoom(false);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            // setMixedContentMode exists only from API 21; compatibility mode lets some http
            // content load inside https pages.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webChromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    // Custom (fullscreen) views are ignored
                }

                @Override
                public void onHideCustomView() {
                }

                // Returning null here, together with the empty custom-view callbacks, makes
                // fullscreen video requests do nothing.
                @Override
                public View getVideoLoadingProgressView() {
                    return null;
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    webViewTitle.setText(title);
                }
            };
            webView.setWebChromeClient(webChromeClient);
            hideAllLoading();

            // INVISIBLE keeps the WebView laid out while hidden; it and the error page stay hidden
            // until onPageFinished decides which to show.
            webView.setVisibility(View.INVISIBLE);
            webViewErrorPage.setVisibility(View.GONE);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    hideLoading2();
                    // Normal load: onPageStarted sets the flag and this branch shows the page.
                    // Failed main-frame load: started, then onReceivedError clears the flag, so
                    // the error page is shown instead.
                    if (pageStarted) {
                        webView.setVisibility(View.VISIBLE);
                        webViewErrorPage.setVisibility(View.GONE);
                    } else {
                        showFailedPage();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    pageStarted = true;
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Runs for every intercepted navigation, before the scheme check, so cookies
                    // set so far are captured whatever the target scheme.
                    saveCookiesFromUrl(url);
                    // The URL is recorded first, then returning false lets the WebView load
                    // http/https itself.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        WebViewFragment.this.url = url;
                        return false;
                    } else  if (url.startsWith("tmall://")) {
                        // This one custom scheme is swallowed: returning true loads nothing and
                        // the current page stays.
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }


                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Sub-resource failures, such as a missing image, are ignored; only a failed
                    // main document switches to the error page.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    pageStarted = false;
                    showFailedPage();
                }

                // The deprecated overload carries no frame information, so any error it reports
                // shows the error page and stops loading; a failure from stopLoading is ignored.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    pageStarted = false;
                    showFailedPage();
                    try {
                        webView.stopLoading();
                    } catch (Exception e) {
                    }
                }
            });
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
    }

    public void resumeWebView() {
        // webView is null until loadData injects it, so both lifecycle helpers check first.
        if (webView != null) {
            webView.onResume();
        }
    }

    public void pauseWebView() {
        if (webView != null) {
            // Reflection failures are only logged, and the direct onPause call below still runs.
            try {
                webView.getClass().getMethod("onPause").invoke(webView,(Object[])null);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            webView.onPause();
        }
    }

    @Override
    public void showFailedPage() {
        webView.setVisibility(View.INVISIBLE);
        webViewErrorPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWebView();
        // The login state is re-checked each time the fragment pauses, after the WebView itself
        // has been paused.
        UserUtil.getInstance().checkLoginState(DalroRiaApplication.mApp);
    }

    @OnClick(R.id.webViewRetry)
    public void retry(){
        // Hides the error page; refresh then hides the WebView again and loads the recorded url.
        webViewErrorPage.setVisibility(View.GONE);
        webView.setVisibility(View.INVISIBLE);
        refresh();
    }

    @OnClick(R.id.webViewRefresh)
    public void refresh(){
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        webViewErrorPage.setVisibility(View.GONE);
        webView.setVisibility(View.INVISIBLE);
        hideAllLoading();
        // Uses loadUrl with the recorded url, unlike onRetry2, which calls reload() on the
        // WebView's current page.
        webView.loadUrl(url);
    }

    @OnClick(R.id.webViewTitleBack)
    public void back(){
        // getActivity() is null once the fragment is detached, and then the tap does nothing.
        if (getActivity() != null) {
            DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
            pauseWebView();
            getActivity().finish();
        }
    }

    @OnClick(R.id.webViewMore)
    public void more(){
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        // A new manager is built on each tap, so togglePopup always finds its window hidden and
        // shows it. The listener is set after showing, which still comes before any item can be
        // tapped.
        WebViewPopManager pop = WebViewPopManager.create(getActivity());
        pop.togglePopup(webViewMore);
        pop.setOnPopItemClickListener(this);
    }

    @Override
    public void onRetry2() {
        webView.reload();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void copyUrl() {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        // Does nothing when no url was recorded.
        if (!TextUtils.isEmpty(url)){
            Util.copyToClipboard(url);
        }
    }

    @Override
    public void openInSystemBrowser(Activity activity) {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        if (!TextUtils.isEmpty(url)){
            Utils.openInBrowser(activity, url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout.LayoutParams titleBackLp = (RelativeLayout.LayoutParams)webViewTitleBack.getLayoutParams();
        RelativeLayout.LayoutParams titleTxtLp = (RelativeLayout.LayoutParams)webViewTitle.getLayoutParams();
        RelativeLayout.LayoutParams refreshLp = (RelativeLayout.LayoutParams)webViewRefresh.getLayoutParams();
        RelativeLayout.LayoutParams moreLp = (RelativeLayout.LayoutParams)webViewMore.getLayoutParams();
        // Margins are chosen once, from the orientation at view creation. In portrait they are 15
        // dp left of back, 12 dp on each side of the title and 20 dp right of refresh and more.
        // Landscape uses 23 dp, 23/30 dp and 30 dp.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleBackLp.setMargins(Util.dpToPx(15.0F), 0, 0, 0);
            titleTxtLp.setMargins(Util.dpToPx(12.0F), 0, Util.dpToPx(12.0F), 0);
            refreshLp.setMargins(0, 0, Util.dpToPx(20.0F), 0);
            moreLp.setMargins(0, 0, Util.dpToPx(20.0F), 0);
        }else {
            titleBackLp.setMargins(Util.dpToPx(23.0F), 0, 0, 0);
            titleTxtLp.setMargins(Util.dpToPx(23.0F), 0, Util.dpToPx(30.0F), 0);
            refreshLp.setMargins(0, 0, Util.dpToPx(30.0F), 0);
            moreLp.setMargins(0, 0, Util.dpToPx(30.0F), 0);
        }
    }

    /**
     * Rebuilds the WebView cookie jar for url. All existing WebView cookies are removed, then each
     * cookie from the app's store whose domain matches the URL's host is written back.
     */
    public void syncCookies(Context context, String url) {
        try {
            //创建一个 CookieSyncManager 的实例
            CookieSyncManager.createInstance(context);
            //使用 CookieManager 类同步 cookies
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clearing comes before the copy, so if the store lookup throws, the page loads with
            // no cookies at all.
            cookieManager.removeAllCookie(); // 删除所有 cookie

            DalroRiaCookieStore cookieStore = new DalroRiaCookieStore(getContext(), new LoginCheckBean());
            List<HttpCookie> cookies = cookieStore.getCookies();
            String host = Uri.parse(url).getHost();
            // A URL without a host, or an empty store, leaves the jar empty.
            if (host != null && cookies != null && cookies.size() > 0) {
                for (HttpCookie cookie : cookies) {
                    if (!HttpCookie.domainMatches(cookie.getDomain(), host)) {
                        continue;
                    }
                    // Each cookie becomes a Set-Cookie style string carrying its domain and path,
                    // keyed by the page URL.
                    cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain() + "; path=" + cookie.getPath());
                }
            }
            //使用 CookieSyncManager.sync 函数同步内存和持久存储。
            CookieSyncManager.getInstance().sync();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies WebView cookies back into the app's store. It acts only for hosts containing the
     * fixed suffix, and only when both named cookies appear in the cookie string for that URL.
     */
    private void saveCookiesFromUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host != null && host.contains(".videosite.example")) {
            CookieManager manager = CookieManager.getInstance();
            String cookieStr = manager.getCookie(url);
            if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains("P_sck") && cookieStr.contains("P_pck_rm")) {
                try {
                    DalroRiaCookieStore cookieStore = new DalroRiaCookieStore(getSafeContext(), new LoginCheckBean());
                    // Every parsed cookie is stored under this one fixed URI, whichever matching
                    // host set it.
                    URI uri = new URI("https://account.videosite.example");
                    List<HttpCookie> cookies = new ArrayList<>();
                    try {
                        // getCookie joins name=value pairs with semicolons, so "a=1; b=2" splits
                        // into "a=1" and " b=2", and the first cookie parsed from each piece is
                        // kept.
                        String[] cookieParts = cookieStr.split(";");
                        for (String s : cookieParts) {
                            cookies.add(HttpCookie.parse(s).get(0));
                        }
                    } catch (IllegalArgumentException e) {
                        // One unparsable piece discards the whole batch, so nothing is stored, but
                        // checkLoginState below still runs.
                        cookies = Collections.emptyList();
                    }
                    for (HttpCookie cookie : cookies) {
                        cookieStore.add(uri, cookie);
                    }
                    UserUtil.getInstance().checkLoginState(DalroRiaApplication.mApp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
