// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export;

import android.net.Uri;
import java.util.Map;

public class WebResourceRequest {
    private final android.webkit.WebResourceRequest core;

    public WebResourceRequest(android.webkit.WebResourceRequest core) {
        this.core = core;
    }

    public Uri getUrl() {
        return core.getUrl();
    }

    public boolean isForMainFrame() {
        return core.isForMainFrame();
    }

    public String getMethod() {
        return core.getMethod();
    }

    public Map<String, String> getRequestHeaders() {
        return core.getRequestHeaders();
    }
}
