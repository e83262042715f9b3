/*
 * Handles notification events and opens a message's jump link. onReceive tells the click and
 * dismiss broadcasts built by ChildAgooService apart by their action strings and reports each to j
 * with the message id. On a click it also passes the carried PushDataBean to openJumpUrl, which
 * ChildThirdNotifyClickedActivity calls as well.
 */
package com.dalroria.android.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.agoo.j;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;

public class PushNotificationClickReceiver extends BroadcastReceiver {
    // Instant-patch hook: when set, calls are redirected to the patch.
    private static transient IpChange $ipChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "5907")) {
            $ipChange.ipc$dispatch("5907", new Object[]{this, context, intent});
            return;
        }
        String action = intent.getAction();
        String messageId = intent.getStringExtra("message_id");
        // Only the click intent carries this extra; for a dismiss it comes back null and goes
        // unused.
        PushDataBean messageBody = (PushDataBean) intent.getSerializableExtra("message_body");
        if (TextUtils.equals(action, "child.notification_clicked")) {
            j.g(context, messageId, messageBody.text);
            openJumpUrl(context, messageBody);
        } else if (TextUtils.equals(action, "child.notification_dismiss")) {
            j.h(context, messageId, "");
        }
    }

    public static void openJumpUrl(Context context, PushDataBean messageBean) {
        if (AndroidInstantRuntime.support($ipChange, "5901")) {
            $ipChange.ipc$dispatch("5901", new Object[]{context, messageBean});
            return;
        }
        String jumpUrl = messageBean.jumpUrl;
        if (!TextUtils.isEmpty(jumpUrl)) {
            // Anything starting with "http", https included, opens in the in-app web view. Other
            // links must begin with the app's scheme string; otherwise nothing happens.
            if (jumpUrl.startsWith("http")) {
                RouterUtils.openWebView(context, jumpUrl, null);
            } else if (jumpUrl.startsWith(context.getString(R.string.kids_app_schema))) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(jumpUrl));
                if (!(context instanceof Activity)) {
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required when starting an
                    // activity from a non-Activity context such as this receiver.
                    intent.setFlags(268435456);
                }
                context.startActivity(intent);
            }
        }
    }
}
