package com.taobao.android.weex_framework.ui;

import android.view.View;

import com.taobao.android.weex_framework.MUSDKInstance;

/**
 * Makes a page's root view for platform rendering. The platform renderer is not part of this
 * build: there is no such view, and the page takes a plain view.
 */
public class MUSViewFactory {
    private static final MUSViewFactory INSTANCE = new MUSViewFactory();

    public static MUSViewFactory getInstance() {
        return INSTANCE;
    }

    public View createMUSView(MUSDKInstance instance) {
        return null;
    }
}
