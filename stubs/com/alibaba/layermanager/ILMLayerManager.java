// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager;

import android.content.Context;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;

/** Keeps the layers of a screen, stacked in their configured order inside one root container. */
public interface ILMLayerManager<T> {
    void setDebugLogEnable(boolean enable);

    void loadLayersByConfig() throws LMLayerDataSourceException;

    ILMLayer<T> getLayerById(String layerId, Context context) throws LMLayerDataSourceException;

    T getRootUIContainer();

    void removeAllLayers();

    void release();
}
