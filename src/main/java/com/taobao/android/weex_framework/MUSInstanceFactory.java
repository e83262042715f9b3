package com.taobao.android.weex_framework;

import android.content.Context;

/** Makes pages: one factory for the app. */
public class MUSInstanceFactory {
    private static final MUSInstanceFactory INSTANCE = new MUSInstanceFactory();

    public static MUSInstanceFactory a() {
        return INSTANCE;
    }

    /** A new page drawn in the given context, made as the config says. */
    public MUSInstance a(Context context, MUSInstanceConfig config) {
        return new MUSDKInstance(context, config);
    }
}
