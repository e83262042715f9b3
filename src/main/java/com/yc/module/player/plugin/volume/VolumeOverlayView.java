/*
 * Shows a lazily inflated volume overlay: an icon plus a progress bar. Each show restarts a 3000
 * ms timer that hides the overlay, and an explicit hide cancels the timer. setVolume does nothing
 * until the view has been inflated.
 */
package com.yc.module.player.plugin.volume;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.module.player.R;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

public class VolumeOverlayView extends LazyInflatedView {

    private ImageView imageView;
    private ProgressBar progressBar;

    public VolumeOverlayView(Context context, ILMLayerManager<ViewGroup> layerManager, String cid, ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, cid, R.layout.child_player_overlay_seek_volume, viewPlaceholder);
    }

    public VolumeOverlayView(Context context, ILMLayerManager<ViewGroup> layerManager, String cid) {
        super(context, layerManager, cid, R.layout.child_player_overlay_seek_volume);
    }

    @Override
    protected void onInflate(View view) {
        imageView = (ImageView) view.findViewById(R.id.image);
        // Starts with the volume icon. Each setVolume call picks the volume or muted icon.
        imageView.setImageResource(R.drawable.child_play_gesture_volume);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
    }

    @Override
    public void show() {
        super.show();
        if (getInflatedView() != null) {
            // The earlier pending hide is removed before posting a new one. Repeated shows
            // therefore push the hide back 3000 ms instead of queuing several hides.
            getInflatedView().removeCallbacks(hideRunnable);
            getInflatedView().postDelayed(hideRunnable, 3000);
        }

    }

    @Override
    public void hide() {
        super.hide();
        if (getInflatedView() != null) {
            // Cancelling here stops a pending timer from running after a manual hide.
            getInflatedView().removeCallbacks(hideRunnable);
        }
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void setVolume(float progress) {
        if (isInflated()) {
            // progress is a fraction of the bar's maximum. For example, a max of 100 and progress
            // 0.53 give 53.
            progressBar.setProgress((int) (progressBar.getMax() * progress));
            // Only an exact 0 switches to the muted icon.
            if (progress == 0) {
                imageView.setImageResource(R.drawable.child_play_gesture_volume_no);
            } else {
                imageView.setImageResource(R.drawable.child_play_gesture_volume);
            }
        }
    }

}
