package com.youku.pbplayer.player.plugin2.layer;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.layermanager.LMViewGroupLayerManager;
import com.alibaba.layermanager.load.ILMLoader;

/**
 * The picture-book player's own layer manager: each configured layer is a full-size container in
 * the root layout, in the loader's order.
 */
public class LayerManager extends LMViewGroupLayerManager {

    public LayerManager(Context context, ILMLoader loader, ViewGroup root) {
        super(context, loader, root);
    }
}
