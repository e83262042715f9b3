// Stand-in for the device id SDK's entry point (outside code, not served by any registry).
package com.ta.utdid2.device;

import android.content.Context;

public class UTDevice {

    public static String getUtdid(Context context) {
        return UTUtdid.instance(context).getValue();
    }
}
