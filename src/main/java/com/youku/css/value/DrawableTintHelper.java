package com.youku.css.value;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** Puts a tinted drawable back on a TextView's side. */
public class DrawableTintHelper {

    /** index follows getCompoundDrawables: 0 left, 1 top, 2 right, 3 bottom. */
    public static void tintCompoundDrawable(TextView textView, Drawable drawable, int index) {
        if (textView == null || index < 0 || index > 3) {
            return;
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        drawables[index] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
