// Stand-in for the Weibo SDK (sign-in/share service) (outside code, not served by any registry).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.share.WbShareCallback;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void authorize(Activity activity, WbAuthListener listener);

    void authorizeWeb(Activity activity, WbAuthListener listener);

    void authorizeCallback(int requestCode, int resultCode, Intent data);

    void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data);

    void shareMessage(WeiboMultiMessage message, boolean clientOnly);

    void doResultIntent(Intent intent, WbShareCallback callback);
}
