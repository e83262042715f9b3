package com.yc.module.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The play/pause button of the kids' player controls; its owner swaps the image with the state.
 */
public class PlayControlButton extends ImageView {

    public PlayControlButton(Context context) {
        super(context);
    }

    public PlayControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
