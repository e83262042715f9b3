/*
 * A dialog fragment that lets AppCompatDialogFragment build its dialog, then passes that dialog's
 * window to NotchScreenHelper's fullScreenOnApi26Plus before returning it.
 */
package com.yc.sdk.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.screen.NotchScreenHelper;

public class ChildCompatDialogFragment extends AppCompatDialogFragment {
    private static transient IpChange $ipChange;

    public Dialog onCreateDialog(Bundle arguments) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17574")) {
            return (Dialog) ipChange.ipc$dispatch("17574", new Object[]{this, arguments});
        }
        Dialog dialog = super.onCreateDialog(arguments);
        // A null dialog is returned as is, without the window adjustment.
        if (dialog != null) {
            NotchScreenHelper.getInstance().fullScreenOnApi26Plus(dialog.getWindow());
        }
        return dialog;
    }
}
