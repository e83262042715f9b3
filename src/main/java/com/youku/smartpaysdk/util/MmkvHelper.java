/*
 * Opens the MMKV instance identified by the given ID string.
 */
package com.youku.smartpaysdk.util;

import com.tencent.mmkv.MMKV;

public class MmkvHelper {
    public static final String TAG = "i";

    public static final MMKV getMMKV(String path) {
        return MMKV.mmkvWithID(path);
    }
}
