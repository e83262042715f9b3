/*
 * Lists the business lines, each with a numeric code from 1 to 5 returned by type(), and maps a
 * name in any letter case to its constant.
 */
package com.youku.android.paysdk.payWays.payManager;

import android.text.TextUtils;

public enum PayPackageRegiest {
    /**
     * vip
     */
    VIP(1),
    /**
     * pay
     */
    PAY(2),
    /**
     * kids
     */
    KIDS(3),
    /**
     * comic
     */
    COMIC(4),
    /**
     * sport
     */
    SPORT(5);
    private int statenum = 0;

    private int[] stateArray = new int[]{};

    private PayPackageRegiest(int num) {
        this.statenum = num;
    }

    public int type() {
        return statenum;
    }

    /**
     * Uses an in-between index whose order differs from the type codes. For example, "comic"
     * becomes COMIC, index 2, and returns COMIC, which has type 4. A null, empty or unknown name
     * keeps index 0 and gives VIP.
     */
    public static PayPackageRegiest getTypeByValue(String value) {
        int typeValue = 0;
        if (!TextUtils.isEmpty(value)) {
            switch (value.toUpperCase()) {
                case "VIP":
                    typeValue = 0;
                    break;
                case "PAY":
                    typeValue = 1;
                    break;
                case "COMIC":
                    typeValue = 2;
                    break;
                case "KIDS":
                    typeValue = 3;
                    break;
                case "SPORT":
                    typeValue = 4;
                    break;
                default:
                    break;
            }
        }
        if (typeValue == 0) {
            return VIP;
        } else if (typeValue == 1) {
            return PAY;
        } else if (typeValue == 2) {
            return COMIC;
        } else if (typeValue == 3) {
            return KIDS;
        } else if (typeValue == 4) {
            return SPORT;
        }
        return PayPackageRegiest.VIP;
    }

}
