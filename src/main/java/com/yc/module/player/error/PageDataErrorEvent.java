/*
 * Lists the error states a page-data load can end in, pairing each numeric code from
 * PageDataErrorMapper with a string resource for the message, an optional button label and an
 * optional action. PageDataErrorMapper.resolveErrorEvent picks the constant. Only ERROR_NONET and
 * ERROR_UNKNOWN carry a button label, and no constant sets an action. ERROR_CUSTOM reuses the age
 * message, and ERROR_PAY_TYPE shows the simple default message.
 */
package com.yc.module.player.error;

import com.yc.module.player.R;

public enum PageDataErrorEvent {
    //语言
    ERROR_LANGUAGE(
            PageDataErrorMapper.languageErrorCode,
            R.string.child_player_error_no_data_en_mode,
            null,
            null),
    //黑名单
    ERROR_BLACKLIST(
            PageDataErrorMapper.blacklistErrorCode,
            R.string.child_player_error_no_data_blacklist,
            null,
            null),
    //年龄
    ERROR_AGE(
            PageDataErrorMapper.ageErrorCode,
            R.string.child_player_error_no_data_age,
            null,
            null),
    //播控
    ERROR_BOKONG(
            PageDataErrorMapper.bokongErrorCode,
            R.string.child_player_error_no_data_bokong,
            null,
            null),
    //付费
    ERROR_PAY_TYPE(
            PageDataErrorMapper.payTypeErrorCode,
            R.string.child_player_error_simple_default,
            null,
            null),
    //属性配置
    ERROR_CUSTOM(
            PageDataErrorMapper.customErrorCode,
            R.string.child_player_error_no_data_age,
            null,
            null),
    //网络
    ERROR_NONET(
            PageDataErrorMapper.netErrorCode,
            R.string.child_player_error_network_simple,
            "刷新",
            null),
    //未知
    ERROR_UNKNOWN(
            PageDataErrorMapper.unknownErrorCode,
            R.string.child_player_error_network_simple,
            "刷新",
            null);

    /**
     * Copied from the PageDataErrorMapper static when the enum is initialized, so later changes to
     * that static do not reach this field.
     */
    public int errorCode;

    /**
     * String resource id of the message shown for this error.
     */
    public int errorMsgRedId;

    /**
     * Label for the button shown with the error, or null when the error has no button.
     */
    public String btnName;

    public String action;

    /**
     * Arguments are stored as given; null is allowed for btnName and action.
     */
    PageDataErrorEvent(int errorCode, int errorMsgRedId, String btnName, String action) {
        this.errorCode = errorCode;
        this.errorMsgRedId = errorMsgRedId;
        this.btnName = btnName;
        this.action = action;
    }

    @Override
    public String toString() {
        return "PageDataErrorEvent{" +
                "errorCode=" + errorCode +
                ", errorMsgRedId=" + errorMsgRedId +
                ", btnName='" + btnName + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
