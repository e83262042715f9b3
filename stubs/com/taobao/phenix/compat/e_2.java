// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.compat;

import android.content.Context;

/** Sizes the loader's bitmap pool; the memory cache's own sizing is used here. */
public class e_2 {
    private static int poolCount;
    private static int poolBytes;

    public static void a(Context context, Object config, int count, int bytes) {
        poolCount = count;
        poolBytes = bytes;
    }
}
