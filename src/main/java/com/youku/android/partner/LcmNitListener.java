package com.youku.android.partner;

/** Told of the screen's brightness (nit) and of the ambient light (lux) while HDR is shown. */
public interface LcmNitListener {
    void onLcmNitChange(int nit);

    /** True when the change was taken. */
    boolean onLightChange(int lux);
}
