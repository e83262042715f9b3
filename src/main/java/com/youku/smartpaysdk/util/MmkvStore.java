/*
 * Reads and writes string values in the MMKV instance named by path. Reads return fallback when
 * the key is absent, and writes return encode's result.
 */
package com.youku.smartpaysdk.util;

import com.tencent.mmkv.MMKV;

public class MmkvStore {
    public static String getString(String path, String key, String fallback) {
        MMKV mmkv = MmkvHelper.getMMKV(path);
        return mmkv.decodeString(key, fallback);
    }

    public static boolean putString(String path, String key, String value) {
        MMKV mmkv = MmkvHelper.getMMKV(path);
        return mmkv.encode(key, value);
    }
}
