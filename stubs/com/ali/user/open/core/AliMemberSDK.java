// Stand-in for the Alibaba member SDK's entry point (outside code, not served by any registry): the member (sign-in)
// services are not part of this build, so init reports failure and no service is available.
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;

public class AliMemberSDK {

    public static final int CODE_UNAVAILABLE = -1;

    public static void init(Context context, String site, InitResultCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_UNAVAILABLE, "member sdk unavailable");
        }
    }

    public static <T> T getService(Class<T> type) {
        return null;
    }
}
