package com.youku.phone;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.youku.interaction.utils.WebViewUtils;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.phone.privacy.PrivacyDialog;
import com.youku.service.ServiceLocator;
import com.youku.ui.BaseActivity;
import com.dalroria.android.R;

import java.net.URLDecoder;

public class SystemWebActivity extends BaseActivity {
    private static final String TAG = "SystemWebActivity";

    /**
     * Static, so every instance shares it for the life of the process. While it is true, the next
     * load on a pre-installed build must show the privacy dialog first.
     */
    private static boolean isFirstConnectNetWork = true;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_webview);

        // Fills ServiceLocator.context only when nothing has set it yet.
        if (ServiceLocator.context == null) {
            ServiceLocator.context = getApplicationContext();
        }
        setActionBar();
        loadUrl();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mWebView stays null until showWebView runs, for example while the privacy dialog is
        // open, which is why every lifecycle callback checks for null.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared after destroy so no later callback reaches a destroyed WebView.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void setActionBar(){
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadUrl() {
        final String url = getLoadUrl();
        if (!isRightUrl(url)) {
            finish();
            return ;
        }

        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            finish();
            return ;
        }

        if (AppInfoProvider2.isPreInstallPackage()) {
            if (isFirstConnectNetWork(url)) {
                PrivacyDialog.showPrivacyDialog(this, new Runnable() {
                    public void run() {
                        showWebView(url);
                    }
                }, new Runnable() {
                    public void run() {
                        // Declining resets the flag, so the dialog shows again on the next open
                        // instead of being skipped.
                        if (!isFirstConnectNetWork) {
                            isFirstConnectNetWork = true;
                        }
                        finish();
                    }
                });
            } else {
                showWebView(url);
            }
        } else {
            showWebView(url);
        }
    }

    private void showWebView(String url) {
        mWebView = findViewById(R.id.webview);
        WebSettings settings = null;

        mWebView.loadUrl(url);

        settings = mWebView.getSettings();
        if (settings != null) {
            // JavaScript follows the pre-install check, while file access is always off. A plain
            // WebViewClient keeps link navigation inside this WebView rather than handing it to
            // another app.
            settings.setJavaScriptEnabled(AppInfoProvider2.isPreInstallPackage());
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        mWebView.setWebViewClient(new WebViewClient());
    }

    /**
     * Works as a test-and-clear: it returns true once, then false until the decline path sets the
     * flag again.
     */
    private boolean isFirstConnectNetWork(String url) {
        if (isFirstConnectNetWork) {
            isFirstConnectNetWork = false;
            return true;
        }
        return false;
    }

    private boolean isRightUrl(String url) {
        if (TextUtils.isEmpty(url) || !WebViewUtils.isYKTrustUrl(url)) {
            return false;
        }
        return true;
    }

    /**
     * The "url" extra wins, and the data URI is read only when that extra is empty. For the custom
     * scheme the url query parameter is used, and for http or https the whole URI string. A URI
     * with no scheme is URL-decoded whole, and any other scheme gives null.
     */
    String getLoadUrl() {
        String url = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }

        if (TextUtils.isEmpty(url)) {
            Uri uri = getIntent().getData();
            if (null == uri) {
                return null;
            }

            String scheme = uri.getScheme();

            if ("youku".equalsIgnoreCase(scheme)) {
                url = uri.getQueryParameter("url");
            } else if ("https".equalsIgnoreCase(scheme)
                    || "http".equalsIgnoreCase(scheme)) {
                url = uri.toString();
            }

            if (TextUtils.isEmpty(scheme)) {
                url = URLDecoder.decode(uri.toString());
            }
        }
        return url;
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
