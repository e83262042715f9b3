package com.yc.sdk.widget;

import android.content.res.Resources;
import android.view.View;

/**
 * A scrolling view that fades the mask view that PageLayoutHelper lays over it.
 */
public interface MaskScroll {

    /**
     * Scroll distance in pixels over which the mask fades fully in: the mask's own height (90dp).
     */
    int DISTANCE = (int) (90 * Resources.getSystem().getDisplayMetrics().density);

    void setMaskView(View maskView);
}
