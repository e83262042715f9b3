// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export;

public class WebResourceResponse {
    private final android.webkit.WebResourceResponse core;

    public WebResourceResponse(android.webkit.WebResourceResponse core) {
        this.core = core;
    }

    public int getStatusCode() {
        return core.getStatusCode();
    }

    public String getReasonPhrase() {
        return core.getReasonPhrase();
    }

    public String getMimeType() {
        return core.getMimeType();
    }
}
