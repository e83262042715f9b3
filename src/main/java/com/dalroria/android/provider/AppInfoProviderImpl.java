/*
 * Implements AppInfoProvider by answering each query from the AppInfo2 and AppConfig helpers, or
 * with a fixed null or false where neither helper is used, unless an installed IpChange patch
 * takes the call. Every method checks AndroidInstantRuntime.support with its own key. When the
 * patch handles that key, the method casts the dispatch result to its declared return type;
 * otherwise it takes the fallback. Nothing is cached, so each call reads its source again.
 */
package com.dalroria.android.provider;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.base.AppConfig;

public class AppInfoProviderImpl implements AppInfoProvider {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    /**
     * Unpatched, getAppContext and getApplication both fall back to AppInfo2.getApplication(), so
     * they return the same object.
     */
    @Override
    public Context getAppContext() {
        // Reading the hook into a local makes the check and the dispatch see the same patch.
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "22443") ? (Context) change.ipc$dispatch("22443", new Object[]{
                this}) : AppInfo2.getApplication();
    }

    @Override
    public String getAppKey() {
        IpChange change = $ipChange;
        // Unpatched, the key comes from AppConfig on every call.
        return AndroidInstantRuntime.support(change, "22444") ? (String) change.ipc$dispatch("22444", new Object[]{this})
                : AppConfig.getAppKey();
    }

    @Override
    public String getAppActiveTime() {
        IpChange change = $ipChange;
        // Unpatched, this returns null, so callers must handle a missing active time.
        return AndroidInstantRuntime.support(change, "22438") ? (String) change.ipc$dispatch("22438", new Object[]{
                this}) : null;
    }

    @Override
    public String getAppActiveVersion() {
        IpChange change = $ipChange;
        // Unpatched, the active version is null, just like the active time.
        return AndroidInstantRuntime.support(change, "22440") ? (String) change.ipc$dispatch("22440", new Object[]{
                this}) : null;
    }

    @Override
    public Application getApplication() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "22448") ? (Application) change.ipc$dispatch("22448", new Object[]{
                this}) : AppInfo2.getApplication();
    }

    @Override
    public String getAppType() {
        IpChange change = $ipChange;
        // Returns null unless a patch supplies an app type.
        return AndroidInstantRuntime.support(change, "22447") ? (String) change.ipc$dispatch("22447", new Object[]{
                this}) : null;
    }

    @Override
    public String getChannel() {
        IpChange change = $ipChange;
        // The channel is read from AppConfig each time it is asked for.
        return AndroidInstantRuntime.support(change, "22451") ? (String) change.ipc$dispatch("22451", new Object[]{
                this}) : AppConfig.getChannel();
    }

    @Override
    public String getCurrentProcessName() {
        IpChange change = $ipChange;
        // Unpatched, there is no process-name lookup, and the result is null.
        return AndroidInstantRuntime.support(change, "22454") ? (String) change.ipc$dispatch("22454", new Object[]{
                this}) : null;
    }

    @Override
    public String getManufacturedAppType() {
        IpChange change = $ipChange;
        // Null unless patched; isManufacturedApp below likewise reports false without a patch.
        return AndroidInstantRuntime.support(change, "22458") ? (String) change.ipc$dispatch("22458", new Object[]{
                this}) : null;
    }

    @Override
    public String getPackageName() {
        IpChange change = $ipChange;
        // The package name comes from AppInfo2, the same helper that supplies the application
        // object.
        return AndroidInstantRuntime.support(change, "22460") ? (String) change.ipc$dispatch("22460", new Object[]{
                this}) : AppInfo2.getAppPackageName();
    }

    @Override
    public String getPreInstallBrand() {
        IpChange change = $ipChange;
        // Null unless a patch provides a brand.
        return AndroidInstantRuntime.support(change, "22464") ? (String) change.ipc$dispatch("22464", new Object[]{
                this}) : null;
    }

    @Override
    public String getTTID() {
        IpChange change = $ipChange;
        // The TTID is taken from AppConfig.getTtid.
        return AndroidInstantRuntime.support(change, "22467") ? (String) change.ipc$dispatch("22467", new Object[]{
                this}) : AppConfig.getTtid();
    }

    @Override
    public int getVersionCode() {
        IpChange change = $ipChange;
        // The patch result is cast to Integer and unboxed to int, so a null from the patch throws
        // NullPointerException.
        return AndroidInstantRuntime.support(change, "22468") ? (Integer) change.ipc$dispatch("22468", new Object[]{
                this}) : AppInfo2.getVersionCode();
    }

    @Override
    public String getVersionName() {
        IpChange change = $ipChange;
        // The version name comes from AppInfo2, alongside the version code above.
        return AndroidInstantRuntime.support(change, "22471") ? (String) change.ipc$dispatch("22471", new Object[]{
                this}) : AppInfo2.getVersionName();
    }

    @Override
    public boolean isAbi64FromApk() {
        IpChange change = $ipChange;
        // The Boolean from the patch is unboxed to boolean; unpatched, the answer is false.
        return AndroidInstantRuntime.support(change, "22472") ? (Boolean) change.ipc$dispatch("22472", new Object[]{
                this}) : false;
    }

    @Override
    public boolean isDebuggable() {
        IpChange change = $ipChange;
        // Debuggability follows AppConfig.isDebug rather than a fixed value.
        return AndroidInstantRuntime.support(change, "22475") ? (Boolean) change.ipc$dispatch("22475", new Object[]{
                this}) : AppConfig.isDebug();
    }

    @Override
    public boolean isFullApp() {
        IpChange change = $ipChange;
        // This and every later flag method returns false unless a patch answers for its key.
        return AndroidInstantRuntime.support(change, "22476") ? (Boolean) change.ipc$dispatch("22476", new Object[]{
                this}) : false;
    }

    @Override
    public boolean isHuaweiCarPreInstall() {
        IpChange change = $ipChange;
        // Each flag has a key of its own, so a patch can override one without affecting the
        // others.
        return AndroidInstantRuntime.support(change, "22480") ? (Boolean) change.ipc$dispatch("22480", new Object[]{
                this}) : false;
    }

    @Override
    public boolean isHuaweiPreInstall() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "22484") ? (Boolean) change.ipc$dispatch("22484", new Object[]{
                this}) : false;
    }

    @Override
    public boolean isKuflixApp() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "22485") ? (Boolean) change.ipc$dispatch("22485", new Object[]{
                this}) : false;
    }

    @Override
    public boolean isManufacturedApp() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "22489") ? (Boolean) change.ipc$dispatch("22489", new Object[]{
                this}) : false;
    }

    @Override
    public boolean isMicroApp() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "22491") ? (Boolean) change.ipc$dispatch("22491", new Object[]{
                this}) : false;
    }

    @Override
    public boolean isPreInstallPackage() {
        IpChange change = $ipChange;
        // Like the flags around it, its only sources are a patch or the fixed false.
        return AndroidInstantRuntime.support(change, "22493") ? (Boolean) change.ipc$dispatch("22493", new Object[]{
                this}) : false;
    }

    @Override
    public boolean isTudou() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "22496") ? (Boolean) change.ipc$dispatch("22496", new Object[]{
                this}) : false;
    }

    @Override
    public boolean isYouku() {
        IpChange change = $ipChange;
        // A null from the patch would fail on unboxing here as well.
        return AndroidInstantRuntime.support(change, "22498") ? (Boolean) change.ipc$dispatch("22498", new Object[]{
                this}) : false;
    }
}
