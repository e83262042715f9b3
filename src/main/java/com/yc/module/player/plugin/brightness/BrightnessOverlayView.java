/*
 * Brightness overlay built from the seek/volume layout: a brightness icon plus a progress bar
 * filled in proportion to a 0..1 level. Each show restarts a three-second timer that hides the
 * overlay, and an explicit hide cancels that timer. The widgets are found in onInflate, so
 * setBrightnessLevel relies on inflation having happened.
 */
package com.yc.module.player.plugin.brightness;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.module.player.R;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

public class BrightnessOverlayView extends LazyInflatedView {
    private ImageView imageView;
    private ProgressBar progressBar;

    /**
     * A single shared task, so removeCallbacks can cancel whatever auto-hide is pending.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    @Override
    public void show() {
        super.show();
        // Before inflation there is no view to post to, so no auto-hide is scheduled in that case.
        if (getInflatedView() != null) {
            // Removing first makes repeated shows push the deadline out: shown at 0 s and again at
            // 2 s, the overlay hides at 5 s.
            getInflatedView().removeCallbacks(hideTask);
            getInflatedView().postDelayed(hideTask, 3000);
        }

    }

    @Override
    public void hide() {
        super.hide();
        if (getInflatedView() != null) {
            // Leaves nothing queued on the view once it is hidden.
            getInflatedView().removeCallbacks(hideTask);
        }
    }

    public BrightnessOverlayView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.child_player_overlay_seek_volume);
    }

    public BrightnessOverlayView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, layerId, R.layout.child_player_overlay_seek_volume, viewPlaceholder);
    }


    @Override
    protected void onInflate(View convertView) {
        imageView = (ImageView) convertView.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.child_play_gesture_brightness);
        progressBar = (ProgressBar) convertView.findViewById(R.id.progress);

    }

    public void setBrightnessLevel(float level) {
        imageView.setImageResource(R.drawable.child_play_gesture_brightness);
        // level is a fraction of the bar's max: with a max of 100 and a level of 0.5, progress
        // becomes 50, truncated toward zero.
        progressBar.setProgress((int) (progressBar.getMax() * level));
    }
}
