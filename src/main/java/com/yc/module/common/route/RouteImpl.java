/*
 * Registers four route preprocessors with BaseRouter and opens http URLs through the web view
 * service.
 */
package com.yc.module.common.route;

import android.content.Context;
import android.os.Bundle;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.route.preprocess.LoginPreProcessor;
import com.yc.module.common.route.preprocess.NoNetworkPreProcessor;
import com.yc.module.common.route.preprocess.PlayPreProcessor;
import com.yc.module.simplebase.preload.WhitelistPreProcessor;
import com.yc.sdk.business.service.IWebViewAdapter;
import com.yc.sdk.module.route.BaseRouter;

public class RouteImpl extends BaseRouter {

    /**
     * LoginPreProcessor is handed this router so that it can reopen a pending URI itself after a
     * successful login.
     */
    public RouteImpl() {
        addPreProcessor(new NoNetworkPreProcessor());
        addPreProcessor(new LoginPreProcessor(this));
        addPreProcessor(new WhitelistPreProcessor());
        addPreProcessor(new PlayPreProcessor());
    }

    @Override
    protected void openHttpUrl(Context context, String url) {
        IWebViewAdapter webViewAdapter = ServiceManager.getService(IWebViewAdapter.class);
        // Without a registered IWebViewAdapter service the URL is not opened at all. Otherwise it
        // opens with portrait orientation in the bundle and -1 as the third argument.
        if (webViewAdapter != null) {
            Bundle bundle = new Bundle();
            bundle.putString("orientation", "portrait");
            webViewAdapter.goWebView(context, url, -1, bundle);
        }
    }

}
