/*
 * Process-wide entry point that picks one HDR back end from the device brand and forwards every
 * call to it. getInstance creates the singleton lazily, using double-checked locking on the
 * volatile instance field. init must run before calls that need a context, such as
 * setLightSensorEnabled.
 */
package com.youku.android.partner;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;

public class OPRHDRManager {
    public static OPRHDRManager getInstance (){
        if (null == instance) {
            synchronized (OPRHDRManager.class)  {
                if (null == instance) {
                    instance = new OPRHDRManager();
                }
            }
        }
        return instance;
    }

    public void init(Context app) {
        impl.init(app);
    }

    public boolean setLcmNitListener(LcmNitListener listener) {
        return impl.setLcmNitListener(listener);
    }

    public boolean setHdrMode(boolean enabled) {
        return impl.setHdrMode(enabled);
    }

    public boolean setLightSensorEnabled(boolean enabled) {
        return impl.setLightSensorEnabled(enabled);

    }

    public void setSurfaceView(SurfaceView surfaceView, boolean isHdr10) {
        Log.d("OPRHDRManager", "setSurfaceView: " + surfaceView + ", isHDR10: " + isHdr10);
        // Views that are not HDR10 are not forwarded, so the back end keeps whatever view it had
        // before.
        if (isHdr10) {
            impl.setSurfaceView(surfaceView);
        }
    }

    public void setViewType(OPRHDRType.OPR_VIEW_TYPE type) {
        Log.d("OPRHDRManager", "setViewType: " + type);
        impl.setViewType(type);
    }

    private static volatile OPRHDRManager instance;
    private OPRHDRBase impl = null;

    private OPRHDRManager() {
        String brand = Build.BRAND;
        // The brand is compared case-insensitively, once, at construction; unmatched brands get
        // OPRHDRBase, whose HDR methods return false.
        if (brand.equalsIgnoreCase("vivo") ) {
            impl = new OPRHDRVivo();
        } else if (brand.equalsIgnoreCase("honor")) {
            impl = new OPRHDRHonor();
        } else {
            impl = new OPRHDRBase();
        }
    }
}
