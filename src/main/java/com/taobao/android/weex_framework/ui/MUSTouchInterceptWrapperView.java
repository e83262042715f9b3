package com.taobao.android.weex_framework.ui;

import android.content.Context;
import android.widget.FrameLayout;

/** Wraps a page's root view so the page can share touches with a view of the host. */
public class MUSTouchInterceptWrapperView extends FrameLayout {
    public MUSTouchInterceptWrapperView(Context context) {
        super(context);
    }
}
