/*
 * Sets up the ACCS push connection at app start. initAccs picks log levels from the debug flag,
 * runs the setup calls, registers the app key, then builds two client configs tagged "default" and
 * "youku" and binds each to its own receiver. Both configs read the static configEnv, which also
 * picks the in-app host and public key for the "youku" config through getInappHost and
 * getInappPubKey. The "youku" receiver logs every event and looks up service ids in serviceMap;
 * the "default" receiver only logs and names no services. An AccsException while building a config
 * is printed, not rethrown, so startup goes on.
 */
package com.dalroria.android.accs;

import android.app.Application;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.service.tlog.TLogLevel;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.a_2;
import com.taobao.accs.client.c;
import com.taobao.accs.utl.ALog;
import com.taobao.tao.log.TLog;
import com.yc.buss.kidshome.KidsHomeConfig;
import com.yc.sdk.base.AppInfo2;

import java.util.HashMap;
import java.util.Map;

public class AccsUtil {
    // environment used for the ACCS configs; selects in-app host and public key
    private static int configEnv = 0;
    /**
     * Read by the "youku" receiver for lookups by service id. It holds one entry, mapping "orange"
     * to an Orange service class name; any other id gives null.
     */
    private static final Map<String, String> serviceMap = new HashMap<String, String>() {
        {
            put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
        }
    };

    /**
     * Nothing guards against repeat calls, so every call repeats each step. Debug builds log at
     * DEBUG with network level 1, and other builds log at ERROR with level 4; TLog output is on in
     * both.
     */
    public static void initAccs(Application application){
        if(KidsHomeConfig.isDebug){
            ALog.isUseTlog = true;//print log
            AliHaAdapter.getInstance().tLogService.updateLogLevel(TLogLevel.DEBUG);
            anet.channel.util.ALog.setLevel(1);
        }else{
            ALog.isUseTlog = true;
            AliHaAdapter.getInstance().tLogService.updateLogLevel(TLogLevel.ERROR);
            anet.channel.util.ALog.setLevel(4);
        }

        c.setChannelReuse(false, null);
        a_2.E(application, configEnv);
        // The same app key and configEnv are set here and in both builders, so changing one means
        // changing all three.
        ACCSManager.setAppkey(application, "YOUR_APP_KEY", configEnv);
        // The "default" config is built and bound before the "youku" one.
        buildOnlineTaoMsgAccsConfig(application);
        buildOnlineMsgAccsConfig(application);
    }

