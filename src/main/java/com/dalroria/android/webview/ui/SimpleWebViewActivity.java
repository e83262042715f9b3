/*
 * Shows one URL in a WebView inside the app's page frame, with a web title bar and a page state
 * view. onCreate parses the launch intent first, sending non-self URLs to the system browser, then
 * sets up the title bar and the WebView. The WebView client callbacks share the mIsLoadSuccess
 * flag to pick the page frame state once a page finishes. Retry, back, more and refresh clicks all
 * reach onClick, and the more dialog calls back into goInBrowser and copyLink. Pause, resume and
 * destroy are forwarded to the WebView.
 */
package com.dalroria.android.webview.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.R;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.TitleBar;
import com.dalroria.android.SoundPlayer;
import com.dalroria.android.utils.ImmersiveHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class SimpleWebViewActivity extends ChildBaseActivity implements
        View.OnClickListener , WebViewMoreDialog.OnPopItemClickListener {

    private WebViewMoreDialog mDialog;

    private WebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    private WebPageParams webUriInfo = new WebPageParams();


    private WebTitleBar webTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set. parseIntent runs before
        // super.onCreate, so webUriInfo is filled before later steps read its title, URL or
        // resizable flag.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.white);
        parseIntent();
        super.onCreate(savedInstanceState);
        pageFrame.setBaseTitleBar(new WebTitleBar(this));
        pageFrame.enableTitleBar(true);
        pageFrame.enableStateView(true);
        setContentView(com.dalroria.android.R.layout.activity_simple_activity);
        handleNotchScreen();
        //初始化沉浸式状态
        if(webUriInfo.isResizable()){
            ImmersiveHelper immersiveHelper = new ImmersiveHelper(this);
        }
        initWebView();
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);
        // The cast assumes the title bar handed in is the WebTitleBar set on pageFrame in
        // onCreate; any other type throws ClassCastException.
        webTitleBar = (WebTitleBar) titleBar;

        webTitleBar.hideMoreButton();//隐藏更多按钮
        webTitleBar.setBackVisible(true);


        // All three buttons report to this activity, and onClick tells them apart by view id.
        webTitleBar.setBackClickListener(this);
        webTitleBar.setMoreClickListener(this);
        webTitleBar.setFreshClickListener(this);
        // The intent title is only a starting value; onReceivedTitle replaces it with the page's
        // own title once that arrives.
        if (!TextUtils.isEmpty(webUriInfo.getTitle())) {
            webTitleBar.setTitle(webUriInfo.getTitle());
        }
    }

    /**
     * Set only when initWebView starts a load, so goInBrowser and copyLink do nothing while it is
     * still null.
     */
    private String url;

    private void initWebView() {
        webView = (WebView) findById(com.yc.module.player.R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);

        // The app's user agent and a fixed token are appended to the WebView's default string
        // after a space, not put in its place.
        String userAgent = " " + com.yc.sdk.base.AppInfo2.getUserAgent() + " Rong/2.0";
        settings.setUserAgentString(settings.getUserAgentString() + userAgent);

        //设置不支持缩放
        settings.setSupportZoom(false);
        //支持DomStorage本地存储
        settings.setDomStorageEnabled(true);
        //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        //不支持JavaScript
        settings.setJavaScriptEnabled(false);

        // setMixedContentMode exists only from API 21, so older devices keep the default handling.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // A title can arrive before onInitTitleBar has stored the title bar, so the null
                // check skips it then.
                if (webTitleBar != null) {
                    webTitleBar.setTitle(s);
                }


            }

        };
        webView.setWebChromeClient(webChromeClient);

        // 判断是否加载成功
        webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // onPageStarted sets the flag and either error callback clears it. State 3 is
                // shown only if no error was reported for the page itself since the latest start.
                if (mIsLoadSuccess) {
                    pageFrame.setState(3);
                } else {
                    pageFrame.setState(2);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                mIsLoadSuccess = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the page itself clears the flag; a failed image or script
                // leaves a finished page shown as loaded.
                if (request.isForMainFrame()) {
                    mIsLoadSuccess = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback carries no request to check, so any error it reports counts
                // as a page failure.
                mIsLoadSuccess = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Returning false lets the WebView follow every link itself rather than handing it
                // to another app.
                return false;
            }
        };
        webView.setWebViewClient(webViewClient);

        // Without a URL there is nothing to show: the state view is switched and the activity
        // closes.
        if (!TextUtils.isEmpty(webUriInfo.getUrl())) {
            url = webUriInfo.getUrl();
            webView.loadUrl(url);
        } else {
            pageFrame.setState(2);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        final int i = view.getId();
        // The retry button comes from the state view's abnormal view, wired in onInitStateView.
        if (i == com.yc.module.player.R.id.child_retry_btn) {
            retryClick();
        } else if (i == com.dalroria.android.R.id.web_back) {
            back();
        } else if (i == com.dalroria.android.R.id.web_more) {
            more();
        }else if(i == com.dalroria.android.R.id.web_fresh) {
            refresh();
        }
    }

    public void retryClick() {
        refresh();
    }

    @Override
    public void onInitStateView(PageStateView pageStateView) {
        // Retry goes onClick, then retryClick, then refresh, so it behaves exactly like the title
        // bar's refresh button.
        pageStateView.getAbnormalView().setRetryListener(this);
    }

    public void refresh(){
        //先判断是否有网络，是否能刷新
        if (DeviceUtil.hasInternet()) {

            SoundPlayer.getInstance().loadSound(com.dalroria.android.R.raw.child_press_icon, 2);

            pageFrame.setState(0);

            webView.reload();

            ChildUtils.showTips(AppInfo2.getApplication().getString(com.dalroria.android.R.string.tips_refresh_succeed));

        } else {
            // shown when there is no network
            ChildUtils.showTips(AppInfo2.getApplication().getString(2131755648));
        }
    }


    /**
     * Written by the WebViewClient callbacks in initWebView and read in onPageFinished; it has no
     * meaning before the first onPageStarted.
     */
    private boolean mIsLoadSuccess;

    /**
     * return true if can be back in Webview
     */
    public boolean canBack() {

        // Steps back one page in the WebView history and reports true, so the caller keeps the
        // activity open.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        // With no history left the WebView is paused here, before the caller goes on to close the
        // activity.
        webView.onPause();


        return false;
    }


    @Override
    public void onPause() {
        super.onPause();

        webViewOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        webViewOnResume();
    }

    public void webViewOnResume() {
        if (null != webView) {
            webView.onResume();
        }
    }


    public void webViewOnPause() {
        if (null != webView) {
            try {
                // onPause is called through reflection and then again directly, so the WebView
                // gets it twice when the lookup works. A reflection failure is only printed, and
                // the direct call still runs.
                Method m = webView.getClass().getMethod("onPause");
                m.invoke(webView, (Object[]) null);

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
     * 返回键
     */
    public void back() {
        // Going back through page history comes first; the activity closes only once no history is
        // left.
        if (canBack()) {
            return;
        }
        SoundPlayer.getInstance().loadSound(com.dalroria.android.R.raw.child_press_icon, 2);
        finish();
    }

    /**
     * 点击更多
     */
    public void more() {
        SoundPlayer.getInstance().loadSound(com.dalroria.android.R.raw.child_press_icon, 2);

        // The dialog is created once on first use and reused, so each later call only toggles
        // whether it is showing.
        if (mDialog == null) {
            mDialog = new WebViewMoreDialog(this);
            mDialog.setPopItemClickListener(this);
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        } else {
            mDialog.show();
        }
    }


    /**
     * parse intent data
     */
    private void parseIntent() {
        webUriInfo.parseIntent(this.getIntent());

        // not self app schema should open in browser
        if (!webUriInfo.isSelf()) {
            RouterUtils.openInSystemBrowser(this, webUriInfo.getUrl());
            finish();
        }
    }

    @Override
    public void goInBrowser(Activity activity) {
        SoundPlayer.getInstance().loadSound(com.dalroria.android.R.raw.child_press_icon, 2);
        // Uses the url field, not webUriInfo, so before initWebView starts a load there is nothing
        // to open.
        if (!TextUtils.isEmpty(url)) {
            RouterUtils.openInSystemBrowser(activity, url);
        }
    }

    @Override
    public void copyLink() {
        SoundPlayer.getInstance().loadSound(com.dalroria.android.R.raw.child_press_icon, 2);
        if (!TextUtils.isEmpty(url)) {
            copy(url);
        }
    }

    public static void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) AppInfo2.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // The text is trimmed before copying. A null content throws inside the try and is
            // ignored, like any other failure here.
            cmb.setText(content.trim());
        } catch (Exception e) {
            return;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // 释放资源
            webView.destroy();
            // Clearing the field makes the later pause and resume helpers skip the WebView instead
            // of touching a destroyed one.
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only a back event that is not a repeat and whose action is ACTION_UP is handled
            // here; every other key event goes to the superclass.
            if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
                try {
                    if (canBack()) {
                        return true;
                    } else {
                        // back() checks canBack again, finds no history, plays the sound and
                        // finishes.
                        back();
                        return true;
                    }
                } catch (Exception e) {
                    // If going back throws, the activity closes, and the event then still goes on
                    // to the superclass.
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public WebPageParams getWebUriInfo() {
        return webUriInfo;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @Override
    @NonNull
    @NotNull
    public String getUTPageName() {
        return "SimpleWebViewActivity";
    }

    @NonNull
    @NotNull
    @Override
    public String getUTPageSPM() {
        return null;
    }


    /**
     * Empty hook called from onCreate after the content view is set; subclasses can override it.
     */
    protected void handleNotchScreen() {
    }

    @Override
    protected boolean needAudioBar() {
        return false;
    }
}
