/*
 * Maps operator identifiers to four carrier constants: five-digit operator codes, IMSI prefixes,
 * bare MNC numbers and short abbreviations. Each constant holds an abbreviation, a display name
 * and a toast icon resource. Every parser falls back to UNKNOWN on input it does not recognise, so
 * callers get a non-null constant for any input. Each constant can also say whether non-free-flow
 * users may use PCDN on cellular, read from the technical config on every call.
 */
package com.youku.phone.freeflow.model;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.youku.phone.freeflow.utils.FreeFlowConfig;
import com.dalroria.android.R;

/**
 * 运营商定义
 */

public enum CarrierType {

    MOBILE("cmcc", "中国移动", R.drawable.free_flow_toast_icon_mobile),
    UNICOM("cucc", "中国联通", R.drawable.free_flow_toast_icon_unicom),
    TELECOM("ctcc", "中国电信", R.drawable.free_flow_toast_icon_telecom),
    /**
     * UNKNOWN carries a color resource rather than a drawable, so its toast icon is the
     * transparent color.
     */
    UNKNOWN("unknow", "未知", R.color.free_flow_transparent);

    /**
     * Lower-case key matched by parseAbbr and sent as the carrier query parameter by the relation
     * request.
     */
    public final String abbr;
    public final String chinaName;

    @DrawableRes
    public final int toastIconRes;

    CarrierType(String abbr, String chinaName, @DrawableRes int resId) {
        this.abbr = abbr;
        this.chinaName = chinaName;
        this.toastIconRes = resId;
    }

    /**
     * 根据运营商编码获取运营商类型
     *
     * @param operatorCode 字符串类的运营商编码例如46001
     */
    public static CarrierType parseOperatorCode(String operatorCode) {
        // Null or empty input returns early, because a string switch on null would throw a
        // NullPointerException.
        if (TextUtils.isEmpty(operatorCode))
            return UNKNOWN;
        switch (operatorCode) {
            case "46000":
            case "46002":
            case "46007":
            case "46008":
                return MOBILE;
            case "46001":
            case "46009":
            case "46006":
                return UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return TELECOM;
            default:
                return UNKNOWN;
        }
    }

    /**
     * 从imsi前5码得到运营商类型
     */

    public static CarrierType parseImsi(String imsi) {
        // Only the first five characters matter, so "460011234567890" resolves through "46001" to
        // UNICOM; anything shorter than five characters is UNKNOWN.
        if (TextUtils.isEmpty(imsi) || imsi.length() < 5) {
            return UNKNOWN;
        } else {
            return parseOperatorCode(imsi.substring(0, 5));
        }
    }

    /**
     * 根据MNC返回运营商类型
     */
    public static CarrierType parseMNC(int mnc) {
        // Groups MNC values the same way parseOperatorCode groups the last two digits of its
        // codes, so 11 gives TELECOM as "46011" does; negative or unlisted values give UNKNOWN.
        switch (mnc) {
            case 0:
            case 2:
            case 7:
            case 8:
                return MOBILE;
            case 1:
            case 6:
            case 9:
                return UNICOM;
            case 3:
            case 5:
            case 11:
                return TELECOM;
            default:
                return UNKNOWN;
        }
    }

    /**
     * 用简写的名称(例如cmcc)转化为真实的对象
     */
    public static CarrierType parseAbbr(String abbr) {
        // equals is called on the constant's field, so a null argument falls through to UNKNOWN;
        // matching is case-sensitive, so "CMCC" is also UNKNOWN.
        if (MOBILE.abbr.equals(abbr))
            return MOBILE;
        if (UNICOM.abbr.equals(abbr))
            return UNICOM;
        if (TELECOM.abbr.equals(abbr))
            return TELECOM;
        return UNKNOWN;
    }

    /**
     * Returns the short display form, or an empty string for UNKNOWN so callers can concatenate it
     * without a null check.
     */
    public String getShortChinaName() {
        switch (this) {
            case MOBILE:
                return "移动";
            case UNICOM:
                return "联通";
            case TELECOM:
                return "电信";
            case UNKNOWN:
            default:
                return "";
        }
    }

    /**
     * 根据配置判断非免流用户在蜂窝网络下是否可使用PCDN
     */
    public boolean cellularUsePcdn() {
        // The value is lower-cased and checked with substring contains, not split into tokens.
        // With the default "unicom,telecom,other", MOBILE gets false and the others true. A value
        // of "Mobile,Other" allows only MOBILE and UNKNOWN.
        String allow = FreeFlowConfig.getTechnicalConfig("notFreeUserCanUsePcdn", "unicom,telecom,other").toLowerCase();
        switch (this) {
            case MOBILE:
                return allow.contains("mobile");
            case UNICOM:
                return allow.contains("unicom");
            case TELECOM:
                return allow.contains("telecom");
            case UNKNOWN:
            default:
                return allow.contains("other");
        }
    }

}
