// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager;

import android.content.Context;
import com.alibaba.layermanager.bean.LMLayerInfo;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.alibaba.layermanager.load.ILMLoader;
import com.alibaba.layermanager.parser.LMBaseLayerParser;

/** Finds the configured layer for a key; subclasses make the layer object. */
public class LMLayerClassLoader {
    protected final Context context;
    protected final ILMLoader loader;
    protected final LMBaseLayerParser parser;

    public LMLayerClassLoader(Context context, ILMLoader loader, LMBaseLayerParser parser) {
        this.context = context;
        this.loader = loader;
        this.parser = parser;
    }

    public LMLayerInfo getMapedLayerInfo(String layerKey) {
        if (loader == null || layerKey == null) {
            return null;
        }
        for (LMLayerInfo info : loader.getLayerInfos()) {
            if (layerKey.equals(info.getLayerId()) || layerKey.equals(info.getPluginId())) {
                return info;
            }
        }
        return null;
    }

    public ILMLayer<?> getMapedLayer(String layerKey) throws LMLayerDataSourceException {
        LMLayerInfo info = getMapedLayerInfo(layerKey);
        if (info == null) {
            throw new LMLayerDataSourceException("no layer for " + layerKey);
        }
        return getMapedLayer(info);
    }

    public ILMLayer<?> getMapedLayer(LMLayerInfo info) {
        return null;
    }
}
