// Stand-in for the open-id SDK's phone-maker supplier lookup (outside code, not served by any registry).
package com.alibaba.openid.device;

import android.content.Context;

import com.alibaba.openid.IDeviceIdSupplier;

public class DeviceIdSupplierFactory {

    /** No phone maker's id service is reachable here, so there is no supplier: null. */
    public static IDeviceIdSupplier getDeviceIdSupplier(Context context) {
        return null;
    }
}