    /**
     * Builds the "youku" config with keep-alive on, the in-app host and public key for configEnv,
     * and the same public key again as the channel key; setDisableChannel(true) is also set.
     */
    private static void buildOnlineMsgAccsConfig(Application application) {
        AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
        builder.setAppKey("YOUR_APP_KEY")
            .setConfigEnv(configEnv)
            .setTag("youku")
            .setKeepAlive(true)
            .setInappHost(getInappHost(configEnv))
            .setInappPubKey(getInappPubKey(configEnv))
            .setDisableChannel(true)
            .setChannelPubKey(getInappPubKey(configEnv));

        // An AccsException from build() or either call skips the rest of the block, so the
        // receiver may stay unbound; the error is printed and not rethrown.
        try {
            a_2.a(application, builder.build());
            a_2.iH("youku").a(AppInfo2.getTtid(), new AccsYoukuCallback());
        } catch (AccsException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Env 2 gives 0, while env 0, env 1 and any other value give 11. With configEnv at 0, this
     * returns 11.
     */
    private static int getInappPubKey(int env) {
        int key;
        switch (env){
            case 0:
                key = 11;
                break;
            case 1:
                key = 11;
                break;
            case 2:
                key = 0;
                break;
            default:
                key = 11;
                break;
        }
        return key;
    }

    /**
     * Env 1 and env 2 pick hosts prefixed "pre-" and "daily-". Env 0 and any unknown value fall
     * back to the same unprefixed host.
     */
    private static String getInappHost(int env) {
        String inappHost;
        switch (env){
            case 0:
                inappHost = "msgacs.video.example";
                break;
            case 1:
                inappHost = "pre-msgacs.video.example";
                break;
            case 2:
                inappHost = "daily-msgacs.video.example";
                break;
            default:
                inappHost = "msgacs.video.example";
                break;
        }
        return inappHost;
    }

    /**
     * Sets only the app key, env, tag and keep-alive, with no in-app host or key, and binds an
     * AccsTaoBaoCallback under the "default" tag.
     */
    private static void buildOnlineTaoMsgAccsConfig(Application application) {
        AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
        builder.setAppKey("YOUR_APP_KEY")
            .setConfigEnv(configEnv)
            .setTag("default")
            .setKeepAlive(true);

        try {
            a_2.a(application, builder.build());
            a_2.iH("default").a(AppInfo2.getTtid(), new AccsTaoBaoCallback());
        } catch (AccsException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Receiver for the "youku" tag. It logs each event through TLog with its ids and error code,
     * and answers service lookups from the shared serviceMap.
     */
    private static class AccsYoukuCallback implements IAppReceiver {

        /**
         * data接收通道
         */
        @Override
        public void onData(String userId, String dataId, byte[] bytes) {
            // Only the ids are logged; the payload bytes are not read.
            TLog.logd("AccsUtil", "Accs-Youku onData userId: " + userId + " dataId: " + dataId);
        }

        @Override
        public void onBindApp(int errorCode) {
            TLog.logd("AccsUtil", "Accs-Youku onBindApp result: " + errorCode);
        }

        @Override
        public void onUnbindApp(int errorCode) {
            TLog.logd("AccsUtil", "Accs-Youku onUnbindApp result: " + errorCode);
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            TLog.logd("AccsUtil", "Accs-Youku onBindUser result: " + errorCode + " userId: " + userId);
        }

        @Override
        public void onUnbindUser(int errorCode) {
            TLog.logd("AccsUtil", "Accs-Youku onUnbindUser result: " + errorCode);
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
            TLog.logd("AccsUtil", "Accs-Youku onSendData result: " + errorCode + " dataId: " + dataId);
        }

        @Override
        public String getService(String serviceId) {
            TLog.logd("AccsUtil", "Accs-Youku getService serviceId: " + serviceId);
            // Gives null for any id not in serviceMap.
            return serviceMap.get(serviceId);
        }

        @Override
        public Map<String, String> getAllServices() {
            TLog.logd("AccsUtil", "Accs-Youku getAllServices ");
            // Returns the shared map itself, not a copy, so a caller that changes it also changes
            // later getService results.
            return serviceMap;
        }
    }

    /**
     * Receiver for the "default" tag. It logs error codes through ALog; onSendData and onData log
     * only the event name and drop their arguments.
     */
    private static class AccsTaoBaoCallback implements IAppReceiver {

        @Override
        public void onBindApp(int i) {
            ALog.i("AccsUtil", "onBindApp", "errorCode", i);
        }

        @Override
        public void onUnbindApp(int i) {
            //解绑定回调
            ALog.i("AccsUtil", "onUnbindApp", "errorCode", i);
        }

        @Override
        public void onBindUser(String s, int i) {
            ALog.i("AccsUtil", "onBindUser", "errorCode", i);
        }

        @Override
        public void onUnbindUser(int i) {
            //解绑定回调
            ALog.i("AccsUtil", "onUnbindUser", "errorCode", i);

        }

        @Override
        public void onSendData(String s, int i) {
            ALog.i("AccsUtil", "onSendData");
        }

        @Override
        public void onData(String s, String s1, byte[] bytes) {
            ALog.i("AccsUtil", "onData");
        }

        @Override
        public String getService(String s) {
            // Both service hooks return null, so this receiver names no services.
            return null;
        }

        @Override
        public Map<String, String> getAllServices() {
            return null;
        }
    }
}
