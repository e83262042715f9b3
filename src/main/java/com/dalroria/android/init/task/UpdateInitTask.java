/*
 * Starts the updater at launch and applies an instant patch only when the installed version name
 * matches the one stored for the patch. The constructor also registers the task under its name.
 * run initializes ChildUpdate with the application and the ttid, then applies the patch only on
 * API levels above 19 and only when isMainVersionUnchanged returns true.
 */
package com.dalroria.android.init.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.alibaba.ip.server.InstantPatcher;
import com.yc.foundation.util.AppInfo2;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.updater.ChildUpdate;

public class UpdateInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public UpdateInitTask(String name) {
        super(name);
        registerTask(name);
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "24588")) {
            $ipChange.ipc$dispatch("24588", new Object[]{UpdateInitTask.this});
            return;
        }
        ChildUpdate.log("UpdateInitTask", "run " + System.currentTimeMillis());
        ChildUpdate.getInstance().init3(getApp(), com.yc.sdk.base.AppInfo2.getTtidWithVersion());

        if (Build.VERSION.SDK_INT > 19 && isMainVersionUnchanged()) {
            InstantPatcher.create(AppInfo2.getApplication()).applyPatch();
        }
    }

    /**
     * 如果主包版本号变化了，则不走补丁包加载
     */
    private boolean isMainVersionUnchanged() {
        if (AndroidInstantRuntime.support($ipChange, "24578")) {
            return ((Boolean) $ipChange.ipc$dispatch("24578", new Object[]{UpdateInitTask.this})).booleanValue();
        }
        // Without an application there is nothing to compare, so no patch is applied.
        if (getApp() == null) return false;

        Context context = getApp();
        String packageName = context.getPackageName();
        // If the package lookup throws, the exception is printed and "1.0.0" is compared in place
        // of the real version.
        String currentVersionName = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            currentVersionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When nothing has been stored, the empty default is compared, so any non-empty current
        // version gives false and the patch is skipped.
        String lastSavedVersion = PreferenceManager.getDefaultSharedPreferences(context).getString("instantpatch_mainversion", "");
        return currentVersionName.equals(lastSavedVersion);
    }
}
