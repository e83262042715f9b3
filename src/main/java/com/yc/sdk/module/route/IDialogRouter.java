/*
 * Declares the single method for opening a dialog through routing.
 */
package com.yc.sdk.module.route;

import android.content.Context;

/**
 * DESC: 弹窗的使用路由框架进行跳转
 */
public interface IDialogRouter {
    void goDialog(String url, Context context);
}
