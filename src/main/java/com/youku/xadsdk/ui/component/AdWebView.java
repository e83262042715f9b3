/*
 * Subclasses WVUCWebView; each shorter constructor reaches the three-argument super constructor,
 * passing null attrs and style 0 where they are omitted.
 */
package com.youku.xadsdk.ui.component;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.AttributeSet;

public class AdWebView extends WVUCWebView {
    private static final String TAG = "AdWebView";

    public AdWebView(Context context) {
        this(context, null, 0);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
