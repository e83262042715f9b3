/*
 * Router that prepares navigation requests and opens web addresses. The constructor registers
 * network, login, whitelist and play pre-processors with BaseRouter in that order. openHttpUrl
 * hands an http URI to the IWebViewAdapter service and asks for portrait orientation.
 */
package com.yc.module.simplebase.route;

import android.content.Context;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.simplebase.preload.WhitelistPreProcessor;
import com.yc.module.simplebase.route.preprocess.LoginPreProcessor;
import com.yc.module.simplebase.route.preprocess.NetworkPreProcessor;
import com.yc.module.simplebase.route.preprocess.PlayPreProcessor;
import com.yc.sdk.business.service.IWebViewAdapter;
import com.yc.sdk.module.route.BaseRouter;

public class RouteImpl extends BaseRouter {
    private static transient IpChange $ipChange;

    public RouteImpl() {
        addPreProcessor(new NetworkPreProcessor());
        // Of the four pre-processors, only the login one receives this router as a constructor
        // argument.
        addPreProcessor(new LoginPreProcessor(this));
        addPreProcessor(new WhitelistPreProcessor());
        addPreProcessor(new PlayPreProcessor());
    }

    @Override
    protected void openHttpUrl(Context context, String uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28367")) {
            ipChange.ipc$dispatch("28367", new Object[]{this, context, uri});
            return;
        }

        // When no IWebViewAdapter service is registered, the lookup gives null and the URI is
        // dropped without an error or log line.
        IWebViewAdapter iWebViewAdapter = ServiceManager.getService(IWebViewAdapter.class);
        if (iWebViewAdapter != null) {
            Bundle bundle = new Bundle();
            bundle.putString("orientation", "portrait");
            iWebViewAdapter.goWebView(context, uri, -1, bundle);
        }
    }
}
