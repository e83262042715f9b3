/*
 * Returns the device utdid from UTDevice, or an empty string if that call throws.
 */
package com.youku.phone.freeflow.utils;

import com.draralor.utils.AppConfig;
import com.ut.device.UTDevice;

public final class DeviceIdProvider {

    /**
     * The empty-string default is kept only when an exception occurs; whatever UTDevice returns,
     * null included, is passed through.
     */
    public static String getUtdid() {
        String utdid = "";
        try {
            utdid = UTDevice.getUtdid(AppConfig.mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return utdid;
    }
}
