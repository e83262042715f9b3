// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.common;

import android.graphics.Bitmap;

/** Bitmap figures. */
public class a_2 {
    public static int a(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }
}
