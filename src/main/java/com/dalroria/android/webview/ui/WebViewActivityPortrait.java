/*
 * Portrait variant of WebViewActivity that changes only the notch hook: for immersive pages it
 * passes the fragment container to adapterNotchScreen, both at creation and on later notch
 * callbacks.
 */
package com.dalroria.android.webview.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

public class WebViewActivityPortrait extends WebViewActivity {

    private static transient IpChange $ipChange;

    @Override
    protected void handleNotchScreen() {
        if (AndroidInstantRuntime.support($ipChange, "14106")) {
            $ipChange.ipc$dispatch("14106", new Object[]{this});
            return;
        }
        if (webUriInfo != null && webUriInfo.isImmersive()) {
            adapterNotchScreen(findById(R.id.webViewFragment));
        }
    }
}
