// Stand-in for the analytics SDK's shared variables (outside code, not served by any registry): keeps the app key and context it is given.
package com.alibaba.analytics.core;

import android.content.Context;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private volatile String appKey;
    private volatile Context context;

    public static a_2 a() {
        return INSTANCE;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
