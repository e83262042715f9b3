/*
 * Runs one-time app startup on the main thread. It initializes AppContext, loads config from a
 * file on external storage, and sets up logging, with verbosity chosen by dev mode or version
 * shape. It then builds a LegoAppInfo, initializes LegoApp with it, and loads the multiscreen
 * bundle asset.
 */
package com.yunos.startup;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;
import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PackageUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ProcessUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtils;
import com.yunos.lego.LegoApp;
import com.yunos.lego.LegoAppInfo;
import com.yunos.lego.LegoPublic;

public class AppBootstrap {
    /**
     * Read and written only after the main-thread check, so it is touched from one thread only.
     */
    private static boolean initialized = false;

    public static void init(Context ctx) {
        Preconditions.check(null != ctx);

        // Calls from other threads return without setting the flag, so a later main-thread call
        // still runs.
        if(!ThreadUtils.isMainThread()) {
            Logger2.e("", "not main thread");
            return;
        }
        if(initialized) {
            return;
        } else {
            // Set before any work, so if a later step throws, every following call still returns
            // early.
            initialized = true;
        }

        // If AppContext was already initialized, the rest of startup is skipped, including
        // LegoApp.init and the bundle asset.
        if(AppContext.isInitialized()) {
            return;
        }

        AppContext.init(ctx);

        ConfigManager2.init(new ConfigBuilder()
                .withFilePath(Environment.getExternalStorageDirectory() + "/" + "tvhelper_cfg.json")
                );

        String verName = PackageUtils.getPackageInfo(ctx.getPackageName()).versionName;
        LogExDef.Builder logExDefBuilder = new LogExDef.Builder();

        // Verbose logging in debug mode or for non-release (not x.y.z) versions
        if(ConfigManager2.getInstance().isDevMode()) {
            logExDefBuilder.setVerbose(true);
        } else {
            logExDefBuilder.setVerbose(verName.split("\\.").length != 3);
        }
        logExDefBuilder.setTag("kidsvideo");
        Logger2.init(logExDefBuilder);

        Logger2.i("", "hit, process: " + ProcessUtils.getProcessName());

        LegoAppInfo appInfo = new LegoAppInfo();
        appInfo.context = (Application)ctx.getApplicationContext();
        appInfo.mAppName = ctx.getPackageManager()
                .getApplicationLabel(ctx.getApplicationInfo()).toString();
        appInfo.shortName = "kidsvideo";
        // checkValid rejects an icon of -1, so LegoApp.init would fail its precondition.
        appInfo.icon = ctx.getApplicationInfo().icon;
        appInfo.mVerCode = PackageUtils.getPackageInfo(ctx.getPackageName()).versionCode;
        appInfo.mVerName = verName;
        appInfo.env = LegoPublic.LegoAppEnv.ONLINE;
        appInfo.mChannelId = "unknown";
        // A non-empty ttid makes LegoApp.getTtid return "unknown" as is, instead of building one.
        appInfo.mTtid = "unknown";
        // Only these names are accepted by LegoApp.getModStat; any other name fails its
        // precondition.
        appInfo.modStats.put("okhttp3", LegoPublic.LegoModStat.AVAIL);
        appInfo.modStats.put("mtop", LegoPublic.LegoModStat.AVAIL);
        appInfo.modStats.put("secguard", LegoPublic.LegoModStat.AVAIL);
        appInfo.modStats.put("orange", LegoPublic.LegoModStat.AVAIL);
        appInfo.modStats.put("asynsock", LegoPublic.LegoModStat.AVAIL_AND_NEEDINIT);
        appInfo.modStats.put("tlog", LegoPublic.LegoModStat.AVAIL);

        // Must come before loadAsset, which needs the LegoBundles instance and the application
        // that init provides.
        LegoApp.init(appInfo);

        LegoApp.loadAsset("config/lego_bundles_multiscreen.json");
    }

}
