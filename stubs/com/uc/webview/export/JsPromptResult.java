// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export;

/** Answers a page's prompt; hands on to Android's result. */
public class JsPromptResult {
    private final android.webkit.JsPromptResult core;

    public JsPromptResult(android.webkit.JsPromptResult core) {
        this.core = core;
    }

    public void confirm(String result) {
        core.confirm(result);
    }

    public void confirm() {
        core.confirm();
    }

    public void cancel() {
        core.cancel();
    }
}
