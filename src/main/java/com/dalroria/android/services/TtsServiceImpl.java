/*
 * Provides the SDK's text-to-speech service as one shared instance. It returns a fixed NLS app
 * key, reads the voice token from the Security Guard static data store, and passes playback and
 * callback registration straight to the TtsManager singleton.
 */
package com.dalroria.android.services;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.inls.IPlayTTSService;

public class TtsServiceImpl implements IPlayTTSService {

    /**
     * The holder class is initialised only on the first call, so the instance is created lazily
     * and once, under the JVM's class-initialisation guarantee.
     */
    public static TtsServiceImpl getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final TtsServiceImpl instance = new TtsServiceImpl();
    }

    @Override
    public String getNlsAppKey() {
        return "YOUR_NLS_APP_KEY";
    }

    /**
     * 从安全组件的静态数据存储中读取加密存储的Access token
     */
    @Override
    public String getVoiceToken() {
        // The token stays null when the security library is missing at runtime or its store throws
        // SecException, so callers must handle a null token.
        String vToken = null;
        try {
            vToken = SecurityGuardManager.getInstance(AppInfo2.getApplication()).getStaticDataStoreComp().getExtraData(
                    "voiceAccesToken", "");
        } catch (NoClassDefFoundError error) {
            Logger2.error("Class SecurityGuardManager is not found, please check securityguardsdk.");
        } catch (SecException e) {
            Logger2.error(e.getMessage());
        }
        return vToken;
    }

    @Override
    public void playTTS(String text) {
        TtsManager.getInstance().playTTS(text);
    }

    @Override
    public void addAudioPlayerCallback(AudioPlayerCallback audioPlayerCallback) {
        TtsManager.getInstance().addAudioPlayerCallback(audioPlayerCallback);
    }

    @Override
    public void removeAudioPlayerCallback(AudioPlayerCallback audioPlayerCallback) {
        TtsManager.getInstance().removeAudioPlayerCallback(audioPlayerCallback);
    }

    @Override
    public void stopTTS() {
        TtsManager.getInstance().stopTTS();
    }
}
