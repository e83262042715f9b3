/*
 * Holds the negative numeric codes for page-data errors and turns a failure message string into a
 * PageDataErrorEvent. resolveErrorEvent checks connectivity first, so any failure while offline
 * maps to ERROR_NONET whatever its message. An online failure maps from an exact message string to
 * a business error, and anything else falls back to ERROR_UNKNOWN.
 */
package com.yc.module.player.error;

import android.text.TextUtils;

import com.yc.foundation.util.DeviceUtil;

public class PageDataErrorMapper {
    /**
     * 语言错误码
     */
    public static int languageErrorCode = -999991;
    /**
     * 黑名单错误码
     */
    public static int blacklistErrorCode = -999992;
    /**
     * 年龄错误码
     */
    public static int ageErrorCode = -999993;
    /**
     * 播控错误码
     */
    public static int bokongErrorCode = -999994;
    /**
     * 属性配置错误码
     */
    public static int customErrorCode = -999995;
    /**
     * 付费类型错误码
     */
    public static int payTypeErrorCode = -999996;
    /**
     * 网络错误码
     */
    public static int netErrorCode = -999997;
    /**
     * 未知错误码
     */
    public static int unknownErrorCode = -999998;

    /**
     * For example, "FAIL_BIZ_EMPTY_AGE" gives ERROR_AGE when online but ERROR_NONET when offline,
     * and "FAIL_BIZ_EMPTY_OTHER" gives ERROR_UNKNOWN.
     */
    public static PageDataErrorEvent resolveErrorEvent(String errMsg) {
        PageDataErrorEvent result;
        if (!DeviceUtil.hasInternet()) {
            result = PageDataErrorEvent.ERROR_NONET;
        } else if (TextUtils.isEmpty(errMsg)) {
            result = PageDataErrorEvent.ERROR_UNKNOWN;
        } else {
            // Matching is exact and case-sensitive; a message with extra spaces or different case
            // falls to default.
            switch (errMsg) {
                case "FAIL_BIZ_EMPTY_LANGUAGE":
                    result = PageDataErrorEvent.ERROR_LANGUAGE;
                    break;
                case "FAIL_BIZ_EMPTY_BIZ_CUSTOM":
                    result = PageDataErrorEvent.ERROR_CUSTOM;
                    break;
                case "FAIL_BIZ_EMPTY_BLACKLIST":
                    result = PageDataErrorEvent.ERROR_BLACKLIST;
                    break;
                case "FAIL_BIZ_EMPTY_AGE":
                    result = PageDataErrorEvent.ERROR_AGE;
                    break;
                case "FAIL_BIZ_EMPTY_BOKONG":
                    result = PageDataErrorEvent.ERROR_BOKONG;
                    break;
                case "FAIL_BIZ_EMPTY_PAYTYPE":
                    result = PageDataErrorEvent.ERROR_PAY_TYPE;
                    break;
                default:
                    result = PageDataErrorEvent.ERROR_UNKNOWN;
                    break;
            }
        }

        return result;
    }

}
