/*
 * Hosts a WindVane web view that loads the URL handed to start and links the page to native code.
 * Calls from the page arrive through H5BridgePlugin as h5Listener.onProxyCall and go to
 * NativeHandler or MtopHandler, which get the callback context to answer with. Device, connection
 * and network changes go the other way, as calls to the page's onTVHelperInfo function. The
 * listeners are registered at the end of onCreate and removed in onDestroy, but the close action
 * is registered with NativeHandler only between onResume and onPause. The web view client uses
 * page-load events to drive the loading dialog, the close button and the retry page.
 */
package com.dalroria.android.TvHelper.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.dalroria.android.CustomUI.ChildLoading;
import com.dalroria.android.R;
import com.dalroria.android.TvHelper.data.ActionData;
import com.dalroria.android.TvHelper.module.MtopHandler;
import com.dalroria.android.TvHelper.module.NativeHandler;
import com.dalroria.android.TvHelper.sdk.TVHelperSDK;
import com.dalroria.android.TvHelper.wvplugin.H5BridgePlugin;
import com.yunos.tvhelper.devmgr.api.DevmgrApiBu;
import com.yunos.tvhelper.devmgr.api.DevmgrPublic;
import com.yunos.tvhelper.idc.api.IdcApiBu;
import com.yunos.tvhelper.idc.api.IdcPublic;

public class WindVaneActivity extends Activity implements View.OnClickListener {

    private String logTag = LogEx.tag(this);

    private String url;
    private Context context;
    private LinearLayout webContainer;
    private WVWebView webView;
    private ImageView closeButton;
    private boolean pageLoadOk = true;

    private View blankLayout;
    private Button retryButton;


    // 作为屏幕方向使用；为 1 时使用关闭图标，并在加载完成后隐藏关闭按钮
    private static int displayMode = 0;

