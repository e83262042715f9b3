// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export;

public class WebResourceError {
    private final android.webkit.WebResourceError core;

    public WebResourceError(android.webkit.WebResourceError core) {
        this.core = core;
    }

    public int getErrorCode() {
        return core.getErrorCode();
    }

    public CharSequence getDescription() {
        return core.getDescription();
    }

    @Override
    public String toString() {
        return getErrorCode() + ": " + getDescription();
    }
}
