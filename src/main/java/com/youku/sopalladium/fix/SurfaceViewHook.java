package com.youku.sopalladium.fix;

import android.view.SurfaceView;

/**
 * Hook that works around a system fault in SurfaceView on some devices. The platform this build
 * runs on does not have the fault, so the view is left as it is.
 */
public class SurfaceViewHook {

    public static void hook(SurfaceView view) {
    }
}
