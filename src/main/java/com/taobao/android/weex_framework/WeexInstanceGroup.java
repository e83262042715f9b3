package com.taobao.android.weex_framework;

import android.content.Context;

import java.lang.ref.WeakReference;

/** The pages shown together with a main page, in one context. */
public class WeexInstanceGroup {
    private final Context context;
    private final WeakReference<MUSDKInstance> mainInstance;

    public WeexInstanceGroup(Context context, WeakReference<MUSDKInstance> mainInstance) {
        this.context = context;
        this.mainInstance = mainInstance;
    }
}
