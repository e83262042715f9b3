package com.taobao.android.weex_framework;

import android.view.View;

/** Gets the page's root view once it exists, to put it on screen. */
public interface IMUSOnCreateViewListener {
    void onCreateView(View view);
}
