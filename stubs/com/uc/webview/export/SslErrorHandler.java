// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export;

/** Answers a certificate error; hands on to Android's handler. */
public class SslErrorHandler {
    private final android.webkit.SslErrorHandler core;

    public SslErrorHandler(android.webkit.SslErrorHandler core) {
        this.core = core;
    }

    public void proceed() {
        core.proceed();
    }

    public void cancel() {
        core.cancel();
    }
}
