/*
 * Declares a private native method that takes a byte buffer with its length, a command code, an
 * app key and a log path, and returns a string.
 */
package com.taobao.android.eagle;

import com.android.alibaba.ip.runtime.IpChange;

public class EagleNativeBridge {
    public static transient volatile IpChange $ipChange;

    private static native String executeBinaryNative(byte[] binary, int binaryLength, int command, String appkey, String logpath);
}
