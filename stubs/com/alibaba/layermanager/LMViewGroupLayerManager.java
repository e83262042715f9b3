// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.alibaba.layermanager.bean.LMLayerInfo;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.alibaba.layermanager.load.ILMLoader;
import java.util.LinkedHashMap;
import java.util.Map;

/** Layers as full-size FrameLayouts in a root ViewGroup, added in the loader's order. */
public class LMViewGroupLayerManager implements ILMLayerManager<ViewGroup> {
    private static final String TAG = "LMLayerManager";
    private final Context context;
    private final ILMLoader loader;
    private final ViewGroup root;
    private final Map<String, ILMLayer<ViewGroup>> layers = new LinkedHashMap<>();
    private boolean debugLog;

    public LMViewGroupLayerManager(Context context, ILMLoader loader, ViewGroup root) {
        this.context = context;
        this.loader = loader;
        this.root = root;
    }

    @Override
    public void setDebugLogEnable(boolean enable) {
        debugLog = enable;
    }

    @Override
    public synchronized void loadLayersByConfig() throws LMLayerDataSourceException {
        if (loader == null) {
            throw new LMLayerDataSourceException("no layer config loaded");
        }
        for (LMLayerInfo info : loader.getLayerInfos()) {
            getLayerById(info.getLayerId(), context);
        }
    }

    @Override
    public synchronized ILMLayer<ViewGroup> getLayerById(String layerId, Context context) throws LMLayerDataSourceException {
        if (layerId == null) {
            throw new LMLayerDataSourceException("layer id is null");
        }
        ILMLayer<ViewGroup> layer = layers.get(layerId);
        if (layer == null) {
            final FrameLayout container = new FrameLayout(context != null ? context : this.context);
            container.setTag(layerId);
            root.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layer = new ILMLayer<ViewGroup>() {
                @Override
                public ViewGroup getUIContainer() {
                    return container;
                }
            };
            layers.put(layerId, layer);
            if (debugLog) {
                Log.d(TAG, "layer added: " + layerId);
            }
        }
        return layer;
    }

    @Override
    public ViewGroup getRootUIContainer() {
        return root;
    }

    @Override
    public synchronized void removeAllLayers() {
        for (ILMLayer<ViewGroup> layer : layers.values()) {
            layer.getUIContainer().removeAllViews();
            root.removeView(layer.getUIContainer());
        }
        layers.clear();
    }

    @Override
    public void release() {
        removeAllLayers();
    }
}
