/*
 * Alarm types for MTOP failure and CDN recovery reporting; each constant holds a shared business
 * type and a numeric code that DowngradeReporter sends as a string.
 */
package com.youku.mtop.downgrade.report;

public enum DowngradeAlarmEnum {
	// mtop接口请求失败
	MTOP_FAIL_ERROR("mtop-recover-monitor", 2000, ""),
	// 根据返回码是否命中cdn配置文件，做降级判断
	MTOP_NEED_DOWNGRADE("mtop-recover-monitor", 2100, ""),
	// 根据请求接口拼接的url
	CDN_REQUEST_URL("mtop-recover-monitor", 2101, ""),
	// cdn降级失败
	CDN_DOWNGRADE_ERROR_CODE("mtop-recover-monitor", 2200, ""),
        // cdn降级成功
        CDN_DOWNGRADE_SUCCESS_CODE("mtop-recover-monitor", 2201, ""),
	BIZ_MAIN_PAGE_EMPTY("mtop-recover-monitor", 2300, ""),
        // 数据降级的code
        BIZ_SHOW_PRESET_DATA("mtop-recover-monitor", 2301, ""),
	;

	public String bizType;
	public int errorCode;
	public String errorMsg;

	/**
	 * Codes group by hundreds: 2000 request failure, 2100s downgrade decision and CDN URL, 2200s
	 * CDN outcome, 2300s the BIZ constants.
	 */
	DowngradeAlarmEnum(String bizType, int errorCode, String errorMsg) {
		this.bizType = bizType;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}


}
