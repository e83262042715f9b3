/*
 * An AppCompatDialog whose show() passes its window to NotchScreenHelper's fullScreenOnApi26Plus
 * before displaying, behind the same $ipChange key check as the other dialogs here.
 */
package com.yc.sdk.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.screen.NotchScreenHelper;

public class ChildCompatDialog extends AppCompatDialog {
    private static transient IpChange $ipChange;

    public ChildCompatDialog(final Context context) {
        super(context);
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17503")) {
            ipChange.ipc$dispatch("17503", new Object[]{this});
            return;
        }
        // Unlike ChildAlertDialog, no check is made on the host activity before showing.
        NotchScreenHelper.getInstance().fullScreenOnApi26Plus(getWindow());
        super.show();
    }
}
