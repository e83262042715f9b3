/*
 * Options for a web view: scrolling only, off by default; the setter returns this for chaining.
 */
package com.youku.xadsdk.ui.webview;

public class WebViewConfig {

    private boolean scrollEnabled = false;

    public boolean getScrollEnabled() {
        return scrollEnabled;
    }

    public WebViewConfig setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        return this;
    }
}
