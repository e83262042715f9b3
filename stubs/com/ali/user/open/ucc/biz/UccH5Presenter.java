// Stand-in for the Alibaba member SDK's account web pages (outside code, not served by any registry): the member
// services are not part of this build, so a page asked for fails at once.
package com.ali.user.open.ucc.biz;

import android.content.Context;
import android.os.Bundle;

import com.ali.user.open.ucc.UccCallback;

public class UccH5Presenter {

    public static final int CODE_UNAVAILABLE = -1;

    public static void openUrl(Context context, Bundle params, UccCallback callback) {
        if (callback != null) {
            callback.onFail(null, CODE_UNAVAILABLE, "member sdk unavailable");
        }
    }
}
