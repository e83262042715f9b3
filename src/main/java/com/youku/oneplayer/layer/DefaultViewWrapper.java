/*
 * Layer whose root view group is inflated from layer_frame_layout after the parent layer is built
 * from context and layer info.
 */
package com.youku.oneplayer.layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.layermanager.bean.LMLayerInfo;
import com.youku.kubus.NoProguard;
import com.dalroria.android.R;

@NoProguard
public class DefaultViewWrapper extends ParentViewGroupLayer {

    public DefaultViewWrapper(Context context, LMLayerInfo lmLayerInfo) {
        super(context, lmLayerInfo);
        initViews(context);
    }

    private void initViews(Context context) {
        // A null root means no parent layout params apply until the view is attached.
        rootViewGroup = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layer_frame_layout, null);
    }

}
