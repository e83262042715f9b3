/*
 * Weex activity whose render URL, orientation, fullscreen and back-view flags all come from intent
 * parameters, with a fixed tracking page name.
 */
package com.yc.sdk.base.weex;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IAudioBar;

public class ChildWXActivity extends ChildWeexBaseActivity {
    public static final String TAG = "ChildWXActivity";

    private static final String PAGE_NAME = "childwxpage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getRenderUrl() {
        // Uses bundleUrl and falls back to _wx_tpl when that is empty.
        String url = getParamFromIntent("bundleUrl", "");
        if (TextUtils.isEmpty(url)) {
            url = getParamFromIntent("_wx_tpl", "");
        }
        // Opening a URL for the game container page releases audio held by the IAudioBar service
        // first.
        if (url != null && url.contains("xxyk3-game-container-page")) {
            ((IAudioBar) ServiceManager.getService(IAudioBar.class)).releaseAudio();
        }
        // The URL is returned percent-decoded.
        return Uri.decode(url);
    }

    @Override
    public boolean isLandscape() {
        // Defaults to landscape; only the exact string "false" turns it off, so any other value,
        // such as "no", keeps landscape.
        return !"false".equals(getParamFromIntent("landscape", "true"));
    }

    @Override
    public boolean isFullScreen(){
        return !"false".equals(getParamFromIntent("fullscreen", "true"));
    }

    @Override
    public boolean hasBackView() {
        // Unlike the two flags above, this defaults to off and only the exact string "true" turns
        // it on.
        return "true".equals(getParamFromIntent("backview", "false"));
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getWeexPageName() {
        return null;
    }
}
