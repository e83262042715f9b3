// Stand-in for the crash report adapter's helpers (outside code, not served by any registry).
package com.alibaba.motu.crashreportadapter.utils;

import com.alibaba.motu.crashreportadapter.AdapterExceptionModule;

public class CommonUtils {

    /** The record's own business type name, else the name of its enum type, else null. */
    public static String getBusinessType(AdapterExceptionModule module) {
        if (module == null) {
            return null;
        }
        if (module.customizeBusinessType != null && !module.customizeBusinessType.isEmpty()) {
            return module.customizeBusinessType;
        }
        return module.businessType == null ? null : module.businessType.name();
    }
}
