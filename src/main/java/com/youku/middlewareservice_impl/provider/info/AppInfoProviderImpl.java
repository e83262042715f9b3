/*
 * Supplies application info from the Application held by AppInfo2. Only the context and
 * application getters, the debuggable check and the package name read real state; every other
 * getter returns a fixed null, false or 0.
 */
package com.youku.middlewareservice_impl.provider.info;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.Keep;

import com.yc.foundation.util.AppInfo2;
import com.youku.middlewareservice.provider.info.AppInfoProvider;

@Keep
public class AppInfoProviderImpl implements AppInfoProvider {
    @Override
    public Context getAppContext() {
        // AppInfo2 may not have an application yet; callers then get null instead of an exception.
        if (AppInfo2.getApplication() != null) {
            return AppInfo2.getApplication().getApplicationContext();
        } else {
            return null;
        }
    }

    @Override
    public Application getApplication() {
        return AppInfo2.getApplication();

    }

    @Override
    public boolean isDebuggable() {
        // Each step null-checks before going deeper, and getAppContext reads AppInfo2 again on
        // every call. The flag test masks one bit: flags of 3 include FLAG_DEBUGGABLE (value 2),
        // giving 3 & 2 = 2, which is nonzero, so the result is true.
        return  getAppContext() != null && getAppContext().getApplicationInfo() != null && 0 != (getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    @Override
    public String getPackageName() {
        // Yields null rather than throwing when no context is available.
        return getAppContext() != null ? getAppContext().getPackageName() : null;
    }

    @Override
    public boolean isMicroApp() {
        // From here down, the getters return fixed defaults and consult nothing.
        return false;
    }

    @Override
    public String getTTID() {
        return null;
    }

    @Override
    public int getVersionCode() {
        // A version code of 0 is returned regardless of the installed package.
        return 0;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getAppActiveTime() {
        return null;
    }

    @Override
    public String getAppActiveVersion() {
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getCurrentProcessName() {
        return null;
    }

    @Override
    public String getPreInstallBrand() {
        return null;
    }

    @Override
    public String getAppType() {
        return null;
    }

    @Override
    public boolean isFullApp() {
        return false;
    }

    @Override
    public boolean isTudou() {
        return false;
    }

    @Override
    public boolean isYouku() {
        return false;
    }

    @Override
    public boolean isKuflixApp() {
        return false;
    }

    @Override
    public boolean isPreInstallPackage() {
        return false;
    }

    @Override
    public boolean isHuaweiCarPreInstall() {
        return false;
    }

    @Override
    public boolean isHuaweiPreInstall() {
        return false;
    }

    @Override
    public boolean isAbi64FromApk() {
        return false;
    }

    @Override
    public boolean isManufacturedApp() {
        return false;
    }

    @Override
    public String getManufacturedAppType() {
        return null;
    }
}
