/*
 * Maps integer device-class codes to enum constants and to Chinese display labels. Both lookups
 * fall back to phone rather than UNKNOWN for codes outside the listed set.
 */
package com.youku.playhistory.data;

/**
 * 1: pc
 * 2: tv
 * 3: pad
 * 4: phone
 * 9: 未知设备
 */
public enum HWClass {
    PC(1),
    TV(2),
    PAD(3),
    PHONE(4),
    UNKNOWN(9);

    private int mId;

    HWClass(int hwclass) {
        mId = hwclass;
    }

    public int getId() {
        return mId;
    }

    /**
     * Any unlisted code, such as 7 or 0, resolves to PHONE, not UNKNOWN; only 9 gives UNKNOWN.
     */
    public static HWClass getHWClass(int hwClass) {
        switch (hwClass) {
            case 1:
                return PC;
            case 2:
                return TV;
            case 3:
                return PAD;
            case 4:
                return PHONE;
            case 9:
                return UNKNOWN;
            default:
                return PHONE;
        }
    }

    /**
     * The label is chosen from mId, so each constant returns its own label; the trailing return is
     * reached only for an id outside the switch.
     */
    public String getHwclassStr() {
        switch (mId) {
            case 1:
                return "电脑";
            case 2:
                return "电视";
            case 3:
                return "平板";
            case 4:
                return "手机";
            case 9:
                return "未知设备";

        }
        return "手机";
    }

}
