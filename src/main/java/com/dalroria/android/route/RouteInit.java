/*
 * Registers the route pre-processors, including FlutterNavPreprocessor, and one navigation monitor
 * with BaseRouter, each as a new instance.
 */
package com.dalroria.android.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.cache.ReadStartPreProcessor;
import com.yc.module.common.route.monitor.NavMonitor;
import com.yc.module.common.route.preprocess.SearchPreProcessor;
import com.yc.sdk.module.route.BaseRouter;
import com.dalroria.android.pay.NoTransPaymentPreProcessor;

public class RouteInit{
    private static transient IpChange $ipChange;

    public static void init(){
        if(AndroidInstantRuntime.support($ipChange,"15141")){
            $ipChange.ipc$dispatch("15141",new Object[0]);
            return;
        }
        // Pre-processors are added in this order: search, flutter navigation, read start, then
        // payment.
        BaseRouter.addPreProcessor(new SearchPreProcessor());
        BaseRouter.addPreProcessor(new FlutterNavPreprocessor());
        BaseRouter.addPreProcessor(new ReadStartPreProcessor());
        BaseRouter.addPreProcessor(new NoTransPaymentPreProcessor());
        BaseRouter.addDoNavMonitor(new NavMonitor());
    }
}
