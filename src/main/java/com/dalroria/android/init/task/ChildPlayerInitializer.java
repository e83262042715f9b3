/*
 * Prepares the child video player once per process, behind a class-wide lock. init records the
 * reason and stage times in PlayPreStats and loads ChildPlayerConfig. It then installs a
 * ChildPlayerAdapter with a PlayerConfig from createPlayerConfig, saves a key index, loads native
 * libraries through NativeSoLoadManager and runs initBaseSdk. Last, it registers plugin configs
 * and applies the H265 choice. createPlayerConfig starts from PlayerUtils3's config and adds app
 * identity, decode settings and, when enabled, UPS endpoints.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.ChildPlayerConfig;
import com.yc.module.player.PlayerAdapterHolder;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.DeviceInfo2Holder;
import com.yc.sdk.base.NetworkConfig;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.play.PlayPreStats;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.playback.ChildPlayerAdapter;
import com.dalroria.android.playback.PluginCreators;
import com.dalroria.android.playback.soloader.NativeSoLoadManager;

/**
 * 播放器初始化
 */
public class ChildPlayerInitializer {
    private static transient IpChange $ipChange;
    /**
     * Cleared only as the last step of the guarded block, so a call that throws partway leaves it
     * true and the next init repeats every step; nothing here sets it back to true.
     */
    private static boolean needInit = true;

    public static void init(String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24592")) {
            ipChange.ipc$dispatch("24592", new Object[]{reason});
        } else if (needInit) {
            // The flag is read outside the lock to skip it cheaply and again inside, so a thread
            // that waited on the lock sees the first thread's false and does nothing.
            synchronized (ChildPlayerInitializer.class) {
                if (needInit) {
                    PlayPreStats.getInstance().reason = reason;
                    // Stage one is the start of the app-wide init timer, stage two is when player
                    // setup begins and stage three (below) is just after initBaseSdk, so the gaps
                    // time each phase.
                    PlayPreStats.getInstance().stageOneTime = AppInitializer.getInstance().getInitTimer().startTime;
                    PlayPreStats.getInstance().stageTwoTime = PlayPreStats.getTime();
                    // Must come before createPlayerConfig, which reads
                    // ChildPlayerConfig.useHardwareDecode and playerViewType.
                    ChildPlayerConfig.initConfig();
                    PlayerAdapterHolder.setAdapterAndService(new ChildPlayerAdapter(),
                            createPlayerConfig());
                    com.youku.playerservice.util.KeyIndexEncryptor.saveKeyIndex(com.yc.foundation.util.AppInfo2.getApplication(), "key01");
                    NativeSoLoadManager.getInstance().loadSo(com.yc.foundation.util.AppInfo2.getApplication());
                    initBaseSdk();
                    PlayPreStats.getInstance().stageThreeTime = PlayPreStats.getTime();
                    com.youku.oneplayer.config.OnePlayerInitializer initializer = new com.youku.oneplayer.config.OnePlayerInitializer(com.yc.foundation.util.AppInfo2.getApplication());
                    initializer.getPluginConfigs(PluginCreators.getPluginsUri(false));
                    // here updates h265 config(user and device)
                    if (AppPreferences.isEnableH265()) {
                        if (ChildPlayerUtil.isSupportedDevice()) {
                            Logger2.error("ChildPlayerInit", "enable H265");
                            com.youku.playerservice.data.StreamTypes.setPreferredCodec("");
                        } else {
                            Logger2.error("ChildPlayerInit", "disable H265");
                        }
                    } else {
                        Logger2.error("ChildPlayerInit", "disable H265");
                    }
                    needInit = false;
                    Logger2.error("ChildPlayerInit", "init finish");
                }
            }
        }
    }

    private static void initBaseSdk() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24600")) {
            ipChange.ipc$dispatch("24600", new Object[0]);
        } else {
            DeviceInfo2Holder.getInstance().init();
        }
    }

    private static com.youku.playerservice.PlayerConfig createPlayerConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24597")) {
            return (com.youku.playerservice.PlayerConfig) ipChange.ipc$dispatch("24597", new Object[0]);
        }
        com.youku.playerservice.PlayerConfig config = com.youku.player2.util.PlayerUtils3.createPlayerConfig(com.yc.foundation.util.AppInfo2.getApplication());
        config.setCCode(AppInfo2.getCCode());
        config.setPid(AppInfo2.getPid());
        config.setUserAgent(AppInfo2.getUserAgent());
        config.setUseHardwareDecode(ChildPlayerConfig.useHardwareDecode);
        config.setPlayerViewType(ChildPlayerConfig.playerViewType);


        // The UPS URL and media URL both become httpPrefix plus upsHost, and the DRM token and app
        // version come from the same upsConfig; otherwise the values from PlayerUtils3 stay.
        if (AppInfo2.isEnabled() && NetworkConfig.getInstance().upsConfig.upsCheckEnabled) {
            config.setUpsUrl(NetworkConfig.httpPrefix + NetworkConfig.getInstance().upsConfig.upsHost);
            config.setMediaUrl(NetworkConfig.httpPrefix + NetworkConfig.getInstance().upsConfig.upsHost);
            config.setDrmToken(NetworkConfig.getInstance().upsConfig.drmToken);
            config.setAppVersion(NetworkConfig.getInstance().upsConfig.appVersion);
        }
        // Extras may be null, in which case no playerSource tag is added.
        if (config.getExtras() != null) {
            config.getExtras().putString("playerSource", "1");
        }

        return config;
    }
}
