package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.youku.resource.widget.YKCircleImageView;

/**
 * The circle-clipped image view under the name the ad layouts use.
 */
public class CircleImageView extends YKCircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
