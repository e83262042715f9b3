/*
 * Resolves the device portrait type once and caches it. An Honor-specific helper is picked when
 * the manufacturer matches, and a default helper otherwise; a null result falls back to NORMAL.
 */
package com.youku.middlewareservice_impl.provider.deviceportraittype;

import android.os.Build;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.deviceportraittype.DevicePortraitType;
import com.youku.middlewareservice.provider.youku.deviceportraittype.DevicePortraitTypeProvider;
import com.youku.middlewareservice_impl.provider.deviceportraittype.brand.DefaultInitDevicePortraitHelperImpl;
import com.youku.middlewareservice_impl.provider.deviceportraittype.brand.HonorInitDevicePortraitHelperImpl;

@Keep
public class DevicePortraitTypeProviderImpl implements DevicePortraitTypeProvider {

    private static final String BRAND_HONOR = "honor";
    /**
     * Cached after the first getType call, so later calls never query the helper again.
     */
    private DevicePortraitType mType;
    //真正初始化的地方
    private BaseInitDevicePortraitHelper mGetTypeHelper;

    @Override
    public DevicePortraitType getType() {
        if (null != mType) {
            return mType;
        }

        mType = getInitTypeHelper().initDeviceType();


        // A helper that returns null still leaves a usable value, so getTypeDesc never
        // dereferences null here.
        if (null == mType) {
            mType = DevicePortraitType.NORMAL;
        }
        return mType;
    }

    @Override
    public String getTypeDesc() {
        return getType().getTypeDesc();
    }

    private BaseInitDevicePortraitHelper getInitTypeHelper() {
        if (null != mGetTypeHelper) {
            return mGetTypeHelper;
        }

        // The comparison ignores case, so a manufacturer of "HONOR" or "Honor" both pick the Honor
        // helper.
        if (BRAND_HONOR.equalsIgnoreCase(Build.MANUFACTURER)) {
            mGetTypeHelper = new HonorInitDevicePortraitHelperImpl();
        }

        if (null == mGetTypeHelper) {
            mGetTypeHelper = new DefaultInitDevicePortraitHelperImpl();
        }

        return mGetTypeHelper;
    }
}
