/*
 * Sets up the shared Mtop instance for the INNER config at startup. init picks an environment mode
 * and third domain, and turns on SDK debug logging when com.yc.sdk.base.AppInfo2.isEnabled()
 * holds. It then sets keys, versions and domains for OPEN and INNER, creates the instance, stores
 * it in DalroRiaApplication.instanceYouku and RemoteDataSource2, and switches it to the chosen
 * mode. Finally it attaches a login handler, signals MtopTask that Mtop is ready and logs the
 * finish time.
 */
package com.dalroria.android.init.task;

import anet.channel.util.ALog;

import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.AppPreferences;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.dalroria.android.user.utils.LoginImpl;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.init.InitMonitor;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.onearch.base.data_loader.remote.RemoteDataSource2;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class MtopInitTask extends BaseTask {
    public MtopInitTask(String tag, int priority, boolean transactionThread, boolean delayTask) {
        super(tag, priority, transactionThread, delayTask);
    }

    @Override
    public void run() {
        boolean isDebug = isDebug();
        init(isDebug);
    }

    /**
     * The environment is chosen from preferences only when com.yc.sdk.base.AppInfo2.isEnabled(). Otherwise Mtop
     * stays ONLINE with the default third domain.
     */
    public static void init(boolean isDebug) {
        boolean enabled = com.yc.sdk.base.AppInfo2.isEnabled();
        EnvModeEnum envMode = EnvModeEnum.ONLINE;
        // Default third domain, replaced only in the env == 4 branch.
        String acsUrl = "daily-acs.app.example";
        if (enabled) {
            // The stored value is compared with each mode's getEnvMode(). A value that matches
            // none of the branches keeps ONLINE.
            int env = AppPreferences.getMtopEnvironment();
            if (env == EnvModeEnum.ONLINE.getEnvMode()) {
                envMode = EnvModeEnum.ONLINE;
            } else if (env == EnvModeEnum.PREPARE.getEnvMode()) {
                envMode = EnvModeEnum.PREPARE;
            } else if (env == EnvModeEnum.TEST.getEnvMode()) {
                envMode = EnvModeEnum.TEST;
            } else if (env == EnvModeEnum.TEST_SANDBOX.getEnvMode()) {
                envMode = EnvModeEnum.TEST_SANDBOX;
            } else if (env == 4) {
                envMode = EnvModeEnum.TEST;
                acsUrl = "mocks.example/mock/demo";
            }

            // forcePrepareEnv overrides any stored choice, including the 4 case, though acsUrl
            // keeps the value already chosen.
            if (SimpleBaseFlags.forcePrepareEnv) {
                envMode = EnvModeEnum.PREPARE;
            }
            Logger2.error("MtopInitTask", "initMtopSDK() called " + env + " " + envMode);
        }

        String ttid = com.yc.sdk.base.AppInfo2.getTtidWithVersion();
        // Debug logging is set only in the enabled case, with tlog turned off for both the Mtop
        // SDK log and ALog.
        if (enabled) {
            TBSdkLog.setTLogEnabled(false);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);

            ALog.setUseTlog(false);
        }

        // 对外ACS
        MtopSetting.setAppKeyIndex("OPEN", 0, 2);
        MtopSetting.setAppVersion("OPEN", AppInfo2.getVersionName());

        // 对内ACS
        MtopSetting.setEnableProperty("INNER", "ENABLE_NEW_DEVICE_ID", false);
        MtopSetting.setEnableProperty("INNER", "ENABLE_NOTIFY_SESSION_RET", true);
        MtopSetting.setAppKeyIndex("INNER", 0, 6);
        MtopSetting.setAppVersion("INNER", AppInfo2.getVersionName());
        // acsUrl fills the third domain slot, after the two fixed hosts.
        MtopSetting.setMtopDomain("INNER", "acs.app.example", "pre-acs.app.example", acsUrl);

        // All INNER settings are made before Mtop.instance creates the instance for that config.
        Mtop instanceYouku = Mtop.instance("INNER", getApp(), ttid)
                .registerTtid(ttid)
                .registerUtdid(SdkServiceLocator.getUtdid());
        DalroRiaApplication.instanceYouku = instanceYouku;
        instanceYouku.switchEnvMode(envMode);

        RemoteDataSource2.instance.setMtopInstance(instanceYouku);

        // Catches Throwable, so a failure in login setup is logged and the ready signal below
        // still runs.
        try {
            RemoteLogin.setLoginImpl(instanceYouku, new LoginImpl(getApp()));
        } catch (Throwable e) {
            Logger2.error("instanceYouku", e);
        }

        Logger2.error("MtopInitTask", "mtop init instance=" + instanceYouku);
        // Signalled only after the instance is stored and the login handler attempt has been made.
        MtopTask.onMtopReady();
        InitMonitor.logWithMillis("mtop-finish", true);
        // Runs last, and only when the flag is set.
        if (SimpleBaseFlags.customAnetConfig) {
            configureAnet();
        }
    }


    private static void configureAnet() {
        anetwork.channel.config.a_2.U(false);
        anetwork.channel.config.a_2.T(false);
    }
}
