/*
 * Picks the device class to report: PHONE by default. Only when responsive layout is supported
 * does a fold screen give FOLDER, or otherwise a pad give PAD. The fold check runs first.
 */
package com.youku.mtop.common;

import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.responsive.util.ResponsiveUtil;

public class DeviceType {

    public enum Type {
        PHONE,
        PAD,
        FOLDER
    }

    public static Type getDeviceType() {
        Type type = Type.PHONE;
        if (ResponsiveUtil.isSupportResponsiveLayout()) {
            if (DeviceInfoProvider.isFoldScreen()) {
                type = Type.FOLDER;
            } else if (DeviceInfoProvider.isPad()) {
                type = Type.PAD;
            }
        }

        return type;
    }
}
