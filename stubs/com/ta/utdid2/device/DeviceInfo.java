// Stand-in for the device id SDK's device lookup (outside code, not served by any registry).
package com.ta.utdid2.device;

import android.content.Context;

public class DeviceInfo {

    public static Device getDevice(Context context) {
        return new Device(UTUtdid.instance(context).getValue());
    }
}
