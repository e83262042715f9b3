package com.unicom.iap.dataengine;

import java.util.Map;

/***
 * 服务器返回解析结果将使用该类进行回调
 */
public interface ServerCallback {

	/**
	 * 服务器返回数据后将执行该方法
	 */
	void onResult(boolean status, String resultcode, String errorinfo, Map<String, Object> reponseMap);
}
