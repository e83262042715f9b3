// Stand-in for the Alipay scan SDK (camera scanner not rebuilt) (outside code, not served by any registry).
package com.alipay.mobile.bqcscanservice;

import android.content.Context;
import java.util.Map;

/** Opens and closes the scanner's camera; no camera is opened here (scanner not rebuilt). */
public class CameraHandler {
    private BQCScanCallback callback;

    public void init(Context context, BQCScanCallback callback) {
        this.callback = callback;
    }

    public void configAndOpenCamera(Map params) {
    }

    public void onSurfaceViewAvailable() {
    }

    public void closeCamera() {
    }

    public void release(long key) {
        callback = null;
    }
}
