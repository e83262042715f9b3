package com.taobao.android.weex_framework;

import android.content.Context;

/** The context a page draws in; it can be swapped when the page moves to another screen. */
public class MUSInstanceContext {
    private volatile Context uiContext;

    public MUSInstanceContext(Context context) {
        this.uiContext = context;
    }

    public Context getUIContext() {
        return uiContext;
    }

    public void setUIContext(Context context) {
        this.uiContext = context;
    }
}
