/*
 * Lazily inflated view that shows a brightness icon and a progress bar. The caller supplies the
 * layout id. The two child views are looked up when the layout inflates so that later percent
 * updates can be drawn on them.
 */
package com.youku.oneplayerbase.plugin.gesture2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.dalroria.android.R;

public class BrightnessView extends LazyInflatedView {
    private static transient /* synthetic */ IpChange $ipChange;
    private ImageView imageView;
    private ProgressBar progressBar;

    public BrightnessView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, int layoutId, ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, layerId, layoutId, viewPlaceholder);
    }

    /**
     * Adds nothing beyond the $ipChange hook; the base view handles the showing.
     */
    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1300")) {
            ipChange.ipc$dispatch("1300", new Object[]{this});
            return;
        }
        super.show();
    }

    @Override
    protected void onInflate(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1295")) {
            ipChange.ipc$dispatch("1295", new Object[]{this, view});
            return;
        }
        // The given layout must contain views with the ids image and progress.
        this.imageView = (ImageView) view.findViewById(R.id.image);
        this.imageView.setImageResource(R.drawable.play_gesture_brightness);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
    }

    public void updateBrightnessProgress(float percent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1298")) {
            ipChange.ipc$dispatch("1298", new Object[]{this, Float.valueOf(percent)});
            return;
        }
        // Call this only after inflation, since both fields are set in onInflate. The percent is a
        // 0..1 fraction scaled by the bar's maximum: with a maximum of 100, 0.5 sets 50, and the
        // result is truncated toward zero.
        this.imageView.setImageResource(R.drawable.play_gesture_brightness);
        this.progressBar.setProgress((int) (((float) this.progressBar.getMax()) * percent));
    }
}
