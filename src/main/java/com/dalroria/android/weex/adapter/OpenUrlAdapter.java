/*
 * Opens a URL from a Weex page by first offering the resolved link to the in-app navigator and, if
 * that declines, asking Android to view the raw URL with an implicit intent.
 */
package com.dalroria.android.weex.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.module.route.RouterUtils;

public class OpenUrlAdapter implements IEventModuleAdapter {
    private static transient IpChange $ipChange;

    @Override
    public void openURL(Context ctx, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24398")) {
            ipChange.ipc$dispatch("24398", new Object[]{this, ctx, url});
        } else if (!TextUtils.isEmpty(url)) {
            // Only ActivityNotFoundException, thrown when no app handles the VIEW intent, is
            // caught and logged; other exceptions reach the caller.
            try {
                // Falls back to a plain VIEW intent when the in-app navigator does not handle the URL
                if (!Nav.a(ctx).aR(RouterUtils.resolveSchema(url.trim()))) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    ctx.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Logger2.d("YKEventModuleAdapter", "open url error " + e);
            }
        }
    }
}
