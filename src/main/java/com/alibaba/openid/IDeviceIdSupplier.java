package com.alibaba.openid;

import android.content.Context;

/**
 * Reads the device's open advertising id (OAID) from the phone maker's id service.
 */
public interface IDeviceIdSupplier {
    String getOAID(Context context);
}
