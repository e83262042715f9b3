/*
 * A single shared router for speech-understanding results. It turns a raw speech response into an
 * NluResult and hands it to the plugin registered for its address, or to the default plugin when
 * none matches. Plugins and the parser are configured on the singleton beforehand, and the parser
 * must be set before any dispatch.
 */
package com.yc.module.common.voice;

import com.yc.sdk.base.data.parser.TypedJsonParser;

import java.util.HashMap;
import java.util.Map;

public class NluManager {
    private Map<NluAddress, Plugin> plugins = new HashMap<>();
    private Plugin defaultPlugin;
    private TypedJsonParser parser;

    public TypedJsonParser getParser() {
        return parser;
    }

    public void setParser(TypedJsonParser parser) {
        this.parser = parser;
    }

    public Map<NluAddress, Plugin> getPlugins() {
        return plugins;
    }

    public void setDefaultPlugin(Plugin defaultPlugin) {
        this.defaultPlugin = defaultPlugin;
    }

    /**
     * The holder class delays creating the instance until getInstance is first called, and class
     * initialization makes that happen only once.
     */
    private static final class InstanceHolder {
        private static final NluManager INSTANCE = new NluManager();
    }

    public static NluManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void dispatch(SpeechResDTO speechDto, String asrText, NluCallback callback) {
        if (speechDto != null) {
            NluResult nluResult = RawDataResolver.resolve(speechDto, asrText);
            NluLogger.log("CvNluManager", " address =" + nluResult.address + " keywords=" + nluResult.keywords + " asrText=" + asrText);
            // The first entry with an equal address and a non-null plugin handles the result and
            // ends dispatch. A null speech response does nothing and never reaches the callback.
            for (Map.Entry<NluAddress, Plugin> entry : plugins.entrySet()) {
                NluAddress address = entry.getKey();
                if (nluResult.address.equals(address)) {
                    Plugin handler = entry.getValue();
                    if (handler != null) {
                        NluLogger.log("CvNluManager", handler.getClass().toString() + " handler");
                        handler.onNluResult(nluResult, callback);
                        return;
                    }
                }
            }
            if (defaultPlugin != null) {
                NluLogger.log("CvNluManager", "backUpPlugin handler");
                defaultPlugin.onNluResult(nluResult, callback);
            }
        }
    }

}
