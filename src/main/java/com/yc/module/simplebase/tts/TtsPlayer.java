package com.yc.module.simplebase.tts;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.inls.IPlayTTSService;

/**
 * Speaks short texts through the app's registered TTS service.
 */
public class TtsPlayer {
    public static IPlayTTSService getInstance() {
        return ServiceManager.getService(IPlayTTSService.class);
    }
}
