// Stand-in for the privacy SDK extension's auth manager (outside code, not served by any registry); hands each call to AliPrivacyCore.
package com.alibaba.wireless.aliprivacyext;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.aliprivacy.AliPrivacyCore;
import com.alibaba.wireless.aliprivacy.AuthRequestListener;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;

public class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public void requestAuth(Context context, AuthType authType, AuthRequestListener listener) {
        AliPrivacyCore.requestAuth(context, authType, listener);
    }

    public AuthStatus checkAuthStatus(Activity activity, AuthType authType) {
        return AliPrivacyCore.checkAuth(activity, authType);
    }

    public void openSettings(Context context, AuthType authType, OnOpenSettingListener listener) {
        AliPrivacyCore.openSettings(context, authType, listener);
    }
}
