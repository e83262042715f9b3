/*
 * Hosts an account web page in a WebView and lets pages on trusted domains report account changes
 * back to native code. onAttach copies the URL, optional title and redirect flag from the
 * arguments, and initView configures the WebView, its two clients and the JsBridge before loading
 * the URL. PassportWebViewClient records each started page in mCurrentUrl, which JsBridge checks
 * against trusted domains before it updates the passport service and sets the host activity's
 * result to OK. Closing from the toolbar, from the page or from a routed URL goes through
 * dismiss(), which also hides the keyboard and can broadcast a user-cancel action.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.account.util.CellItem;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.IPassportJSBridge;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.util.ImeCoverWorkaround;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.youku.usercenter.passport.view.ProgressBar;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "YKLogin.WebViewFragment";

    /**
     * Prefix that executeJs puts before a call so that loadUrl runs it as script instead of
     * navigating.
     */
    private static final String JS_PREFIX = "javascript:";

    /**
     * WebView要加载的URL，必选
     */
    public static final String URL = "url";

    /**
     * 标题，可以不填
     */
    public static final String TITLE = "title";

    /**
     * 额外字符串
     */
    public static final String EXTRA_STRINGS = "extraStrings";

    /**
     * Argument key for a boolean; when it is true, dismiss() broadcasts the user-cancel action.
     */
    public static final String NEED_REDIRECT_WHEN_DISMISS = "needRedirectWhenDismiss";

    /**
     * Page scripts reach JsBridge through a global object with this name once
     * addJavascriptInterface registers it.
     */
    private static final String INTERFACE_NAME = "HYPassportJSBridge";

    protected WebView mWebView;
    private ImageView mBack;
    private ImageView mClose;
    private TextView mTitleView;

    private ProgressBar mProgressBar;
    private ImeCoverWorkaround mImeCoverWorkaround;
    private String mUrl;
    private String mTitle;
    private ArrayList<String> mExtraStrings;
    /**
     * Written on the UI thread in onPageStarted and read by JsBridge on the WebView's JavaScript
     * thread, so it is volatile to make the latest page URL visible to checkHost.
     */
    private volatile String mCurrentUrl;

    private boolean mNeedRedirectWhenDismiss;

    /**
     * Fallback hosts that checkHost accepts, together with their subdomains, only when no
     * trusted-domain list is stored in PassportPreference.
     */
    private static final String SECURITY_HOST = "account.youku.com";
    private static final String SECURITY_HOST2 = "id.youku.com";
    private static final String SECURITY_HOST3 = "member.youku.com";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // Without a URL the fragment closes at once; the fields stay null, so initView later loads
        // nothing.
        if (bundle == null || TextUtils.isEmpty(bundle.getString(URL))) {
            Logger.e("arguments not enough from server");
            dismiss();
        } else {
            mUrl = bundle.getString(URL);
            mTitle = bundle.getString(TITLE);
            mExtraStrings = bundle.getStringArrayList(EXTRA_STRINGS);
            mNeedRedirectWhenDismiss = bundle.getBoolean(NEED_REDIRECT_WHEN_DISMISS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation errors are logged instead of thrown, so the method still goes on to create the
        // workaround and return mRootView.
        try {
            getRootView(inflater, container, R.layout.passport_webview);
            mRootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Throwable e) {
            AdapterForTLog.loge(TAG, "Init WebViewFragment error: " + e.getCause());
            e.printStackTrace();
        }
        // Kept in a field so onDetach can destroy it when the fragment leaves the activity.
        mImeCoverWorkaround = new ImeCoverWorkaround(getActivity(), mRootView, true);
        return mRootView;
    }

    @Override
    protected void initView() {
        // Binds the toolbar and WebView, applies the theme, and loads mUrl last, after the clients
        // and bridge are in place, so the first page already has them.
        mBack = (ImageView)mRootView.findViewById(R.id.passport_back);
        mBack.setOnClickListener(this);
        mClose = (ImageView)mRootView.findViewById(R.id.passport_close);
        mClose.setOnClickListener(this);

        mTitleView = (TextView)mRootView.findViewById(R.id.passport_webview_title);
        // A null or empty title leaves the view blank here, and onReceivedTitle then fills it from
        // the page.
        mTitleView.setText(mTitle);

        CellItem.init(getActivity());

        mWebView = (WebView)mRootView.findViewById(R.id.passport_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        // Removes any interfaces registered under these three names, so the only named object this
        // code exposes to pages is the bridge added next.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.addJavascriptInterface(new JsBridge(), INTERFACE_NAME);
        mWebView.setWebViewClient(new PassportWebViewClient());
        mWebView.setWebChromeClient(new PassportWebChromeClient());
        mProgressBar = (ProgressBar)mRootView.findViewById(R.id.passport_webview_progressbar);

        // Without a theme, the progress bar and icons keep their layout defaults.
        PassportTheme theme = ThemeUtil.getTheme();
        if (theme != null) {
            mProgressBar.setColor(theme.getMainColor());

            mBack.setImageResource(theme.getIconBack());
            mClose.setImageResource(theme.getIconClose());
        }

        // Guards the case where onAttach found no URL and already dismissed.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mImeCoverWorkaround != null) {
            mImeCoverWorkaround.destroy();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base class finishes its own teardown.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Back walks the page history first and closes the fragment only when there is no earlier
        // page.
        if (v == mBack) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                dismiss();
            }
        } else if (v == mClose) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first; the keyboard and the broadcast then need a non-null
        // activity, so a detached fragment skips both.
        super.dismiss();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SysUtil.hideSoftKeyboard(activity);
            if (mNeedRedirectWhenDismiss) {
                LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(new Intent("action.login.userCancel"));
            }
        }
    }

    /**
     * Tracks the page URL for the bridge's host check, drives the progress bar, and decides which
     * navigations leave the WebView.
     */
    protected class PassportWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Set before the page loads, so bridge calls made by this page are checked against its
            // own URL.
            mCurrentUrl = url;
            mProgressBar.setStart();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setFinish();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Phone links go to the system dialer via ACTION_VIEW; if no activity can take them,
            // the error is only logged, and the link is still consumed so the WebView never tries
            // to load it.
            if (url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.l(e);
                }
                return true;
            } else {
                // When PassportManager handles the URL itself, the page has finished its job and
                // the fragment closes; otherwise the default WebViewClient behavior decides.
                if (PassportManager.getInstance().shouldOverrideUrlLoading(view, url)) {
                    dismiss();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        }
    }

    private class PassportWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProcess(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title is shown only when no title came in the arguments, and a title that
            // is a substring of the current URL, such as the URL itself, is skipped.
            if (TextUtils.isEmpty(mTitle)
                && (view == null
                    || TextUtils.isEmpty(view.getUrl())
                    || !view.getUrl().contains(title))) {
                mTitleView.setText(title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onCloseWindow(WebView window) {
            // A script calling window.close() closes the fragment.
            WebViewFragment.this.dismiss();
        }
    }

    /**
     * Posts to the WebView's thread because bridge methods run on a background thread, and builds
     * a javascript: URL from the method name and raw argument text.
     */
    private void executeJs(final String aJsMethod,final String aData) {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // For aJsMethod "cb" and aData "{}" this yields "javascript:cb({})"; aData is
                    // inserted unquoted, so it must already be valid script such as JSON text.
                    String storageData = JS_PREFIX + aJsMethod + "(" + aData + ")";
                    try {
                        mWebView.loadUrl(storageData);
                    }catch (Throwable e) {
                        Logger.l(e);
                    }
                }
            });
        }
    }

    private class JsBridge implements IPassportJSBridge {
        /**
         * Loaded lazily on the first host check and cached; a null result is fetched again on the
         * next check, while an empty list is kept and leads to the built-in hosts.
         */
        private List<String> mTrustDomains;

        @Override
        @JavascriptInterface
        public String nativeBypass(String aModuleName, String aMethodName,
                                   boolean aIsSync, String aParams,
                                   String aCallbackName) {
            // Ignores the module, method and parameters and always answers the named callback with
            // the default failure message, returning an empty string to synchronous callers.
            doCallback(aCallbackName,null);
            return "";
        }

        @Override
        @JavascriptInterface
        public void onBindMobileSuccess() {
            // On a trusted page, records the bound mobile in the passport service and sets the
            // host activity's result to OK so its caller sees success.
            if (checkHost()) {
                PassportManager.getInstance().getService().setBoundMobile(true);
                Activity activity = WebViewFragment.this.getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                }
                Logger.d(TAG,"onBindMobileSuccess");
            } else {
                Logger.e(TAG, "onBindMobileSuccess called by not safe js.");
            }
        }

        @Override
        @JavascriptInterface
        public void onVerifyMobileSuccess(String aModifyWindowUrl) {
            if (checkHost()) {
                PassportManager.getInstance().getService().setVerifyMobileResult(aModifyWindowUrl);
                Activity activity = WebViewFragment.this.getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                }
                Logger.d(TAG, "onVerifyMobileSuccess");
            } else {
                Logger.e(TAG, "onVerifyMobileSuccess called by not safe js.");
            }
        }

        @Override
        @JavascriptInterface
        public void onModifyNicknameSuccess(String aNewNickname) {
            if (checkHost()) {
                PassportManager.getInstance().getService().setModifySuccessedNickname(aNewNickname);
                Activity activity = WebViewFragment.this.getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                }
                Logger.d(TAG,"onModifyNicknameSuccess");
            } else {
                Logger.e(TAG, "onModifyNicknameSuccess called by not safe js.");
            }
        }

        @Override
        @JavascriptInterface
        public void onCloseWindow() {
            // The dismissal is posted to the UI thread because this method is called on the
            // JavaScript thread.
            Activity activity = WebViewFragment.this.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        WebViewFragment.this.dismiss();
                    }
                });
            }

            // When the fragment was opened on the nickname-modification page and a modified
            // nickname is already recorded, the whole host activity is finished as well.
            if (mUrl.startsWith("https://member.youku.com/component/ModifyNickname")) {
                if (!TextUtils.isEmpty(PassportManager.getInstance()
                                            .getService().getModifiedNickname()) &&
                        WebViewFragment.this.getActivity() != null) {
                    WebViewFragment.this.getActivity().finish();
                }
            }
        }

        /**
         * Returns true only when the host of mCurrentUrl matches a stored trusted domain, or one
         * of the three built-in hosts when no list is stored; no page URL yet means false.
         */
        private boolean checkHost() {
            if (mTrustDomains == null) {
                mTrustDomains = PassportPreference.getInstance(getActivity()).getTrustDomains();
            }
            // Copies the volatile field once, so the null check and the parse see the same value.
            String currentUrl = mCurrentUrl;
            if (currentUrl == null) {
                return false;
            }
            Uri uri = Uri.parse(currentUrl);
            String host = uri.getHost();
            if (mTrustDomains == null || mTrustDomains.size() <= 0) {
                return matchesDomain(host, SECURITY_HOST) || matchesDomain(host, SECURITY_HOST2)
                        || matchesDomain(host, SECURITY_HOST3);
            } else {
                for (int i = 0; i < mTrustDomains.size(); i++) {
                    if (matchesDomain(host, mTrustDomains.get(i))) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * A domain such as "b.c" matches host "b.c" and "x.b.c" but not "xb.c", because a
         * subdomain match needs the leading dot; a domain written ".b.c" matches only subdomains,
         * not "b.c" itself.
         */
        private boolean matchesDomain(String host, String domain) {
            if (host == null || TextUtils.isEmpty(domain)) {
                return false;
            }
            if (domain.startsWith(".")) {
                return host.endsWith(domain);
            }
            return host.equals(domain) || host.endsWith("." + domain);
        }

        private void doCallback(String aCallbackName,JSONObject aJsonObject) {
            try {
                // A null result becomes an object whose resultMsg is a fixed retry-later message,
                // so the page callback always gets an argument.
                if (aJsonObject ==null)  {
                    aJsonObject = new JSONObject();
                    aJsonObject.put("resultMsg", "系统开小差，请重试");
                }
                executeJs(aCallbackName,aJsonObject.toString());
            } catch (Exception e) {
                Logger.l(e);
            }
        }
    }

}
