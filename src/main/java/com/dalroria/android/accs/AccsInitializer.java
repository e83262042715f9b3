/*
 * Sets up two ACCS messaging clients for an application and supplies the receivers that handle
 * their callbacks. initAccs picks log levels from the debug flag, registers the ACCS environment
 * and app key, then builds, initialises and binds a client tagged "default" with
 * LoggingAccsReceiver and a client tagged "youku" with ServiceAccsReceiver. The "youku" client
 * takes its in-app host and public key index from getInappHost and getPubKeyId, both keyed by
 * configEnv. Each method first asks AndroidInstantRuntime.support whether its id is handled by the
 * IpChange; if so, the call is forwarded to ipc$dispatch and the local body is skipped.
 */
package com.dalroria.android.accs;

import android.app.Application;

import anet.channel.util.ALog;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.service.tlog.TLogLevel;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.client.GlobalConfig;
import com.taobao.tao.log.TLog;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.yc.sdk.base.AppInfo2;

import java.util.HashMap;
import java.util.Map;

/**
 * Accs消息通道初始化
 */
public class AccsInitializer {
    private static transient IpChange $ipChange;

    /**
     * Maps service IDs to implementing class names and is read only by ServiceAccsReceiver. The
     * double-brace block fills it once, when the class loads.
     */
    private static final Map<String, String> serviceMap = new HashMap<String, String>() {
        {
            put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
            put("YK_ChatBot", "com.youku.aipartner.service.accs.ChatBotAccsService");
        }
    };
    /**
     * Nothing in this class assigns it, so it keeps Java's default of 0. That makes getInappHost
     * return msgacs.service.example and getPubKeyId return 11. The same value goes to
     * setEnvironment, setAppkey and both builders, so they all agree.
     */
    private static int configEnv;

    public static void initAccs(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24793")) {
            ipChange.ipc$dispatch("24793", new Object[]{application});
            return;
        }
        // The flag sets the TLog service level (DEBUG or ERROR) and the network ALog level
        // together, so the two loggers always switch as a pair.
        if (SimpleBaseFlags.isDebug) {
            AliHaAdapter.getInstance().tLogService.updateLogLevel(TLogLevel.DEBUG);
            ALog.setLevel(1);
        } else {
            AliHaAdapter.getInstance().tLogService.updateLogLevel(TLogLevel.ERROR);
            ALog.setLevel(4);
        }
        GlobalConfig.setChannelReuse(false, null);
        // The environment and app key are registered on the application before either client is
        // built, using the same configEnv as the builders below.
        ACCSClient.setEnvironment(application, configEnv);
        ACCSManager.setAppkey(application, "YOUR_ACCS_APP_KEY", configEnv);
        AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
        builder.setAppKey("YOUR_ACCS_APP_KEY")
                .setConfigEnv(configEnv)
                .setTag("default")
                .setKeepAlive(true);
        // Each client is initialised in its own try block, so an AccsException from the "default"
        // client is printed and the "youku" client is still attempted.
        try {
            ACCSClient.init(application, builder.build());
            // The tag passed here must match the one given to setTag, so that the receiver is
            // bound to the client just initialised.
            ACCSClient.getAccsClient("default").bindApp(AppInfo2.getTtidWithVersion(), new LoggingAccsReceiver());
        } catch (AccsException e) {
            e.printStackTrace();
        }

