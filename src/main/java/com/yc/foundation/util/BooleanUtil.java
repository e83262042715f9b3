/*
 * Turns a boolean into the literal text "true" or "false", unless AndroidInstantRuntime.support
 * says $ipChange takes the call, in which case ipc$dispatch supplies the result.
 */
package com.yc.foundation.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Boolean转String
 */
public class BooleanUtil
{
    private static transient IpChange $ipChange;

    public static String booleanToString(final boolean b) {
        if (AndroidInstantRuntime.support(BooleanUtil.$ipChange, "4962")) {
            return (String)BooleanUtil.$ipChange.ipc$dispatch("4962", new Object[] { b });
        }
        String s;
        if (b) {
            s = "true";
        }
        else {
            s = "false";
        }
        return s;
    }
}
