/*
 * Holds the speech client shared by speech subclasses and creates it lazily. The client is built
 * only once the native codec library reports ready. Subclasses override createClient to build more
 * objects right after the client exists. Callers go through initClient, which reuses an existing
 * client.
 */
package com.yc.module.simplebase.speech;

import com.alibaba.idst.nls.nlsclientsdk.requests.NlsSpeechClient;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.simplebase.security.SecureStore;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.service.IDynamicEnv;

public class SpeechClientBase {
    protected String url = "wss://nls-gateway-inner.aliyuncs.com:443/ws/v1";// 内网环境用

    /**
     * Static, so it is read from the TTS service once, when the class is initialised.
     */
    static String appKey = ServiceManager.getService(IPlayTTSService.class).getNlsAppKey();
    protected NlsSpeechClient client;

    /**
     * When no IDynamicEnv service is registered, the library is assumed to be present.
     */
    protected boolean isSoReady() {
        IDynamicEnv env = ServiceManager.getService(IDynamicEnv.class);
        if (env != null) {
            return env.soReady(new String[]{"ztcodec2"});
        }
        return true;
    }

    /**
     * Returns false only while the client is still null and the library is not ready, so a later
     * call can retry.
     */
    protected boolean initClient() {
        if (client != null) {
            return true;
        } else if (isSoReady()) {
            createClient();
            return true;
        } else {
            return false;
        }
    }

    protected void createClient() {
         client = new NlsSpeechClient(url,
                SecureStore.getVoiceToken());
    }

}
