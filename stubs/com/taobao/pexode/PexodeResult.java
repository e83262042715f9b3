// Stand-in for the Pexode image decoder SDK (outside code, not served by any registry).
package com.taobao.pexode;

import android.graphics.Bitmap;

public class PexodeResult {
    public Bitmap bitmap;
}
