/*
 * Gates listing installed packages behind PrivacyManager. The first instance builds shared
 * PermissionApi objects with an empty permission set. getInstalledPackages returns data only when
 * both check and checkAndTrace pass, and null otherwise.
 */
package com.youku.privacymanager.guard.pm;

import android.content.pm.PackageInfo;

import androidx.annotation.Nullable;

import com.youku.limitedinfo.InstalledPackagesUtils;
import com.youku.privacymanager.api.PermissionApi;
import com.youku.privacymanager.api.PrivacyManager;

import java.util.List;

public class PackageInfoGuard {

    /**
     * 敏感API绑定，使用具体方法
     */
    private static PermissionApi installedPackagesApi;
    private static PermissionApi installedApplicationsApi;

    /**
     * 状态标记
     */
    private static boolean isInit = false;

    public PackageInfoGuard() {
        // init runs only once per process through the static isInit flag. Later instances reuse
        // the same api objects and their cached config index.
        init();
    }

    @Nullable
    public List<PackageInfo> getInstalledPackages(int flags){
        // check must come first: it refreshes the stored permission flag that checkAndTrace then
        // reads.
        if (PrivacyManager.getInstance().check(installedPackagesApi)){
            if (PrivacyManager.getInstance().checkAndTrace(installedPackagesApi)){
                return InstalledPackagesUtils.getInstalledPackages(flags);
            }
        }
        return null;
    }

    private void init(){
        //如果已经初始化，直接返回
        if (isInit) return;
        installedPackagesApi = PrivacyManager.getInstance().createApi("getInstalledPackages",
                "android.content.pm.PackageManager", new String[][]{new String[0]});
        installedApplicationsApi = PrivacyManager.getInstance().createApi("getInstalledApplications",
                "android.content.pm.PackageManager", new String[][]{new String[0]});
        isInit = true;
    }
}
