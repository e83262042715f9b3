/*
 * Builds child-lock dialogs in three overloads: plain, with a verification callback, or with a
 * password. The callback reports success, failure or close.
 */
package com.yc.sdk.business.service;

import android.app.Dialog;
import android.content.Context;

/**
 *儿童锁
 */
public interface ILock {
    interface IVertifyCallback {
        void onSuccess();

        void onFail();

        void onClose();
    }

    Dialog createLockDialog(Context context);

    Dialog createLockDialog(Context context, IVertifyCallback callback);

    Dialog createLockDialog(Context context, String password);
}
