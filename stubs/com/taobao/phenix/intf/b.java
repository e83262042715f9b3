// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf;

import android.content.Context;

/** The image loader under an older version's names; hands on to b_2. */
public class b {
    private static final b INSTANCE = new b();

    public static b akP() {
        return INSTANCE;
    }

    public static b abL() {
        return INSTANCE;
    }

    public c_2 kK(String url) {
        return b_2.a().a_12(url);
    }

    public b dQ(Context context) {
        b_2.a().with(context);
        return this;
    }

    public c_2 lM(String url) {
        return b_2.a().a_12(url);
    }
}
