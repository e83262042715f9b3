// Stand-in for the on-device log SDK's remote switch (outside code, not served by any registry): no
// remote command is listened for.
package com.taobao.tlog.remote;

import android.content.Context;
import android.util.Log;

public class TLogSwitchService {

    public static void init(Context context) {
        Log.i("TLogSwitchService", "init: no remote log switch");
    }
}
