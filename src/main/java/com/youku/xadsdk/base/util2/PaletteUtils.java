/*
 * Holds only a listener interface that receives a generated color together with a drawable.
 */
package com.youku.xadsdk.base.util2;

import android.graphics.drawable.Drawable;

public class PaletteUtils {

    public interface onPaletteGeneratedListener {
        void onGenerated(int color, Drawable drawable);
    }
}
