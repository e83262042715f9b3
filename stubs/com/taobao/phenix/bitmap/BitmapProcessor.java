// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

/** Changes a decoded image (blur, crop, ...). */
public interface BitmapProcessor {
    Bitmap process(String url, Bitmap source);
}
