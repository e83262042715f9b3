/*
 * Lays out the inherited YKErrorView as a vertical, centred column. It fills the error_image and
 * error_text fields with views made here, adding the image first so it sits above the text. Only
 * the two constructors shown run init.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Full-page error view: an image above a centred message, built in code.
 */
public class YKPageErrorView extends YKErrorView {
    public YKPageErrorView(Context context) {
        super(context);
        init(context);
    }

    public YKPageErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        error_image = new ImageView(context);
        // GONE takes no space, so only the message shows until something makes the image visible.
        error_image.setVisibility(GONE);
        addView(error_image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        error_text = new TextView(context);
        error_text.setGravity(Gravity.CENTER);
        addView(error_text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
