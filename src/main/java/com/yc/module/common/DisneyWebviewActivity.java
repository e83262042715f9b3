/*
 * Hosts a full-screen web view page whose URL, title, analytics page name, SPM and notch type come
 * from the launching Intent, reading the data URI's query parameters first and then the extras,
 * which override them. initView configures the web view (no zoom, DOM storage, extended user
 * agent, JavaScript), loads the URL and shows the title banner only when a title was given. The
 * web view client injects two bridge scripts from assets after every page load, keeps http(s)
 * navigation inside the page and hands any other scheme to the system. The activity registers on
 * the event bus in onCreate and unregisters in onDestroy; in between, a js_exit_activity event may
 * close it.
 */
package com.yc.module.common;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.m;
import android.taobao.windvane.extra.uc.n;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.service.IWebViewAdapter;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.util.HashMap;

public class DisneyWebviewActivity extends ChildBaseActivity {
    public static final String API_REPORT_RELATED_APP = "mtop.youku.kids.ykzk.userapp.report";
    /**
     * Event type that exitActivity subscribes to.
     */
    public static final String ON_JS_EXIT_ACTIVITY = "kubus://child/notification/js_exit_activity";
    public static final String PARAMS_RELATED_APPID = "params_related_appid";
    public static final String TAG = "DisneyWebviewActivity";
    /**
     * Created from the layout in initView and destroyed and set to null in onDestroy.
     */
    protected WVUCWebView mWebView;
    private String mTitle;
    private TextView mTitleView;
    private View mToolBannerView;
    private String mPageName;
    private String mPageSPM;
    /**
     * Disney地址
     */
    protected String mUrl;
    /**
     * Default kept when neither the URI nor the extras supply a usable immersive value;
     * getNotchType returns it.
     */
    private int mNotchType =  2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that mNotchType, which getNotchType returns, and the page
        // fields already hold the Intent's values while base-class setup runs.
        parseIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_disney_webview);
        // Needed for exitActivity to receive events; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected int getNotchType() {
        return mNotchType;
    }

    protected void initView() {
        mToolBannerView = findViewById(R.id.webViewTitleRel);
        /**
         * 返回按钮
         */
        findViewById(R.id.webViewTitleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleView = findViewById(R.id.webViewTitle);

        IWebViewAdapter wvApi = ServiceManager.getService(IWebViewAdapter.class);
        // The adapter is initialised before the web view is looked up and configured.
        wvApi.init();

        mWebView = (WVUCWebView) findViewById(R.id.webView);
        initWvWebView(mWebView);

        // The banner stays hidden while loading starts; the title check below sets its final
        // state.
        mToolBannerView.setVisibility(View.GONE);

        // With no URL from the Intent, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }

        /**
         * 设置标题
         */
        if (!TextUtils.isEmpty(mTitle)) {
            // The banner is shown only for a non-empty title, so an empty title string hides it
            // the same as a missing one.
            mToolBannerView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitle);
        } else {
            mToolBannerView.setVisibility(View.GONE);
        }

    }

    private void parseIntent() {

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // URI values are read first, then any extras overwrite them. For example, url=a in the
        // query and "url"=b in the extras gives mUrl = b.
        if (uri != null) {
            parseFromUri(uri);

            /**
             * 需要Bundle带入的剩余信息
             */
            Bundle extras = intent.getExtras();
            if (extras != null) {
                parseFromBundle(extras);
            }
        } else {
            // Without a data URI only the extras are used; parseFromBundle returns early if they
            // are null.
            parseFromBundle(intent.getExtras());
        }

    }

    private void parseFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The URL, page name and SPM are replaced only by non-empty values, so an empty extra
        // keeps the value taken from the URI.
        String url = bundle.getString("url");
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }

        String pageName = bundle.getString("pagename");
        if (!TextUtils.isEmpty(pageName)) {
            mPageName = pageName;
        }

        String spm = bundle.getString("spm");
        if (!TextUtils.isEmpty(spm)) {
            mPageSPM = spm;
        }

        // The two-argument getString returns the earlier title when the key is absent or mapped to
        // null, but an empty string does overwrite it.
        mTitle = bundle.getString("title", mTitle);
        // A missing "immersive" extra keeps the value already parsed from the URI or the field
        // default.
        mNotchType = bundle.getInt("immersive", mNotchType);
    }

    private void parseFromUri(Uri uri) {
        // Absent query parameters come back as null and overwrite the fields, unlike the bundle
        // path.
        mUrl = uri.getQueryParameter("url");
        mPageName = uri.getQueryParameter("pagename");
        mPageSPM = uri.getQueryParameter("spm");

        mTitle = uri.getQueryParameter("title");

        String immersiveStr = uri.getQueryParameter("immersive");
        if (!TextUtils.isEmpty(immersiveStr)) {
            try {
                // A non-numeric value throws, the exception is swallowed, and mNotchType keeps its
                // previous value.
                mNotchType = Integer.parseInt(immersiveStr);
            }catch (NumberFormatException e) { }
        }
    }

    private void initWvWebView(WVUCWebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(2);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // The app user agent and the " Rong/2.0" suffix are appended to the web view's own string,
        // so a default "UA" becomes "UA <appUA> Rong/2.0".
        String ua = " " + ServiceManager.getService(IAppConfig.class).getUserAgent();
        ua += " Rong/2.0";
        // 自定义UA
        String ua2 = webSettings.getUserAgentString();
        ua2 += ua;
        webSettings.setUserAgentString(ua2);
        // 开启js
        try {
            // Any exception here is swallowed and the page then runs without JavaScript.
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
        }
        // onJsPrompt only delegates to the superclass and adds no handling of its own.
        webView.setWebChromeClient(new m(this) {
            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            }
        });


        webView.setWebViewClient(new n(this) {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

                Logger2.debug(DisneyWebviewActivity.TAG, "onPageStarted() called with: view = [" + webView + "], url = [" + s + "], favicon = [" + bitmap + "]");
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                Logger2.debug(DisneyWebviewActivity.TAG, "onPageFinished() called with: view = [" + webView + "], url = [" + s + "]");
                // Runs after every finished page, including each in-page navigation, so the bridge
                // scripts are injected again on each new document.
                runWindVaneJs();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);

                Logger2.debug(DisneyWebviewActivity.TAG, "onReceivedError() called with: view = [" + webView + "], errorCode = [" + i + "], description = [" + s + "], failingUrl = [" + s1 + "]");

                // A load error makes the title banner visible even when no title was passed, and
                // it stays visible afterwards.
                if (mToolBannerView != null && mToolBannerView.getVisibility() != View.VISIBLE) {
                    mToolBannerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);

                Logger2.debug(DisneyWebviewActivity.TAG, "onReceivedSslError() called with: view = [" + webView + "], handler = [" + sslErrorHandler + "], error = [" + sslError + "]");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For http and https, mUrl is updated to the latest page so getUTPageArgs reports
                // where the user navigated; loading is left to the superclass.
                if (url.startsWith("http:") || url
                    .startsWith("https:")) {
                    DisneyWebviewActivity.this.mUrl = url;
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // The scheme URL is handed to the system; if no activity can take it, the
                        // dialog below offers an install page instead.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        DialogBuilder.create(DisneyWebviewActivity.this).setTitle(null).setContentText("未检测到支付宝客户端，请安装后重试。").setTitleTexts("取消", "立即安装").setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // Confirming opens the install page in an external browser through
                                // an ACTION_VIEW Intent.
                                Uri uri = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", uri));
                            }
                        }).show();
                    }
                    // Returns true whether or not the launch worked, so the web view never tries
                    // to load the scheme URL itself.
                    return true;
                } else if (url.startsWith("weixin:")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        DialogBuilder.create(DisneyWebviewActivity.this).setTitle(null).setContentText("未检测到微信客户端，请安装后重试。").setTitleTexts("取消", "立即安装").setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                Uri uri = Uri.parse("https://weixin.qq.com");
                                startActivity(new Intent("android.intent.action.VIEW", uri));
                            }
                        }).show();
                    }
                    return true;

                } else {
                    try {
                        // Any other scheme is offered to the system as an ACTION_VIEW Intent.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        Logger2.error("WebView", "unknow url" + url + " Exception:" + e.toString());
                        // A failed launch is only logged and still returns true, so the unknown
                        // URL is dropped rather than loaded.
                        return true;
                    }
                }
            }
        });
    }

    private void runWindVaneJs() {
        // Both assets are read from disk on every call, that is, once per finished page.
        String windVane = FileUtils2.readAssetFile(DisneyWebviewActivity.this, "ykchild-windvane.js");
        String disneyBridge = FileUtils2.readAssetFile(DisneyWebviewActivity.this, "ykchild-disneybridge.js");
        // The ";" keeps the first script's last statement from running into the second script.
        mWebView.evaluateJavascript(windVane + ";" + disneyBridge);
    }


    @Override
    protected void onResume() {
        super.onResume();
        DeviceUtil.setFullScreen(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (mWebView != null) {
            // The core is destroyed before the reference is cleared. onDestroy also unregisters
            // from the bus so this instance gets no more exit events.
            mWebView.coreDestroy();
            mWebView = null;
        }
    }


    @Subscribe(
        eventType = ON_JS_EXIT_ACTIVITY,
        priority = 0x01,
        threadMode = ThreadMode.MAIN
    )
    public void exitActivity(Event event) {
        Logger2
            .debug(TAG, "exitActivity() called with: event = [" + event + "]");
        // The activity closes unless isXXYK is true, the user is logged in and the device is
        // online. If any one of the three fails, for example no internet, finish runs.
        if (!ServiceManager
            .getService(IAppConfig.class).isXXYK()
            || !com.yc.sdk.SdkServiceLocator.isLogin()
            || !DeviceUtil
            .hasInternet()
        ) {
            finish();
        }
    }

    @Override
    @NonNull
    public String getUTPageName() {
        // Falls back to a fixed page name when neither the Intent nor the extras gave one.
        return TextUtils.isEmpty(mPageName) ? "Page_Xkid_Webview" : mPageName;
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return TextUtils.isEmpty(mPageSPM) ? IUTBase.SITE + ".Page_Xkid_Webview" : mPageSPM;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        HashMap<String, String> map = new HashMap<>();
        // The value may be null when no URL was supplied; HashMap accepts that.
        map.put("url", mUrl);
        return map;
    }

}
