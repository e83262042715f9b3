package com.taobao.android.weex_framework;

import android.content.Context;

/** Makes pages: one factory for the app. */
public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public static f_2 a() {
        return INSTANCE;
    }

    /** A new page drawn in the given context, made as the config says. */
    public MUSInstance a(Context context, MUSInstanceConfig config) {
        return new MUSDKInstance(context, config);
    }
}
