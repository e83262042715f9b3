/*
 * Ties a frame animation to the view's visibility: making the view visible starts the inner
 * image's animation, and any other visibility leaves it stopped.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalroria.android.R;

/**
 * Play window loading, include an imageview. Controller of the animation.
 */
public class PlayWindowLoading extends FrameLayout {
    private static final String TAG = PlayWindowLoading.class.getSimpleName();

    ImageView loadingImage;

    public PlayWindowLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingImage = (ImageView)findViewById(R.id.playback_playwindow_loading_inner);
    }

    /**
     * Needs onFinishInflate to have run and the image to hold an AnimationDrawable, or the lookup
     * or cast fails. Stopping first makes each VISIBLE call restart the animation rather than find
     * it already running.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        AnimationDrawable frameAnim = (AnimationDrawable)loadingImage.getDrawable();
        if (frameAnim.isRunning()) {
            frameAnim.stop();
        }
        if (visibility == VISIBLE) {
            frameAnim.start();
        }
    }
}