        AccsClientConfig.Builder builder2 = new AccsClientConfig.Builder();
        // Unlike the "default" client, this one disables its channel and takes an in-app host and
        // both public key indexes from configEnv. With configEnv 0, that means
        // msgacs.service.example and key 11.
        builder2.setAppKey("YOUR_ACCS_APP_KEY")
                .setConfigEnv(configEnv)
                .setTag("youku")
                .setKeepAlive(true)
                .setInappHost(getInappHost(configEnv))
                .setInappPubKey(getPubKeyId(configEnv))
                .setDisableChannel(true)
                .setChannelPubKey(getPubKeyId(configEnv));
        try {
            ACCSClient.init(application, builder2.build());
            ACCSClient.getAccsClient("youku").bindApp(AppInfo2.getTtidWithVersion(), new ServiceAccsReceiver());
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 1 gives the pre- host and 2 gives the daily- host. Code 0, or any other code such as 5,
     * falls through to msgacs.service.example.
     */
    private static String getInappHost(int env) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24791")) {
            return (String) ipChange.ipc$dispatch("24791", new Object[]{Integer.valueOf(env)});
        }
        String host = "msgacs.service.example";
        if (env != 0) {
            if (env == 1) {
                host = "pre-msgacs.service.example";
            } else if (env == 2) {
                host = "daily-msgacs.service.example";
            }
        }
        return host;
    }

    // Public key index: 0 for environment 2, 11 for all others
    private static int getPubKeyId(int env) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24788")) {
            return ((Integer) ipChange.ipc$dispatch("24788", new Object[]{Integer.valueOf(env)})).intValue();
        }
        // Codes 0 and 1 return 11 through separate branches, and only code 2 reaches the 0 result.
        // For example, -1 and 3 both return 11.
        if (env == 0) {
            return 11;
        }
        if (env != 1) {
            return env != 2 ? 11 : 0;
        }
        return 11;
    }

    /**
     * Callback handler for the "default" client. It advertises no services, since both lookups
     * return null. The bind and unbind callbacks log their error code, while onSendData and onData
     * log only their name. Its private constructor means only AccsInitializer creates it.
     */
    public static class LoggingAccsReceiver implements IAppReceiver {
        private static transient IpChange $ipChange;

        private LoggingAccsReceiver() {
        }

        @Override
        public Map<String, String> getAllServices() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24771")) {
                return (Map) ipChange.ipc$dispatch("24771", new Object[]{this});
            }
            return null;
        }

        @Override
        public String getService(String serviceId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24772")) {
                return (String) ipChange.ipc$dispatch("24772", new Object[]{this, serviceId});
            }
            return null;
        }

        @Override
        public void onBindApp(int errorCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24773")) {
                ipChange.ipc$dispatch("24773", new Object[]{this, Integer.valueOf(errorCode)});
                return;
            }
            com.taobao.accs.utl.ALog.i("AccsUtil", "onBindApp", "errorCode", Integer.valueOf(errorCode));
        }

        @Override
        public void onUnbindApp(int errorCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24779")) {
                ipChange.ipc$dispatch("24779", new Object[]{this, Integer.valueOf(errorCode)});
                return;
            }
            com.taobao.accs.utl.ALog.i("AccsUtil", "onUnbindApp", "errorCode", Integer.valueOf(errorCode));
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24774")) {
                ipChange.ipc$dispatch("24774", new Object[]{this, userId, Integer.valueOf(errorCode)});
                return;
            }
            com.taobao.accs.utl.ALog.i("AccsUtil", "onBindUser", "errorCode", Integer.valueOf(errorCode));
        }

        @Override
        public void onUnbindUser(int errorCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24781")) {
                ipChange.ipc$dispatch("24781", new Object[]{this, Integer.valueOf(errorCode)});
                return;
            }
            com.taobao.accs.utl.ALog.i("AccsUtil", "onUnbindUser", "errorCode", Integer.valueOf(errorCode));
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24778")) {
                ipChange.ipc$dispatch("24778", new Object[]{this, dataId, Integer.valueOf(errorCode)});
                return;
            }
            com.taobao.accs.utl.ALog.i("AccsUtil", "onSendData");
        }

        @Override
        public void onData(String userId, String dataId, byte[] data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24776")) {
                ipChange.ipc$dispatch("24776", new Object[]{this, userId, dataId, data});
                return;
            }
            com.taobao.accs.utl.ALog.i("AccsUtil", "onData");
        }
    }

    /**
     * Callback handler for the "youku" client. Every callback writes a TLog debug line with its
     * arguments except the payload bytes, and service lookups are answered from serviceMap.
     */
    private static class ServiceAccsReceiver implements IAppReceiver {

        @Override
        public void onData(String userId, String dataId, byte[] bytes) {
            TLog.logd("AccsUtil", "Accs-Example onData userId: " + userId + " dataId: " + dataId);
        }

        @Override
        public void onBindApp(int errorCode) {
            TLog.logd("AccsUtil", "Accs-Example onBindApp result: " + errorCode);
        }

        @Override
        public void onUnbindApp(int errorCode) {
            TLog.logd("AccsUtil", "Accs-Example onUnbindApp result: " + errorCode);
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            TLog.logd("AccsUtil", "Accs-Example onBindUser result: " + errorCode + " userId: " + userId);
        }

        @Override
        public void onUnbindUser(int errorCode) {
            TLog.logd("AccsUtil", "Accs-Example onUnbindUser result: " + errorCode);
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
            TLog.logd("AccsUtil", "Accs-Example onSendData result: " + errorCode + " dataId: " + dataId);
        }

        @Override
        public String getService(String serviceId) {
            TLog.logd("AccsUtil", "Accs-Example getService serviceId: " + serviceId);
            // "YK_ChatBot" yields the ChatBotAccsService class name, while an ID with no entry in
            // serviceMap yields null.
            return serviceMap.get(serviceId);
        }

        @Override
        public Map<String, String> getAllServices() {
            TLog.logd("AccsUtil", "Accs-Example getAllServices ");
            // Returns the static map instance itself rather than a copy, so a caller that changes
            // it also changes what later getService calls return.
            return serviceMap;
        }
    }
}
