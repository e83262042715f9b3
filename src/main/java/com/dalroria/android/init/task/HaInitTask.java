/*
 * Brings up AliHaAdapter at startup. run first points its tLog service at the remote-debug
 * channel, then initializes ACCS and the uploader and removes four built-in plugins. It then
 * starts the adapter with a config from createHaConfig and finally initializes TLogSwitchService.
 * initUploader fills UploaderGlobal with the context, three indexed elements and a dependency
 * bundle, and createHaConfig gathers the app key, user, channel and version.
 */
package com.dalroria.android.init.task;

import android.app.Application;
import android.content.Context;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.remote.TLogSwitchService;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.uploader.portal.UploaderLogImpl;
import com.uploader.portal.UploaderStatisticsImpl;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.business.service.IAccount;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.accs.AccsInitializer;
import com.dalroria.android.init.base.BaseTask;

public class HaInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public HaInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24551")) {
            ipChange.ipc$dispatch("24551", new Object[]{this});
            return;
        }

        // The same application object is used for ACCS, the uploader and the HA config.
        DalroRiaApplication application = getApp();

        // remoteDebug
        // 设置使用的accs下发通道的tag
        AliHaAdapter.getInstance().tLogService.changeAccsTag("default");
        // 设置远程debug的oss bucket
        AliHaAdapter.getInstance().tLogService.changeRemoteDebugOssBucket("motu-debug-log");
        // 设置远程debug的accs serviceId
        AliHaAdapter.getInstance().tLogService.changeAccsServiceId("ha-remote-debug");
        // 设置 ras rawPublicKey
        AliHaAdapter.getInstance().tLogService
                .changeRasPublishKey("");

        //ACCS初始化
        AccsInitializer.initAccs(application);

        //初始化uploader
        initUploader(application);

        // 此处我们移除了ha内置的crashreporter、ut、onlineMonitor和telescope
        AliHaAdapter.getInstance().removePugin(Plugin.crashreporter);
        // The removals come before start() below, so these four plugins are already dropped when
        // the adapter starts.
        AliHaAdapter.getInstance().removePugin(Plugin.ut);
        AliHaAdapter.getInstance().removePugin(Plugin.onlineMonitor);
        AliHaAdapter.getInstance().removePugin(Plugin.telescope);

        //初始化AliHa
        AliHaAdapter.getInstance().start(createHaConfig(application));

        // Called as the very last step, after AliHaAdapter.start has returned.
        TLogSwitchService.init(application);
    }

    /**
     * Sets UploaderGlobal's context, then elements 0 to 2, then the dependency; the dependency
     * bundles the context with the environment, log and statistics objects built here.
     */
    private void initUploader(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24549")) {
            ipChange.ipc$dispatch("24549", new Object[]{this, context});
            return;
        }

        // 初始化上传组件的全局信息
        UploaderGlobal.setContext(context);
        UploaderGlobal.putElement(0, "");
        UploaderGlobal.putElement(1, "");
        UploaderGlobal.putElement(2, "YOUR_APP_KEY");
        // environment
        UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(context) {
            private static transient IpChange $ipChange;

            @Override
            public String getUserId() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24422")) {
                    return (String) ipChange.ipc$dispatch("24422", new Object[]{this});
                }

                // Looked up on every call, so the uploader sees the current account's ytid rather
                // than one captured during setup.
                return ServiceManager.getService(IAccount.class).getYtid();
            }
        };
        // log
        UploaderLogImpl log = new UploaderLogImpl();
        log.setEnableTLog(true);
        // statistics
        UploaderStatisticsImpl statistics = new UploaderStatisticsImpl();
        UploaderGlobal.putDependency(new UploaderDependencyImpl(context, environment, log,
                statistics));
    }

    /**
     * Builds a new AliHaConfig on each call. userNick is read from IAccount once here, so a later
     * account change does not alter this config, unlike the uploader's getUserId.
     */
    private AliHaConfig createHaConfig(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24547")) {
            return (AliHaConfig) ipChange.ipc$dispatch("24547", new Object[]{this, application});
        }

        AliHaConfig config = new AliHaConfig();
        config.isAliyunos = false;
        //用来标识 AppKey
        config.appKey = "";
        //用来标识 用户
        config.userNick = ServiceManager.getService(IAccount.class).getUserId();
        //用来标识 Channel 渠道
        config.channel = AppInfo2.getTtidWithVersion();
        //用来标识 AppVersion
        config.appVersion = com.yc.foundation.util.AppInfo2.getVersionName();

        //当前应用Application
        config.application = application;
        //当前应用Context
        config.context = application;
        // Application and context are the same object, the application passed in.
        return config;
    }
}
