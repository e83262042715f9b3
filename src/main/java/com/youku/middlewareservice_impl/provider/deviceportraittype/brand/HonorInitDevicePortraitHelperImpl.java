/*
 * Classifies the device as ELDER or NORMAL from two system settings read through the app context's
 * ContentResolver: a simple-mode flag and the font scale. initDeviceType ORs the two checks, so
 * either one alone yields ELDER. Any exception while reading leaves a default that counts as not
 * elderly.
 */
package com.youku.middlewareservice_impl.provider.deviceportraittype.brand;

import android.provider.Settings;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.deviceportraittype.DevicePortraitType;
import com.youku.middlewareservice_impl.provider.deviceportraittype.BaseInitDevicePortraitHelper;

public class HonorInitDevicePortraitHelperImpl implements BaseInitDevicePortraitHelper {

    @Override
    public DevicePortraitType initDeviceType() {
        // Simple mode is checked first, and the font-scale read is skipped when it is already on.
        if (isHonorSimpleMode() || isHugeTextSize()) {
            return DevicePortraitType.ELDER;
        } else {
            return DevicePortraitType.NORMAL;
        }
    }

    private boolean isHonorSimpleMode() {
        boolean isSimpleMode = false;
        try {
            // A missing setting yields -1, so only an explicit 1 means on.
            int mode = Settings.System.getInt(AppInfoProvider2.getAppContext().getContentResolver(), "new_simple_mode", -1);
            isSimpleMode = 1 == mode;
        } catch (Throwable throwable) {
        }
        return isSimpleMode;
    }

    //荣耀 极大　1.45
    private boolean isHugeTextSize() {
        float scale = getCurrentScale();
        final float HUGE_SCALE = 1.45f;
        // The comparison uses a tolerance of 1e-6, so 1.45 returns true, while 1.3 (a difference
        // of 0.15) or the 1.0 fallback returns false.
        return isFloatEqual(scale, HUGE_SCALE);
    }

    private float getCurrentScale() {
        float currentFt = 1;
        try {
            currentFt = Settings.System.getFloat(AppInfoProvider2.getAppContext().getContentResolver(),
                    "font_scale", 1.0F);
        } catch (Throwable throwable) {
        }
        return currentFt;
    }

    private boolean isFloatEqual(float f1, float f2) {
        float lessThanZero = f1 - f2;
        boolean result = false;
        try {
            result = Math.abs(lessThanZero) < 0.000001;
        } catch (Throwable throwable) {
        }
        return result;
    }

}
