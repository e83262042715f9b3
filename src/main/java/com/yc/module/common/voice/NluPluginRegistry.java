/*
 * Registers the search plugin for video media play intents directly in the shared manager's plugin
 * map. A later put for the same address replaces it.
 */
package com.yc.module.common.voice;

import java.util.Map;

public class NluPluginRegistry {
    public static void register() {
        NluAddress searchAddress = new NluAddress(VoiceConstant.Domain.Video, VoiceConstant.intentGroup.Media, VoiceConstant.intent.Play);
        getPluginMap().put(searchAddress, new SearchPlugin());

    }

    private static Map<NluAddress, Plugin> getPluginMap() {
        return NluManager.getInstance().getPlugins();
    }
}
