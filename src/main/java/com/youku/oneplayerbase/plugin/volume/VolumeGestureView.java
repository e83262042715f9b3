/*
 * Draws the volume indicator as a lazily inflated layer. onInflate looks up the icon and progress
 * bar, and show displays the layer. setVolume maps a 0 to 1 fraction onto the progress bar and
 * switches between the normal and muted icon. The plugin calls show at gesture start and setVolume
 * for each adjustment; setVolume does nothing until the layout has been inflated.
 */
package com.youku.oneplayerbase.plugin.volume;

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

public class VolumeGestureView extends LazyInflatedView {

    private static transient /* synthetic */ IpChange $ipChange;
    private ImageView imageView;
    private ProgressBar progressBar;


    public VolumeGestureView(Context context, ILMLayerManager<ViewGroup> layerManager, String
            layerId, int layout, ViewPlaceholder placeholder) {
        super(context, layerManager, layerId, layout, placeholder);
    }

    @Override
    protected void onInflate(View root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11301")) {
            ipChange.ipc$dispatch("11301", new Object[]{this, root});
            return;
        }

        imageView = (ImageView) root.findViewById(R.id.image);
        // Starts with the volume icon. Each setVolume call picks the volume or muted
        // icon.
        imageView.setImageResource(R.drawable.play_gesture_volume);
        // Like imageView, progressBar is null until this runs.
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
    }

    /**
     * 显示指示器
     *
     */
    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11320")) {
            ipChange.ipc$dispatch("11320", new Object[]{this});
            return;
        }

        // Only delegates to LazyInflatedView.show() once the $ipChange hook has declined the call.
        super.show();
    }

    public void setVolume(float volume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11308")) {
            ipChange.ipc$dispatch("11308", new Object[]{this, new Float(volume)});
            return;
        }

        // Before inflation imageView and progressBar are null, so calls made earlier are dropped
        // rather than stored for later.
        if (isInflated()) {
            // Example: with a progress maximum of 100 and volume 0.56 the bar is set to 56; the
            // product is truncated, not rounded.
            progressBar.setProgress((int) (progressBar.getMax() * volume));
            // Only an exact 0f selects the muted icon; any positive value, however small, restores
            // the normal one.
            if (volume == 0f){
                imageView.setImageResource(R.drawable.play_gesture_volume_no);
            }else {
                imageView.setImageResource(R.drawable.play_gesture_volume);
            }
        }
    }

}
