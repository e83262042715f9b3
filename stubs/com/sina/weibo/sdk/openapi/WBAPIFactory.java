// Stand-in for the Weibo SDK (sign-in/share service) (outside code, not served by any registry).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * The Weibo service is not part of this build: sign-in reports an error (not signed in), and a share
 * fails: shareMessage hands the error to the share callback that created the API (the page that
 * would get the share's result), as a share result intent does.
 */
public class WBAPIFactory {
    public static final int ERROR_NOT_AVAILABLE = -1;

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context ctx, AuthInfo authInfo) {
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                if (listener != null) {
                    listener.onError(new UiError(ERROR_NOT_AVAILABLE, "weibo sign-in is not available", null));
                }
            }

            @Override
            public void authorizeWeb(Activity activity, WbAuthListener listener) {
                authorize(activity, listener);
            }

            @Override
            public void authorizeCallback(int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
                if (context instanceof WbShareCallback) {
                    doResultIntent(null, (WbShareCallback) context);
                }
            }

            @Override
            public void doResultIntent(Intent intent, WbShareCallback callback) {
                if (callback != null) {
                    callback.onError(new com.sina.weibo.sdk.d.a_2(ERROR_NOT_AVAILABLE, "weibo share is not available", null));
                }
            }
        };
    }
}
