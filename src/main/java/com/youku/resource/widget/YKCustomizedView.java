package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A themed widget that sets itself up in init, called from its constructors.
 */
public interface YKCustomizedView {
    void init(Context context, AttributeSet attrs);
}
