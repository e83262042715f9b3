/*
 * Shows a confirm dialog warning that an update package download is unfinished and, on confirm,
 * cancels the update through ApkUpdater, clears DalroRiaApplication.sPageStillExist and kills the
 * current process. Each method first asks AndroidInstantRuntime whether a replacement is
 * registered for its string id; if so, it forwards the arguments to ipc$dispatch and skips its own
 * body.
 */
package com.dalroria.android.exit;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.module.common.R;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.dalroria.android.DalroRiaApplication;

public class ExitDialogHelper {
    private static transient IpChange $ipChange;

    public static void confirmExit(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31472")) {
            ipChange.ipc$dispatch("31472", new Object[]{activity});
        } else if (activity != null && !activity.isFinishing()) {
            // The title is null, so only the content text appears; the two buttons are labelled
            // cancel then confirm from the app's string resources.
            DialogBuilder.create(activity).setTitle((CharSequence) null).setContentText("您还有正在下载的更新包没有完成，是否确定退出？").setTitleTexts(activity.getString(R.string.cancel), activity.getString(R.string.confirm)).setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onConfirm(Dialog dialog) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "31485")) {
                        ipChange2.ipc$dispatch("31485", new Object[]{this, dialog});
                        return;
                    }
                    // The update is cancelled and the flag cleared before the kill, because
                    // nothing in this callback runs after the process ends.
                    ApkUpdater.getInstance(AppInfo2.getApplication()).cancelUpdate(AppInfo2.getApplication());
                    DalroRiaApplication.sPageStillExist = false;
                    ExitDialogHelper.killApp();
                }
            }).show();
        }
    }

    private static void killApp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31470")) {
            ipChange.ipc$dispatch("31470", new Object[0]);
        } else {
            // Killing our own pid ends the app at once, with no activity lifecycle callbacks.
            Process.killProcess(Process.myPid());
        }
    }
}
