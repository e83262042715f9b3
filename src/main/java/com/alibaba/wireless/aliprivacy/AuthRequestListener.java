package com.alibaba.wireless.aliprivacy;

/** Answer to AliPrivacyCore.requestAuth: the request code says how the request ended. */
public interface AuthRequestListener {
    void onResult(int requestCode, AuthType authType, AuthStatus authStatus);
}
