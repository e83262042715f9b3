/*
 * Shrinks each gallery item around its centre by an amount that grows linearly with the absolute
 * value of fraction, acting as the item transformer for GalleryLayoutManager.
 */
package com.dalroria.android.widget.grecyclerview;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {
    private transient static IpChange $ipChange;

    @Override
    public void transformItem(GalleryLayoutManager layoutManager, View item, float
            fraction) {
        IpChange ipChange$ = $ipChange;
        // A supported id sends the call to ipc$dispatch and skips the body; the same guard recurs
        // throughout these files.
        if (AndroidInstantRuntime.support(ipChange$,"27611")) {
            ipChange$.ipc$dispatch("27611", new Object[]{this, layoutManager, item, Float.valueOf(fraction)});
            return;
        }
        // The pivot is set to the view's centre so the item shrinks evenly toward its middle
        // instead of toward the top-left corner.
        item.setPivotX(item.getWidth() / 2.0f);
        item.setPivotY(item.getHeight() / 2.0f);
        // Scale falls linearly with |fraction|: 0 gives 1.0, 0.5 gives 0.8685, and 1 or -1 gives
        // 0.737.
        float scale = 1 - Math.abs(fraction) * 0.263f;
        item.setScaleX(scale);
        item.setScaleY(scale);

    }
}
