package com.yunos.lego;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

import java.util.Locale;

public class LegoApp {
    private static LegoAppInfo appInfo;
    /**
     * Bound to the main looper whichever thread first touches this class.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Must run once only. A second call fails the single-instance check in createInst.
     */
    public static void init(LegoAppInfo info) {
        Preconditions.check(null != info && info.checkValid());
        if(Logger2.isLoggable(LogExDef.LogLvl.INFO)) {
            Logger2.i("", "hit, app info: " + info.toString());
        }
        appInfo = info;
        LegoBundles.createInst();
    }

    /**
     * Valid only after init. Before that, appInfo is null.
     */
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
        Preconditions.checkWithMessage("unrecognized module: " + modName,
                appInfo.modStats.containsKey(modName));
        return appInfo.modStats.get(modName);
    }

    /**
     * Requires init to have run first.
     */
    public static void loadAsset(String asset) {
        LegoBundles.getInstance().loadAsset(asset);
    }
}
