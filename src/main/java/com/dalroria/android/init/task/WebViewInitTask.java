/*
 * Startup task that hands WebView setup to WindVaneAdapter by calling init on the instance from
 * getInstance, unless the runtime dispatch takes the call first.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.webview.wvplugin.WindVaneAdapter;

/**
 * webView初始化
 */
public class WebViewInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public WebViewInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24543")) {
            ipChange.ipc$dispatch("24543", new Object[]{this});
            return;
        }
        WindVaneAdapter.getInstance().init();
    }
}
