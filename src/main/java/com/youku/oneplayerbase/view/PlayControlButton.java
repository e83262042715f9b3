package com.youku.oneplayerbase.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The play/pause button of the player's control bars: it plays the switch animation once and
 * then rests on the animation's last frame.
 */
public class PlayControlButton extends ImageView {

    private final Runnable showLastFrame = new Runnable() {
        @Override
        public void run() {
            setImageResource(lastFrameResId);
        }
    };
    private int lastFrameResId;

    public PlayControlButton(Context context) {
        super(context);
    }

    public PlayControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Plays the animation animResId once, then shows lastFrameResId. */
    public void setAnimResource(int animResId, int lastFrameResId) {
        this.lastFrameResId = lastFrameResId;
        removeCallbacks(showLastFrame);
        setImageResource(animResId);
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.setOneShot(true);
            animation.start();
            long duration = 0;
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                duration += animation.getDuration(i);
            }
            postDelayed(showLastFrame, duration);
        } else {
            showLastFrame.run();
        }
    }

    /** Shows lastFrameResId at once, ending any running animation. */
    public void setLastFrame(int lastFrameResId) {
        this.lastFrameResId = lastFrameResId;
        removeCallbacks(showLastFrame);
        showLastFrame.run();
    }
}
