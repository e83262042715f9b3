/*
 * Opens a URL in the app's web view activity, picking the portrait variant when the bundle's
 * orientation is "portrait", and passes the URL along with the bundle extras.
 */
package com.dalroria.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;
import com.dalroria.android.webview.ui.WebViewActivity;
import com.dalroria.android.webview.ui.WebViewActivityPortrait;

public class WebViewLauncher {

    public static void goWebView(Context context, String url, int requestCode, Bundle bundle) {
        if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTips(R.string.child_thw_no_net);
            return;
        }

        if (!TextUtils.isEmpty(url) && null != context) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            boolean isPortrait = (null != bundle && "portrait".equals(bundle.get("orientation")));

            Intent intent = new Intent(context, isPortrait ? WebViewActivityPortrait
                    .class : WebViewActivity.class);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("url", url);
            intent.putExtras(bundle);
            // A result is requested only when the context is an Activity and requestCode is not
            // -1.
            if (requestCode == -1 || !(context instanceof Activity)) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        } else {
            ChildUtils.showTips(R.string.child_web_params_error_url_null);

        }
    }

}
