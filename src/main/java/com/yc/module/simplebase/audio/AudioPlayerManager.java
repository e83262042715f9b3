package com.yc.module.simplebase.audio;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.inls.IPlayTTSService;

/**
 * The speech audio player: the registered TTS service, which takes the play start and end
 * listeners.
 */
public class AudioPlayerManager {
    public static IPlayTTSService getInstance() {
        return ServiceManager.getService(IPlayTTSService.class);
    }
}
