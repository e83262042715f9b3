/*
 * Hosts a web page in a child fragment and routes its navigations, share data and lifecycle. The
 * WebPageParams given to setWebUriInfo before attach decide title-bar visibility, the starting URL
 * and the title. initView sets up the web view's settings and user agent, registers the bridge
 * plugins, installs a chrome client and a view client, and then loads the URL. The view client
 * keeps http pages in this view, hands chosen URL kinds to other apps or in-app routes, and
 * records load failures in mIsLoadSuccess, which decides the page-frame state once a page
 * finishes. JSON passed to onDataLoaded becomes the share info that more() uses to build the
 * SharePopDialog, and the lifecycle hooks pass resume, pause and destroy on to the web view. Every
 * method first asks AndroidInstantRuntime.support about its string key and, when that succeeds,
 * sends the call to ipc$dispatch instead of running its body.
 */
package com.dalroria.android.webview.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.m;
import android.taobao.windvane.extra.uc.n;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.share.WebImagePath;
import com.yc.sdk.business.share.WebShareInfo;
import com.yc.sdk.module.IToast;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.TitleBar;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.dalroria.android.SoundPlayer;
import com.dalroria.android.share.SharePopDialog;
import com.dalroria.android.webview.wvplugin.ChildBaseWindvane;
import com.dalroria.android.webview.wvplugin.DevelopTool;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends ChildBaseFragment implements View.OnClickListener, WebViewMoreDialog.OnPopItemClickListener, ChildBaseWindvane.IWVCallback {
    /**
     * Read at the top of every method; when support accepts it for the method's key, the body is
     * skipped and the call goes to ipc$dispatch, with the receiver first in the argument array
     * (the static copy passes only its text).
     */
    private static transient IpChange $ipChange;
    public static final String EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION";

    /**
     * Bound in initView from R.id.webView and set to null in onDestroy after coreDestroy; canBack,
     * webViewOnResume and webViewOnPause test it for null before use.
     */
    public WVUCWebView webView;

    private static final String TAG = "WebViewFragment";
    /**
     * At most one chooser callback is kept: a new chooser request first answers the old one with
     * null, and onActivityResult delivers the result and then clears the field.
     */
    private ValueCallback<Uri[]> mWebViewFilePathCallback;    // file选择回调
    private String mCameraPhotoPath; //拍照后图片路径
    public final static int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Starts as the params URL and changes when an http URL is allowed to load in place or an
     * unwrapped url parameter is loaded; copyLink, goInBrowser and getUrl all read this current
     * value.
     */
    private String mUrl;
    private String title;
    private m webChromeClient;
    /**
     * Set true at each page start and cleared by a main-frame error or by the older error
     * callback; onPageFinished reads it to choose the frame state.
     */
    private boolean mIsLoadSuccess;
    /**
     * Stays null while the title bar is hidden, because onInitTitleBar returns before assigning
     * it.
     */
    private WebTitleBar webTitleBar;
    private WebPageParams webUriInfo;
    /**
     * Null until onDataLoaded parses share JSON; more() does nothing while it is null.
     */
    private WebShareInfo webShareInfo;
    /**
     * Built once, on the first more() call that has share info, from the webShareInfo present
     * then; later calls reuse it without calling setWebInfo again.
     */
    private SharePopDialog mDialog;
    /**
     * True by default, so onInitTitleBar installs the title-bar listeners unless initView has
     * already cleared it; initView recomputes it from the params.
     */
    public boolean showTitleBar = true;

    /**
     * webUriInfo must be supplied through setWebUriInfo before attach; without it the hosting
     * activity finishes. isForceHideTitleBar overrides isShowTitleBar. A WebTitleBar is always
     * installed, so onInitTitleBar can cast to it.
     */
    @Override
    public void onAttach(Context context) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14172")) {
            super.onAttach(context);
            if (webUriInfo == null) {
                finishPage();
                return;
            }
            pageFrame.enableTitleBar(webUriInfo.isShowTitleBar());
            if (webUriInfo.isForceHideTitleBar()) {
                pageFrame.enableTitleBar(false);
            }
            pageFrame.setBaseTitleBar(new WebTitleBar(context));
        } else {
            change.ipc$dispatch("14172", new Object[]{this, context});
        }
    }

    /**
     * Must run before the fragment attaches, since onAttach and initView finish the hosting
     * activity when webUriInfo is still null; passing null has that same effect.
     */
    public void setWebUriInfo(WebPageParams webPageParams){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14230")) {
            change.ipc$dispatch("14230", new Object[]{this, webPageParams});
            return;
        }
        webUriInfo = webPageParams;
    }

    @Override
    public void onInitStateView(PageStateView stateView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14220")) {
            change.ipc$dispatch("14220", new Object[]{this, stateView});
            return;
        }
        // The fragment is the retry listener, so the abnormal view's retry button reaches onClick,
        // which sends R.id.child_retry_btn to retryClick and so to refresh.
        stateView.getAbnormalView().setRetryListener(this);
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14222")) {
            change.ipc$dispatch("14222", new Object[]{this, titleBar});
            return;
        }
        super.onInitTitleBar(titleBar);
        // Returns before the cast when the title bar is hidden, leaving webTitleBar null; initView
        // null-checks it before setting the title.
        if (!showTitleBar)
            return;
        webTitleBar = (WebTitleBar) titleBar;
        webTitleBar.setBackVisible(true);
        // Back, more and fresh buttons all report to onClick, which tells them apart by view id.
        webTitleBar.setBackClickListener(this);
        webTitleBar.setMoreClickListener(this);
        webTitleBar.setFreshClickListener(this);
    }

    @Override
    public void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14163")) {
            change.ipc$dispatch("14163", new Object[]{this});
            return;
        }
        webView = (WVUCWebView) findById(R.id.webView);
        if (webUriInfo == null) {
            finishPage();
            return;
        }
        mUrl = webUriInfo.getUrl();
        title = webUriInfo.getTitle();
        // Same rule as onAttach: isForceHideTitleBar overrides isShowTitleBar.
        showTitleBar = webUriInfo.isShowTitleBar();
        if(webUriInfo.isForceHideTitleBar()){
            showTitleBar=false;
        }
        // The white backgrounds on the web view and its parent are applied only with a visible
        // title bar; with the bar hidden, both keep the layout's backgrounds.
        if (showTitleBar) {
            if (null != webTitleBar) {
                webTitleBar.setTitle(title);
            }
            webView.setBackgroundColor(Color.parseColor("#ffffff"));
            ((View) webView.getParent()).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // An empty URL finishes the activity before any plugin is registered or any setting is
        // changed.
        if (TextUtils.isEmpty(mUrl)) {
            finishPage();
        } else {
            // The bridge plugin gets this fragment as its parameter, and onDestroy unregisters it
            // by the same name.
            WVPluginManager.registerPluginwithParam("__ykc_jsBridge", ChildBaseWindvane.class, this);
            WVPluginManager.registerPlugin("WVDevelopTool", DevelopTool.class);
            WebSettings webSettings = webView.getSettings();
            // 不使用缓存
            webSettings.setCacheMode(2);
            webSettings.setAppCacheEnabled(false);
            //设置UserAgent
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(" ")
                    .append(com.yc.sdk.base.AppInfo2.getUserAgent())
                    .append(" ")
                    .append("Rong/2.0");
            final String ua = webSettings.getUserAgentString();
            webSettings.setUserAgentString(ua + sBuilder.toString());
            webSettings.setSupportZoom(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);//自适应手机屏幕
            webSettings.setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(2); // compatibility mode: no http scripts in https pages
            }
            // Progress and console messages go straight to the superclass; only the file-chooser
            // and title overrides add behaviour.
            webChromeClient = new m(getContext()) {
                private static transient IpChange $ipChange;

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13899")) {
                        change.ipc$dispatch("13899", new Object[]{this, view, newProgress});
                    } else {
                        super.onProgressChanged(view, newProgress);
                    }
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13894")) {
                        return ((Boolean) change.ipc$dispatch("13894", new Object[]{this, consoleMessage})).booleanValue();
                    }
                    return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13915")) {
                        return ((Boolean) change.ipc$dispatch("13915", new Object[]{this, webView, filePathCallback, fileChooserParams})).booleanValue();
                    }
                    // A chooser that is still waiting is answered with null first, because only
                    // one callback is kept; the new callback is then stored for onActivityResult
                    // before the superclass handles the request.
                    if (mWebViewFilePathCallback != null)
                        mWebViewFilePathCallback.onReceiveValue(null);
                    mWebViewFilePathCallback = filePathCallback;
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13910")) {
                        change.ipc$dispatch("13910", new Object[]{this, view, title});
                        return;
                    }
                    super.onReceivedTitle(view, title);
                    // The page's own title replaces the title-bar text only while the bar is shown
                    // and the params do not force the title set in initView.
                    if (showTitleBar && !webUriInfo.isForceTitle()) {
                        webTitleBar.setTitle(title);
                    }
                }
            };
            webView.setWebChromeClient(webChromeClient);
            // The view client tracks load success and decides, for each navigation, whether a URL
            // loads in this view, goes to another app or an in-app route, or is not loaded at all.
            webView.setWebViewClient(new n(getContext()) {
                private static transient IpChange $ipChange;

                @Override
                public void onPageFinished(WebView webView, String url) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13471")) {
                        change.ipc$dispatch("13471", new Object[]{this, webView, url});
                    } else {
                        super.onPageFinished(webView, url);
                        // mIsLoadSuccess was set true in onPageStarted and is cleared by any
                        // main-frame error since then, so a load with no such error gives state 3
                        // and one with an error gives state 2.
                        if (mIsLoadSuccess) {
                            pageFrame.setState(3);
                        } else {
                            pageFrame.setState(2);
                        }
                    }
                }

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13472")) {
                        change.ipc$dispatch("13472", new Object[]{this, webView, url, bitmap});
                        return;
                    }
                    super.onPageStarted(webView, url, bitmap);
                    // Resetting at each start keeps an error from an earlier page from marking
                    // this one as failed.
                    mIsLoadSuccess = true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13480")) {
                        return ((Boolean) change.ipc$dispatch("13480", new Object[]{this, view, url})).booleanValue();
                    }
                    // Returning true tells the web view the URL was handled, so an empty URL is
                    // simply not loaded.
                    if (TextUtils.isEmpty(url)) {
                        return true;
                    }
                    // WebUrlHelper.handleOverrideUrlLoading gets the first chance; once it claims
                    // the URL, none of the checks below run.
                    if (WebUrlHelper.handleOverrideUrlLoading(WebViewFragment.this.getActivity(), view, url)) {
                        return true;
                    }
                    // http URLs stay in this web view; mUrl follows them, so copy and
                    // open-in-browser act on the page now shown.
                    if (WebUrlHelper.isHttpUrl(url)) {
                        mUrl = url;
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                    // For this kind of URL and the next, a VIEW intent is tried first. If starting
                    // it throws, a dialog offers to install the app, and its confirm button calls
                    // openInExternalApp with a fixed page. Either way true is returned, so the web
                    // view never loads these URLs.
                    if (WebUrlHelper.isAlipayUrl(url)) {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (Exception e) {
                            DialogBuilder.create(WebViewFragment.this.getActivity())
                                    .setTitle((CharSequence) null)
                                    .setContentText("未检测到支付宝客户端，请安装后重试。")
                                    .setTitleTexts("取消", "立即安装")
                                    .setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "14112")) {
                                                change.ipc$dispatch("14112", new Object[]{this, dialog});
                                                return;
                                            }
                                            // A false result from openInExternalApp shows a toast
                                            // that points the user to scan-to-pay instead.
                                            if (!WebUrlHelper.openInExternalApp(WebViewFragment.this, "https://d.alipay.com")) {
                                                Toast.makeText(WebViewFragment.this.getActivity(), "遇到了点问题，无法打开浏览器，请选择扫码支付", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }).show();
                        }
                        return true;
                    } else if (WebUrlHelper.isWeixinUrl(url)) {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (Exception e) {
                            DialogBuilder.create(WebViewFragment.this.getActivity())
                                    .setTitle((CharSequence) null)
                                    .setContentText("未检测到微信客户端，请安装后重试。")
                                    .setTitleTexts("取消", "立即安装")
                                    .setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "13563")) {
                                                change.ipc$dispatch("13563", new Object[]{this, dialog});
                                                return;
                                            }
                                            if (!WebUrlHelper.openInExternalApp(WebViewFragment.this, "https://weixin.qq.com")) {
                                                Toast.makeText(WebViewFragment.this.getActivity(), "遇到了点问题，无法打开浏览器，如需支付，请选择扫码支付", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }).show();
                        }
                        return true;
                    } else if (WebUrlHelper.isYoukuPlayUrl(url)) {
                        Uri uri = Uri.parse(url);
                        final String childDetailUrl = WebUrlHelper.buildChildDetailUrl(uri);
                        if (!TextUtils.isEmpty(childDetailUrl)) {
                            Nav.a(WebViewFragment.this.getContext()).d(Uri.parse(childDetailUrl));
                            return true;
                        } else {
                            ServiceManager.getService(IToast.class).makeText(WebViewFragment.this.getContext(), "出错啦，请前往优酷app观看", 1);
                        }
                    }
                    // An internal URL that carries a url query parameter is unwrapped: when that
                    // parameter passes both checks, it becomes mUrl and is loaded in this view.
                    // For example, an internal URL ending in ?url=X with X accepted loads X
                    // instead.
                    if (WebUrlHelper.isYoukuInternalUrl(url)) {
                        final String backUrl = Uri.parse(url).getQueryParameter("url");
                        if (android.taobao.windvane.util.n.G(backUrl) && WebUrlHelper.shouldIntercept(backUrl)) {
                            mUrl = backUrl;
                            view.loadUrl(mUrl);
                            return true;
                        }
                    }

                    // Whatever is still unhandled is treated as an app link, after
                    // fixPaymentUrlForAndroidO has had the chance to rewrite it.
                    url = WebUrlHelper.fixPaymentUrlForAndroidO(url);

                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        // URLs outside this app's own schema get BROWSABLE added, component and
                        // selector cleared and NEW_TASK set as the only flag, so only activities
                        // that declare browsable handling can receive them; URLs with the app
                        // schema keep a plain VIEW intent.
                        if (!url.startsWith(ServiceManager.getService(IAppConfig.class).getAppSchema())) {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        Logger2.error("WebView", "unknow url" + url + " Exception:" + e.toString());
                    }
                    // True is returned even when startActivity throws, so such URLs never load in
                    // the web view; the failure is only logged.
                    return true;
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13473")) {
                        change.ipc$dispatch("13473", new Object[]{this, webView, request, error});
                    } else if (request.isForMainFrame()) {
                        mIsLoadSuccess = false;
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13477")) {
                        change.ipc$dispatch("13477", new Object[]{this, view, handler, error});
                        return;
                    }
                    // A tip is shown and the error logged before the handler is passed on to the
                    // superclass.
                    ChildUtils.showTips("证书错误，请检查网络或系统时间");
                    Logger2.error("SSLError", error.toString());
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "13474")) {
                        change.ipc$dispatch("13474", new Object[]{this, webView, errorCode, description, failingUrl});
                        return;
                    }
                    // Unlike the request-based overload, this one sets state 2 at once and stops
                    // loading; any exception from stopLoading is ignored.
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    mIsLoadSuccess = false;
                    pageFrame.setState(2);
                    try {
                        WebViewFragment.this.webView.stopLoading();
                    } catch (Exception e) {

                    }
                }
            });
            // Loading starts only after both clients are installed, so the first navigation
            // already passes through the callbacks above.
            webView.loadUrl(mUrl);
            // An exposure event is sent only for this page name, with the starting URL and a fixed
            // spm; more() sends a click event with the same properties.
            if ("Page_Xkid_Studyreport_endetail".equals(webUriInfo.getPageName())) {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("url", mUrl);
                properties.put("spm", "a2h19.Page_Xkid_Studyreport_endetail.share.button");
                UtTracker.sendExposure("Page_Xkid_Studyreport_endetail", "showcontent", properties);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14226")) {
            change.ipc$dispatch("14226", new Object[]{this, view, savedInstanceState});
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * Creates an empty file in the public Pictures directory, named from JPEG_, a yyyyMMdd_HHmmss
     * timestamp and an underscore, with createTempFile adding unique digits before .jpg. It throws
     * IOException when the file cannot be created.
     */
    private File createImageFile() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14146")) {
            return (File) change.ipc$dispatch("14146", new Object[]{this});
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14168")) {
            change.ipc$dispatch("14168", new Object[]{this, requestCode, resultCode, intent});
        } else if (requestCode == 15 && mWebViewFilePathCallback != null) {
            // results stays null on cancel or when nothing came back, and that null is still
            // delivered so the page's chooser completes. For example, RESULT_OK with data string S
            // gives [Uri.parse(S)], while RESULT_CANCELED gives null.
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            mWebViewFilePathCallback.onReceiveValue(results);
            // Cleared so a later onShowFileChooser does not answer this callback a second time.
            mWebViewFilePathCallback = null;
        } else {
            webView.onActivityResult(requestCode, resultCode, intent);
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Steps the web view back one history entry and returns true; with no view or no history, it
     * pauses the web view and returns false, leaving the caller to close the page, as back() does.
     */
    public boolean canBack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14133")) {
            return ((Boolean) change.ipc$dispatch("14133", new Object[]{this})).booleanValue();
        }
        if (null == webView || !webView.canGoBack()) {
            webViewOnPause();
            return false;
        }
        webView.goBack();
        return true;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14157")) {
            return (String) change.ipc$dispatch("14157", new Object[]{this});
        }
        return mUrl;
    }

    /**
     * The web view resumes after the fragment's own resume.
     */
    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14225")) {
            change.ipc$dispatch("14225", new Object[]{this});
            return;
        }
        super.onResume();
        webViewOnResume();
    }

    public void webViewOnResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14628")) {
            change.ipc$dispatch("14628", new Object[]{this});
            return;
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Pauses the web view by looking up its public onPause through reflection and invoking it,
     * then calls onPause directly as well; reflection failures are only printed, so the direct
     * call still runs.
     */
    public void webViewOnPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14231")) {
            change.ipc$dispatch("14231", new Object[]{this});
            return;
        }
        if (webView != null) {
            try {
                Method onPause = webView.getClass().getMethod("onPause");
                onPause.invoke(webView, (Object[]) null);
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

    /**
     * Also reached through canBack when there is no history, so the web view may already be paused
     * before the fragment pauses.
     */
    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14223")) {
            change.ipc$dispatch("14223", new Object[]{this});
            return;
        }
        super.onPause();
        webViewOnPause();
    }

    /**
     * The press sound plays even when there is no URL; what is copied is the current mUrl, which
     * may differ from the starting URL after in-view navigation.
     */
    @Override
    public void copyLink() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14142")) {
            change.ipc$dispatch("14142", new Object[]{this});
            return;
        }
        SoundPlayer.getInstance().loadSound(com.dalroria.android.R.raw.child_press_icon, 2);
        if (!TextUtils.isEmpty(mUrl)) {
            WebViewFragment.copy(mUrl);
        }
    }

    /**
     * The text is trimmed before it goes on the clipboard; any exception, including the one a null
     * text raises at trim, is swallowed, so the caller gets no signal of failure.
     */
    public static void copy(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14137")) {
            change.ipc$dispatch("14137", new Object[]{text});
            return;
        }
        ClipboardManager clip = (ClipboardManager) AppInfo2.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器：
        try {
            clip.setText(text.trim());
        } catch (Exception e) {
        }
    }

    /**
     * Opens mUrl with the activity the caller supplies; with an empty URL, only the sound plays.
     */
    @Override
    public void goInBrowser(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14159")) {
            change.ipc$dispatch("14159", new Object[]{this, activity});
            return;
        }
        SoundPlayer.getInstance().loadSound(com.dalroria.android.R.raw.child_press_icon, 2);
        if (!TextUtils.isEmpty(mUrl)) {
            RouterUtils.openInSystemBrowser(activity, mUrl);
        }
    }

    /**
     * The web view is removed from its parent before coreDestroy and the field is nulled, but only
     * while it still has a parent; the bridge name from initView is unregistered in either case.
     */
    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14218")) {
            change.ipc$dispatch("14218", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (null != webView && webView.getParent() != null) {
            ((ViewGroup) (webView.getParent())).removeView(webView);
            webView.coreDestroy();
            webView = null;
        }
        WVPluginManager.unregisterPlugin("__ykc_jsBridge");
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14177")) {
            change.ipc$dispatch("14177", new Object[]{this, v});
            return;
        }
        // The retry button is checked first; the other ids come from the title-bar listeners set
        // in onInitTitleBar. For example, a tap on web_back calls back(), which either steps back
        // in history or finishes the activity.
        int id = v.getId();
        if (id != R.id.child_retry_btn) {
            switch (id) {
                case com.dalroria.android.R.id.web_back:
                    back();
                    break;
                case com.dalroria.android.R.id.web_fresh:
                    refresh();
                    break;
                case com.dalroria.android.R.id.web_more:
                    more();
                    break;
                default:
                    break;
            }
        } else {
            retryClick();
        }
    }

    public void retryClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14229")) {
            change.ipc$dispatch("14229", new Object[]{this});
            return;
        }
        refresh();
    }

    /**
     * With no network, only a tip is shown and the page state stays as it is. Otherwise the frame
     * goes to state 0, the web view reloads, and the success tip appears at once, before the
     * reload has finished.
     */
    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14228")) {
            change.ipc$dispatch("14228", new Object[]{this});
        } else if (DeviceUtil.hasInternet()) {
            SoundPlayer.getInstance().loadSound(com.dalroria.android.R.raw.child_press_icon, 2);
            pageFrame.setState(0);
            webView.refresh();
            ChildUtils.showTips(AppInfo2.getApplication().getString(com.dalroria.android.R.string.tips_refresh_succeed));
        } else {
            ChildUtils.showTips(AppInfo2.getApplication().getString(com.dalroria.android.R.string.network_error_text));
        }
    }

    /**
     * Finishes the host activity rather than removing the fragment; does nothing when the fragment
     * is detached.
     */
    private void finishPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14150")) {
            change.ipc$dispatch("14150", new Object[]{this});
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * canBack either steps back in web history, which ends this call, or has already paused the
     * web view; in that case the sound plays and the activity finishes. A detached fragment does
     * nothing.
     */
    public void back() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14128")) {
            change.ipc$dispatch("14128", new Object[]{this});
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            if (canBack())
                return;
            SoundPlayer.getInstance().loadSound(com.dalroria.android.R.raw.child_press_icon, 2);
            finishPage();
        }
    }

    /**
     * Does nothing until onDataLoaded has produced share info. After that, each call toggles the
     * dialog: it dismisses a showing dialog, or shows it while the activity is alive, with show
     * failures logged. The click event is sent on each call past the share-info check, whether it
     * shows or dismisses.
     */
    public void more() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14166")) {
            change.ipc$dispatch("14166", new Object[]{this});
            return;
        }
        if (null == webShareInfo) {
            return;
        }
        SoundPlayer.getInstance().loadSound(com.dalroria.android.R.raw.child_press_icon, 2);
        if (mDialog == null) {
            mDialog = new SharePopDialog(getContext());
            mDialog.setWebInfo(webShareInfo);
            // The platform filter and params are taken from webUriInfo once, when the dialog is
            // created.
            mDialog.setPlatformFilter(webUriInfo.getSharePlatforms());
            mDialog.setWebUriInfo(webUriInfo);
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                try {
                    mDialog.show();
                } catch (Exception e) {
                    Logger2.error("WebViewFragment", "show WebViewMoreDialog fail, " + e.getMessage());
                }
            }
        }
        if ("Page_Xkid_Studyreport_endetail".equals(webUriInfo.getPageName())) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("url", mUrl);
            properties.put("spm", "a2h19.Page_Xkid_Studyreport_endetail.share.button");
            UtTracker.utControlClick("Page_Xkid_Studyreport_endetail", "click", properties);
        }
    }

    /**
     * Expects the keys title, content, url and thumbImageUrl, for example
     * {"title":"A","content":"B","url":"U","thumbImageUrl":"I"}. getString throws for a missing
     * key and the error is logged at debug level. Because webShareInfo is replaced before the keys
     * are read, it then keeps the fields read so far.
     */
    @Override
    public void onDataLoaded(String jsonData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14181")) {
            change.ipc$dispatch("14181", new Object[]{this, jsonData});
            return;
        }
        if (TextUtils.isEmpty(jsonData))
            return;
        try {
            JSONObject json = new JSONObject(jsonData);
            webShareInfo = new WebShareInfo();
            webShareInfo.setTitle(json.getString("title"));
            webShareInfo.setDescription(json.getString("content"));
            webShareInfo.setWebUrl(json.getString("url"));
            webShareInfo.setImagePath(new WebImagePath(json.getString("thumbImageUrl")));
        } catch (JSONException e) {
            Logger2.debug("SharePopJSBridge", e.getMessage());
        }

    }

    /**
     * The layout must hold a WVUCWebView with id R.id.webView, since initView casts the result of
     * findById to that type.
     */
    @Override
    public int getLayoutRes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14153")) {
            return ((Integer) change.ipc$dispatch("14153", new Object[]{this})).intValue();
        }
        return com.dalroria.android.R.layout.fragment_web_layout;
    }


}
