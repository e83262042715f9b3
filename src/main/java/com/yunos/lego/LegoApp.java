/*
 * Static, app-wide holder for the LegoAppInfo and a main-looper Handler. Either init stores the
 * info and creates the LegoBundles singleton. The getters all read that info, so they need an init
 * first. destroy tears down the bundles, then clears the info so init can run again.
 */
package com.yunos.lego;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

import java.util.Locale;

public class LegoApp {
    /**
     * Null until init and again after destroy; getters dereference it, so calling them then throws
     * NullPointerException.
     */
    private static LegoAppInfo appInfo;
    /**
     * Bound to the main looper when the class loads, shared by all callers, and kept across
     * destroy.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void init(LegoAppInfo info) {
        // The info must be non-null and pass checkValid, which requires context, names, icon,
        // version and env.
        Preconditions.check(null != info && info.checkValid());
        if(Logger2.isLoggable(LogExDef.LogLvl.INFO)) {
            Logger2.i("", "hit, app info: " + info.toString());
        }
        appInfo = info;
        // createInst fails its precondition if an instance already exists, so this overload,
        // unlike the context one, cannot run twice without destroy in between.
        LegoBundles.createInst();
    }

    /**
     * Sets the app up from its context and a LegoAppDef config. Does nothing when the app is
     * already set up (through either init).
     */
    public static void init(Context context, LegoAppDef.LegoAppCfg cfg) {
        if (appInfo != null) {
            Logger2.i("", "already initialized, config: " + cfg);
            return;
        }
        Application app = (Application) context.getApplicationContext();
        LegoAppInfo info = new LegoAppInfo();
        info.context = app;
        info.mAppName = app.getPackageName();
        info.shortName = app.getPackageName();
        info.icon = app.getApplicationInfo().icon;
        try {
            // If the package is not found, the version stays at -1 and null, so checkValid fails
            // inside init(info).
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            info.mVerCode = pi.versionCode;
            info.mVerName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.e("", "no package info: " + e);
        }
        // LegoPublic knows the online environment only.
        info.env = LegoPublic.LegoAppEnv.ONLINE;
        // A null cfg leaves the channel null, which getChannelId then reports as "unknown".
        info.mChannelId = cfg == null ? null : cfg.channel;
        init(info);
    }

    /** Releases the bundles and the app info; init may run again after. */
    public static void destroy() {
        // Bundles are stopped and destroyed while appInfo is still set, so their callbacks can
        // still use the getters.
        LegoBundles.freeInstIf();
        appInfo = null;
    }

    /**
     * Same as getApplication.
     */
    @NonNull
    public static Application getContext() {
        return getApplication();
    }

    @NonNull
    public static Application getApplication() {
        return appInfo.context;
    }

    public static String getAppName() {
        return appInfo.mAppName;
    }

    public static String getShortName() {
        return appInfo.shortName;
    }

    public static String getVersionName() {
        return appInfo.mVerName;
    }

    public static int getVersionCode() {
        return appInfo.mVerCode;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static String getChannelId() {
        return StringUtils2.isNotEmpty(appInfo.mChannelId) ? appInfo.mChannelId : "unknown";
    }

    public static String getTtid() {
        return StringUtils2.isNotEmpty(appInfo.mTtid) ? appInfo.mTtid
                : String.format(Locale.getDefault(), "%1$s@%2$s_android_%3$s",
                getChannelId(), getShortName(), getVersionName());
    }

    public static LegoPublic.LegoModStat getModStat(String modName) {
        Preconditions.check(StringUtils2.isNotEmpty(modName));
        // The module must be a key in modStats; there is no default status.
        Preconditions.checkWithMessage("unrecognized module: " + modName,
                appInfo.modStats.containsKey(modName));
        return appInfo.modStats.get(modName);
    }

    public static void loadAsset(String asset) {
        LegoBundles.getInstance().loadAsset(asset);
    }
}
