package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

/**
 * The app's account for Weex pages: the user's info, login and logout, each answered through
 * the callback.
 */
public interface IUserModuleAdapter {
    void getUserInfo(Context context, JSCallback callback);

    void login(Context context, JSCallback callback);

    void logout(Context context, JSCallback callback);
}
