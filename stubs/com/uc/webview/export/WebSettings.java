// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export;

/** Settings of a UC web view, handed on to Android's WebSettings. */
public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING
    }

    private final android.webkit.WebSettings core;

    public WebSettings(android.webkit.WebSettings core) {
        this.core = core;
    }

    public String getUserAgentString() {
        return core.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        core.setUserAgentString(ua);
    }

    public void setJavaScriptEnabled(boolean flag) {
        core.setJavaScriptEnabled(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        core.setDomStorageEnabled(flag);
    }

    public void setAllowFileAccess(boolean allow) {
        core.setAllowFileAccess(allow);
    }

    /** The application cache is gone from current web views: nothing to set. */
    public void setAppCacheEnabled(boolean flag) {
    }

    public void setCacheMode(int mode) {
        core.setCacheMode(mode);
    }

    public void setSupportZoom(boolean support) {
        core.setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        core.setBuiltInZoomControls(enabled);
    }

    public void setDisplayZoomControls(boolean enabled) {
        core.setDisplayZoomControls(enabled);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        core.setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        core.setUseWideViewPort(use);
    }

    public void setNeedInitialFocus(boolean flag) {
        core.setNeedInitialFocus(flag);
    }

    public void setMixedContentMode(int mode) {
        core.setMixedContentMode(mode);
    }

    public void setDefaultTextEncodingName(String encoding) {
        core.setDefaultTextEncodingName(encoding);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        core.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }
}