    /**
     * The URL travels as an intent extra, but displayMode is stored in the static field and not in
     * the intent, so the latest call to start sets the mode that every instance reads. A context
     * that is not an activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is added for it.
     */
    public static void start(Context context, String url, int displayMode) {
        Intent intent = new Intent(context, WindVaneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        WindVaneActivity.displayMode = displayMode;
        context.startActivity(intent);
    }

    // UI实现
    private NativeHandler.IUiAction uiAction = new NativeHandler.IUiAction() {
        @Override
        public void perform() {
            LogEx.e(logTag, "cdw onClose");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        setContentView(R.layout.h5_container);

        LogEx.i(logTag, "cdw onCreate");
        // displayMode goes straight to setRequestedOrientation, so it must be a valid orientation
        // constant; with the standard values, 0 is landscape and 1 is portrait.
        setRequestedOrientation(displayMode);

        // initViews must run first: it creates webView and finds the views that setupWebView and
        // the page-load callbacks use. setupWebView then starts loading the URL before any
        // listener is registered.
        initViews();
        setupWebView(this.webView);
        registerListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 1、注册 UI 动作
        NativeHandler.getInstance().addUiAction(uiAction);
        LogEx.e(logTag, "cdw onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 2、移除 UI 动作
        NativeHandler.getInstance().removeUiAction(uiAction);
        LogEx.e(logTag, "cdw onPause");
    }

    private void initViews() {
        this.context = this;
        this.webContainer = (LinearLayout) findViewById(R.id.h5_container);

        // The web view is created in code, not taken from the layout, and is added to h5_container
        // filling it in both directions.
        webView = new WVWebView(this.context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, lp);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        if (displayMode == 1) {
            closeButton.setImageResource(R.drawable.tv_h5_close);
        } else {
            closeButton.setImageResource(R.drawable.blue_back_bg);
        }

        //空白页
        blankLayout = findViewById(R.id.layout_blank);
        //重试按钮
        retryButton = (Button) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
    }


    ////////////////////////
    // 监听数据
    ////////////////////////
    private H5BridgePlugin.WVH5Listener h5Listener = new H5BridgePlugin.WVH5Listener() {
        @Override
        public void onProxyCall(String type, String params, WVCallBackContext ctx) {
            // A null or empty type is ignored and not logged. A nativeProxy call hands its raw
            // params string and the callback context to NativeHandler. A mtopProxy call expects
            // params to be ActionData JSON and sends only its actionValue through MtopHandler. Any
            // other type is only logged.
            if (StrUtil.isNotEmpty(type)) {
                if (type.equals("nativeProxy")) {
                    NativeHandler.getInstance().handleAction(params, ctx);
                } else if (type.equals("mtopProxy")) {
                    // mtop 请求由 H5 传递过来
                    ActionData actionData = JSON.parseObject(params, ActionData.class);
                    if (TVHelperSDK.getInstance().getYoukuListener() != null) {
                        // The user id is read only for the log; it is not added to the request.
                        String ytid = TVHelperSDK.getInstance().getYoukuListener().getUserId();
                        LogEx.i(logTag, " ytid :" + ytid);
                    }
                    MtopHandler.getInstance().sendRequest(actionData.actionValue, ctx);
                }
                LogEx.i(logTag, " proxy :" + type + " action: " + params);
            }
        }
    };

    // idc 数据监听
    private IdcPublic.IIdcCommListener idcListener = new IdcPublic.IIdcCommListener() {
        // Connection and disconnection send the same payload, which carries only the notify key,
        // so the page cannot tell which of the two happened. The script run is
        // javascript:onTVHelperInfo ('{"notify":"onDeviceConnectChange"}'). The JSON can sit
        // inside single quotes because it contains no quote marks of that kind.
        @Override
        public void onEstablished() {
            LogEx.i(logTag, "onEstablished");
            if (webView != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("notify", "onDeviceConnectChange");
                webView.loadUrl("javascript:onTVHelperInfo ('" + jsonObject.toJSONString() + "')");
            }
        }

        @Override
        public void onDisconnected(IdcPublic.IdcCommErr idcCommErr) {
            LogEx.i(logTag, "onDisconnected");
            if (webView != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("notify", "onDeviceConnectChange");
                webView.loadUrl("javascript:onTVHelperInfo ('" + jsonObject.toJSONString() + "')");
            }
        }
    };

    ConnectivityMgr.IConnectivityListener connectivityListener = new ConnectivityMgr.IConnectivityListener() {
        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType connectivityType) {
            // Sends {"notify":"onNetworkChange"} whatever the new connectivity type is; the type
            // itself is not passed to the page.
            if (webView != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("notify", "onNetworkChange");
                webView.loadUrl("javascript:onTVHelperInfo ('" + jsonObject.toJSONString() + "')");
            }
        }
    };

    DevmgrPublic.IDevMgrListener devMgrListener = new DevmgrPublic.IDevMgrListener() {
        @Override
        public void onDevChange() {
            // A change in the device list reaches the page as the same onDeviceConnectChange
            // notification that an IDC connect or disconnect sends.
            if (webView != null) {
                LogEx.e(logTag, "onDeviceConnectChange");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("notify", "onDeviceConnectChange");
                webView.loadUrl("javascript:onTVHelperInfo ('" + jsonObject.toJSONString() + "')");
            }
        }
    };


    /**
     * Registers the four listeners in a fixed order, which unregisterListeners undoes in reverse.
     */
    void registerListeners() {
        // 1、h5bridge 注册
        H5BridgePlugin.addListener(h5Listener);
        // 2、监听连接状态
        IdcApiBu.api().idcComm().registerCommListener(idcListener);
        ConnectivityMgr.getInstance().addConnectivityListener(connectivityListener);

        // 3、监听设备列表数据

        DevmgrApiBu.api().registerDevMgrListener(devMgrListener);


    }

    /**
     * Removes each listener that registerListeners added, in reverse order.
     */
    private void unregisterListeners() {

        // 3、监听设备列表数据

        DevmgrApiBu.api().unregisterDevMgrListener(devMgrListener);


        // 2、监听连接状态
        ConnectivityMgr.getInstance().removeConnectivityListener(connectivityListener);
        IdcApiBu.api().idcComm().unregisterCommListenerIf(idcListener);

        // 1、h5bridge 注册
        H5BridgePlugin.removeListener(h5Listener);
    }

    @Override
    protected void onDestroy() {
        // Destroys and detaches the web view, then removes the listeners. They are inner-class
        // instances holding this activity, so removing them stops the static H5BridgePlugin list
        // and the other registries from keeping it.
        super.onDestroy();
        webView.destroy();
        webContainer.removeView(webView);
        unregisterListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the web view without calling super, so the activity does nothing
        // else with them.
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history and finishes the activity only when
        // there is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private WVWebChromeClient chromeClient = new WVWebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    };

    /**
     * pageLoadOk is reset to true at each page start, cleared by onReceivedError and read in
     * onPageFinished. For a failing load the calls run start, error, finish, which leaves it
     * false, so the blank page with its retry button appears and the close button stays visible.
     */
    WVWebViewClient webViewClient = new WVWebViewClient(context) {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * 页面开始加载时，阻止网络图片并显示加载框
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap faviconBitmap) {
            super.onPageStarted(view, url, faviconBitmap);
            // Network images stay blocked from here until onPageFinished lifts the block.
            view.getSettings().setBlockNetworkImage(true);
            pageLoadOk = true;
            closeButton.setVisibility(View.VISIBLE);
            blankLayout.setVisibility(View.GONE);
            // Each page start shows the loading dialog, and each page finish dismisses it through
            // ChildLoading.dismiss2.
            ChildLoading.show3(context);
        }

        /**
         * 页面加载结束时，恢复网络图片并关闭加载框；加载失败时显示空白页
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getSettings().setBlockNetworkImage(false);
            if (pageLoadOk) {
                // The close button is hidden after a successful load only in mode 1. In any other
                // mode it stays visible, and after a failed load it stays visible in every mode.
                if (displayMode == 1)
                    closeButton.setVisibility(View.GONE);
            } else {
                blankLayout.setVisibility(View.VISIBLE);
            }

            ChildLoading.dismiss2();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            pageLoadOk = false;
            LogEx.i(logTag, "onReceivedError: " + s + " url:" + s1);
        }
    };

    /**
     * WebView的相关配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WVWebView webView) {
        if (webView != null) {
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);
            // 0 is a fully transparent ARGB colour, so whatever lies behind the web view shows
            // through until the page draws its own background.
            webView.setBackgroundColor(0);
            // JavaScript must be on both for the bridge and for the javascript: URLs the listeners
            // load to call onTVHelperInfo.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // Mixed-content settings exist from API 21; compatibility mode lets an HTTPS page load
            // some HTTP content.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Loading starts as soon as setup ends, so both clients must be attached before this
            // call for the first load's events to reach them.
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry reloads the current page; when the new load starts, onPageStarted hides
                // the blank page again.
                webView.refresh();
                break;

            case R.id.iv_close:


                finish();
                break;

            default:
                break;
        }
    }
}
