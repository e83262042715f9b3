/*
 * Base layer that keeps its context and layer info for subclasses; the container it reports is
 * whatever view group a subclass has assigned.
 */
package com.youku.pbplayer.player.layer;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayer;
import com.alibaba.layermanager.bean.LMLayerInfo;

/**
 * A layer whose UI container is a view group; subclasses build {@link #rootViewGroup}.
 */
public class ParentViewGroupLayer implements ILMLayer<ViewGroup> {

    protected final Context context;
    protected final LMLayerInfo layerInfo;
    protected ViewGroup rootViewGroup;

    public ParentViewGroupLayer(Context context, LMLayerInfo lmLayerInfo) {
        this.context = context;
        this.layerInfo = lmLayerInfo;
    }

    @Override
    public ViewGroup getUIContainer() {
        // Null until a subclass assigns rootViewGroup.
        return rootViewGroup;
    }
}
