/*
 * Route pre-processor that, only on API level 26, redirects requests for the two
 * ChildVipPaymentActivity paths to the no-trans payment path and returns true. Every other request
 * returns false, except one without a routeUri, which also returns true.
 */
package com.dalroria.android.pay;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.module.route.PreProcessor;
import com.yc.sdk.module.route.RouteRequest;
import com.yc.sdk.module.route.RouteUri;
import com.yc.sdk.module.route.RouterUtils;

public class NoTransPaymentPreProcessor implements PreProcessor {
    private static transient IpChange $ipChange;

    @Override
    public boolean handleUri(Context context, RouteRequest requester) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25087")) {
            return ((Boolean) change.ipc$dispatch("25087", new Object[]{this, context, requester})).booleanValue();
        }
        RouteUri routeUri = requester.routeUri;
        if (routeUri == null) {
            return true;
        }
        // Android 8.0 拦截跳转，改为打开 no_trans_payment 页面
        if (Build.VERSION.SDK_INT == 26) {
            // Matching is exact on authorityAndPath, so a path with extra segments is not
            // redirected.
            if (ChildVipPaymentActivity.AUTHORITY_PATH_1.equals(routeUri.authorityAndPath) ||
                    ChildVipPaymentActivity.AUTHORITY_PATH_2.equals(routeUri.authorityAndPath)) {
                // String.replace rewrites every occurrence across the full URI, so
                // vipcenter/halfscreen?id=1 becomes vipcenter/no_trans_payment?id=1. The rewritten
                // path matches neither constant, so it is not redirected a second time.
                RouterUtils.openRoute(context, routeUri.uriString
                        .replace(ChildVipPaymentActivity.AUTHORITY_PATH_1, ChildNoTransVipPaymentActivity.AUTHORITY_PATH)
                        .replace(ChildVipPaymentActivity.AUTHORITY_PATH_2, ChildNoTransVipPaymentActivity.AUTHORITY_PATH));
                return true;
            }
        }
        return false;
    }
}
