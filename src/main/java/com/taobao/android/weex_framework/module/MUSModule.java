package com.taobao.android.weex_framework.module;

import android.content.Intent;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

/**
 * A module a page's script calls by name; its methods marked with MUSMethod are what the page may
 * call. One module object per name and page, made on first call.
 */
public class MUSModule {
    private final String name;
    private MUSDKInstance instance;

    public MUSModule(String name, MUSDKInstance instance) {
        this.name = name;
        this.instance = instance;
    }

    public MUSInstance getInstance() {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Called when the page goes away; the module lets go of it. */
    public void destroy() {
        instance = null;
    }
}
