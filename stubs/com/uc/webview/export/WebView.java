// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

/** The UC web view API on Android's own WebView, which it holds and hands every call on to. */
public class WebView extends FrameLayout {
    private final android.webkit.WebView core;
    private WebSettings settings;
    private WebViewClient client;
    private WebChromeClient chromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        core = new android.webkit.WebView(context);
        addView(core, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        core.setWebViewClient(new CoreClient());
        core.setWebChromeClient(new CoreChromeClient());
    }

    /** The Android web view that does the work. */
    public android.webkit.WebView getCoreView() {
        return core;
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(core.getSettings());
        }
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
    }

    public void loadUrl(String url) {
        core.loadUrl(url);
    }

    public void loadData(String data, String mimeType, String encoding) {
        core.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        core.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        core.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object obj, String name) {
        core.addJavascriptInterface(obj, name);
    }

    public String getUrl() {
        return core.getUrl();
    }

    public String getTitle() {
        return core.getTitle();
    }

    public boolean canGoBack() {
        return core.canGoBack();
    }

    public void goBack() {
        core.goBack();
    }

    public void reload() {
        core.reload();
    }

    public void stopLoading() {
        core.stopLoading();
    }

    public void clearCache(boolean includeDiskFiles) {
        core.clearCache(includeDiskFiles);
    }

    public void onPause() {
        core.onPause();
    }

    public void onResume() {
        core.onResume();
    }

    public void pauseTimers() {
        core.pauseTimers();
    }

    public void resumeTimers() {
        core.resumeTimers();
    }

    public void destroy() {
        removeView(core);
        core.destroy();
    }

    /** Frees the core web view. */
    public void coreDestroy() {
        core.destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return coreDispatchTouchEvent(event);
    }

    public boolean coreDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private class CoreClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client != null && client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (client != null) {
                client.onPageStarted(WebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (client != null) {
                client.onPageFinished(WebView.this, url);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int code, String description, String failingUrl) {
            if (client != null) {
                client.onReceivedError(WebView.this, code, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                android.webkit.WebResourceError error) {
            if (client != null) {
                client.onReceivedError(WebView.this, new WebResourceRequest(request), new WebResourceError(error));
                if (request.isForMainFrame()) {
                    client.onReceivedError(WebView.this, error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
            }
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                android.webkit.WebResourceResponse response) {
            if (client != null) {
                client.onReceivedHttpError(WebView.this, new WebResourceRequest(request), new WebResourceResponse(response));
            }
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            if (client != null) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
            } else {
                handler.cancel();
            }
        }
    }

    private class CoreChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (chromeClient != null) {
                chromeClient.onProgressChanged(WebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(WebView.this, title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return chromeClient != null && chromeClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                android.webkit.JsPromptResult result) {
            return chromeClient != null
                    && chromeClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<android.net.Uri[]> callback,
                android.webkit.WebChromeClient.FileChooserParams params) {
            return chromeClient != null
                    && chromeClient.onShowFileChooser(WebView.this, callback, new WebChromeClient.FileChooserParams(params));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
