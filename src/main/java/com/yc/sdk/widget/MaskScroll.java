package com.yc.sdk.widget;

import android.view.View;

/**
 * A scrolling view that fades the mask view that PageLayoutHelper lays over it.
 */
public interface MaskScroll {

    void setMaskView(View maskView);
}
