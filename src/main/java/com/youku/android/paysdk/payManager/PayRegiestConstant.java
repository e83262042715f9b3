/*
 * Lists the caller types that can register for payment, each holding a fixed int from type(), 0
 * for DEFAULT up to 7 for SYNC_PAY, and turns a text keyword into one of them.
 */
package com.youku.android.paysdk.payManager;

import android.text.TextUtils;

/**
 * desc: 需要注册使用支付服务的用户对应信息
 */
public enum PayRegiestConstant {

    DEFAULT(0),
    VIP(1),
    SPORT(2),
    KIDS(3),
    COMIC(4),
    VIDEOPAGE(5),
    PAYJSBRIDGE(6),
    SYNC_PAY(7);


    private int statenum = 0;

    private int[] codes = new int[0];

    PayRegiestConstant(int num) {
        this.statenum = num;
    }

    public int type() {
        return this.statenum;
    }

    public static PayRegiestConstant getTypeByValue(String keyword) {
        /**
         * 如果解析失败， 默认给vip身份
         */
        if (TextUtils.isEmpty(keyword)) {
            return VIP;
        }


        // Matching ignores case, so "kids" gives KIDS; an empty or null keyword, an unknown one,
        // and even "default" all give VIP, since DEFAULT has no case here.
        switch (keyword.toUpperCase()) {
            case "VIP":
                return VIP;
            case "SPORT":
                return SPORT;
            case "KIDS":
                return KIDS;
            case "COMIC":
                return COMIC;
            case "VIDEOPAGE":
                return VIDEOPAGE;
            case "PAYJSBRIDGE":
                return PAYJSBRIDGE;
            case "SYNC_PAY":
                return SYNC_PAY;
        }

        return VIP;
    }
}
