package com.taobao.tao.remotebusiness.log;

import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.common.util.TBSdkLog;

/**
 * Mtop网络请求日志类
 */
public class LogUtil {
	
	private static final String TAG = "mtopsdk.LogUtil";
	
	/**
	 * 记录Mtop请求日志：level-Info
	 * @param prefix 日志前缀
	 * @param mtopBusiness MtopBusiness
	 */
	public static void logRequestInfo(String prefix, MtopBusiness mtopBusiness) {
		logRequestInfo(prefix, mtopBusiness, false, null);
	}

	/**
	 * 记录Mtop请求日志：level-Info
	 * @param prefix 日志前缀
	 * @param mtopBusiness MtopBusiness
	 * @param printClazzFlag 是否打印clazz信息
	 * @param extra 需要额外打印的信息
	 */
	public static void logRequestInfo(String prefix, MtopBusiness mtopBusiness, boolean printClazzFlag, String extra) {
		// Checking first avoids building the string when info logging is off.
		if(TBSdkLog.a_3(TBSdkLog.LogEnable.InfoEnable)){
			TBSdkLog.b(TAG, getRequestLogInfo(prefix, mtopBusiness, printClazzFlag, extra));
		}
	}

	/**
	 * 获取Mtop请求日志信息
	 * @param prefix 日志前缀
	 * @param mtopBusiness MtopBusiness
	 * @return 日志信息：prefix [apiName=x;version=x;requestType=x ...]
	 */
	public static String getRequestLogInfo(String prefix, MtopBusiness mtopBusiness) {
		return getRequestLogInfo(prefix, mtopBusiness, false, null);
	}

	/**
	 * 获取Mtop请求日志信息
	 * @param prefix 日志前缀
	 * @param mtopBusiness MtopBusiness
	 * @param printClazzFlag 是否打印clazz信息
	 * @param extra 需要额外打印的信息
	 * @return 日志信息：prefix [apiName=x;version=x;requestType=x ...]
	 */
	public static String getRequestLogInfo(String prefix, MtopBusiness mtopBusiness, boolean printClazzFlag, String extra) {
		// Example: "pre [apiName=a;version=1.0;requestType=x;extra]"; with null mtopBusiness it is
		// "pre [;extra]", and a null prefix prints "null".
		StringBuilder sb = new StringBuilder();
		sb.append(prefix).append(" [");
		if(mtopBusiness != null){
			// Assumes mtopBusiness.request is non-null.
			sb.append("apiName=").append(mtopBusiness.request.getApiName())
					.append(";version=").append(mtopBusiness.request.getVersion())
					.append(";requestType=").append(mtopBusiness.getRequestType());
			if(printClazzFlag){
				sb.append(";clazz=").append(mtopBusiness.clazz);
			}
		}
		if(extra != null){
			sb.append(";").append(extra);
		}
		sb.append("]");
		return sb.toString();
	}
}
