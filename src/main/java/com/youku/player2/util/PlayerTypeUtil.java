/*
 * Classifies integer source and type codes with static predicates that build on each other.
 * isNormalType rejects 0, 10 and 11; isValidSource adds a lower bound of 1, and
 * isValidExtendedType adds a lower bound of 6 and also rejects 7 and 15. The remaining methods
 * test single values. Each first checks the $ipChange dispatcher and returns its result when the
 * key is supported.
 */
package com.youku.player2.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PlayerTypeUtil {
    private static transient IpChange $ipChange;

    /**
     * Needs both source >= 1 and isNormalType: 1 gives true, while 0, 10, 11 and -3 give false (-3
     * passes isNormalType but fails the bound).
     */
    public static boolean isValidSource(int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31869")) {
            return ((Boolean) ipChange.ipc$dispatch("31869", new Object[]{Integer.valueOf(source)})).booleanValue();
        }
        if (source >= 1 && isNormalType(source)) {
            return true;
        }
        return false;
    }

    public static boolean isValidExtendedType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31890")) {
            return ((Boolean) ipChange.ipc$dispatch("31890", new Object[]{Integer.valueOf(type)})).booleanValue();
        }
        // Passes 6, 8, 9, 12, 13, 14 and every value from 16 up; rejects everything below 6 plus
        // 7, 10, 11 and 15.
        if (isNormalType(type) && type >= 6 && !isTypeFive(type) && !isTypeSeven(type) && !isTypeFifteen(type)) {
            return true;
        }
        return false;
    }

    public static boolean isNormalType(int sourceType) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "31886")) {
            // True for every int except 0, 11 and 10, negatives included, so callers needing a
            // positive code must check that separately.
            return (sourceType == 0 || sourceType == 11 || sourceType == 10) ? false : true;
        }
        return ((Boolean) ipChange.ipc$dispatch("31886", new Object[]{Integer.valueOf(sourceType)})).booleanValue();
    }

    public static boolean isTypeThree(int type) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "31874")) {
            return type == 3;
        }
        return ((Boolean) ipChange.ipc$dispatch("31874", new Object[]{Integer.valueOf(type)})).booleanValue();
    }

    public static boolean isTypeFive(int type) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "31888")) {
            return type == 5;
        }
        return ((Boolean) ipChange.ipc$dispatch("31888", new Object[]{Integer.valueOf(type)})).booleanValue();
    }

    public static boolean isTypeFifteen(int type) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "31887")) {
            return type == 15;
        }
        return ((Boolean) ipChange.ipc$dispatch("31887", new Object[]{Integer.valueOf(type)})).booleanValue();
    }

    public static boolean isTypeSeven(int type) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "31876")) {
            return type == 7;
        }
        return ((Boolean) ipChange.ipc$dispatch("31876", new Object[]{Integer.valueOf(type)})).booleanValue();
    }

    public static boolean isTypeZero(int type) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "31879")) {
            return type == 0;
        }
        return ((Boolean) ipChange.ipc$dispatch("31879", new Object[]{Integer.valueOf(type)})).booleanValue();
    }
}
