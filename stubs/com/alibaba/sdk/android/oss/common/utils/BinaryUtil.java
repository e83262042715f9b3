// Stand-in for the OSS cloud storage client SDK (upload service not rebuilt) (outside code, not served by any registry).
package com.alibaba.sdk.android.oss.common.utils;

import android.util.Base64;

public class BinaryUtil {
    public static String toBase64String(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
