// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.compat;

import android.content.Context;
import com.taobao.phenix.intf.b_2;

/** The loader's app-level set-up: gives it the application context. */
public class f_2 {
    public static void ae(Context context) {
        b_2.a().with(context);
    }
}
