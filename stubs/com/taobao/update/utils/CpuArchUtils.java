// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.utils;

import android.content.Context;
import android.os.Process;

public class CpuArchUtils {
    /** 8 for a 64-bit process, 4 for a 32-bit one (the pointer size in bytes). */
    public static int getCurrentRuntimeCpuArchValue(Context context) {
        return Process.is64Bit() ? 8 : 4;
    }
}
