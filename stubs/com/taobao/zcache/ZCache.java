// Stand-in for the web-resource package cache (outside code, not served by any registry): keeps the context;
// no resource package is ever downloaded here.
package com.taobao.zcache;

import android.content.Context;

public class ZCache {

    private static volatile Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
