// Stand-in for the analytics SDK's device id (outside code, not served by any registry): the install's
// random id from com.ta.utdid2.
package com.ut.device;

import android.content.Context;

import com.ta.utdid2.device.UTUtdid;

public class UTDevice {

    public static String getUtdid(Context context) {
        return UTUtdid.instance(context).getValue();
    }
}
