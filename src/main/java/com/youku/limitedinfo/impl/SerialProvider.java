/*
 * A shared instance returns the device serial, giving Constant.DEFAULT_STRING in blocking mode or
 * when SerialInfo has none, and keeping any non-empty serial in KeyCache for reuse under cache
 * mode.
 */
package com.youku.limitedinfo.impl;

import android.text.TextUtils;

import com.youku.limitedinfo.Constant;
import com.youku.limitedinfo.LimitedSDK;
import com.youku.limitedinfo.sdk.SerialInfo;

/**
 * Device serial: "" in blocking mode, else the cached value, else SerialInfo's (cached when not empty).
 */
public class SerialProvider {
    private static final SerialProvider INSTANCE = new SerialProvider();

    public static SerialProvider getInstance() {
        return INSTANCE;
    }

    public String getSerial() {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            return Constant.DEFAULT_STRING;
        }
        if (LimitedSDK.INSTANCE.mCacheMode) {
            // The "" default makes a missing entry look empty, so it falls through to a fresh
            // read.
            String cached = (String) KeyCache.getInstance().getKeyFromCache(Constant.SERIAL, "");
            if (!TextUtils.isEmpty(cached)) {
                return cached;
            }
        }
        String serial = SerialInfo.getSerial();
        // An empty read is not cached, so the next call asks SerialInfo again.
        if (TextUtils.isEmpty(serial)) {
            return Constant.DEFAULT_STRING;
        }
        KeyCache.getInstance().setKeyToCache(Constant.SERIAL, serial);
        return serial;
    }
}
