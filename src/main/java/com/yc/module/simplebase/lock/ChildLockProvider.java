/*
 * Builds a ChildLockDialog for the ILock service in one of three ways: with the dialog's own
 * verify callback enabled, with that callback plus a jump URL, or with a caller-supplied callback.
 */
package com.yc.module.simplebase.lock;

import android.app.Dialog;
import android.content.Context;

import com.yc.module.simplebase.ChildLockDialog;
import com.yc.sdk.business.service.ILock;

public class ChildLockProvider implements ILock {

    @Override
    public Dialog createLockDialog(Context context) {
        ChildLockDialog dialog = new ChildLockDialog(context);
        dialog.initVertifyCallback(true);
        return dialog;
    }

    @Override
    public Dialog createLockDialog(Context context, String jumpUrl) {
        ChildLockDialog dialog = new ChildLockDialog(context);
        dialog.initVertifyCallback(true);
        dialog.setJumpUrl(jumpUrl);
        return dialog;
    }

    @Override
    public Dialog createLockDialog(Context context, IVertifyCallback callback) {
        ChildLockDialog dialog = new ChildLockDialog(context);
        // Unlike the other two overloads, this one does not call initVertifyCallback.
        dialog.setVertifyCallback(callback);
        return dialog;
    }
}
