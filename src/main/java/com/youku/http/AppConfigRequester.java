/*
 * Sends the app config load call through Mtop asynchronously. requestAppConfig fills a
 * MtopYoukuHaibaoAppconfigLoadRequest, buildParams flattens it into a map,
 * SystemInfoParams.convertMapToDataStr serializes that map as the request data, and the call is
 * submitted with the caller's listener, returning its ApiID.
 */
package com.youku.http;

import com.youku.mtop.MtopHolder;
import com.youku.service.ServiceLocator;
import com.youku.service.debug.IDebugCenter;

import java.util.HashMap;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopRequest;

public class AppConfigRequester {

	/**
	 * 请求配置
	 * 
	 * @param listener
	 *            回调
	 * @param specifyType
	 *            指定加载对象, 不传或者不填为全部加载
	 */
	public static ApiID requestAppConfig(String root, int debug, String extra,
											MtopListener listener, String... specifyType) {

		MtopYoukuHaibaoAppconfigLoadRequest data = new MtopYoukuHaibaoAppconfigLoadRequest();
		StringBuffer sbfSpecifyType = new StringBuffer();
		int length = specifyType.length;
		// Joins the varargs with commas: ("a", "b") gives "a,b", no arguments give an empty type,
		// and a null element is written as "null".
		for (int i = 0; i < length; i++) {
			sbfSpecifyType.append(String.valueOf(specifyType[i]));
			if (i < (length - 1)) {
				sbfSpecifyType.append(',');
			}
		}
		data.type = sbfSpecifyType.toString();
		data.root = root;
		data.debug = debug;
		data.extra = extra;

		MtopRequest request = new MtopRequest();
		request.setApiName(data.API_NAME);
		request.setVersion(data.VERSION);
		request.setNeedEcode(data.NEED_ECODE);

		request.setData(SystemInfoParams.convertMapToDataStr(buildParams(data)));

		return MtopHolder.getMtopInstance().build(request, MtopHolder.getTtid()).addListener(listener).asyncRequest();
	}

	private static HashMap<String, Object> buildParams(MtopYoukuHaibaoAppconfigLoadRequest data) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Device and debug go through the debug center's getters, so the values sent can differ
		// from the request object's fields; a null value here is left out later by
		// convertMapToDataStr.
		params.put("device", ServiceLocator.getService(IDebugCenter.class).getDevice(data.device));
		params.put("layout_ver", data.layout_ver);
		params.put("root", data.root);
		params.put("debug", ServiceLocator.getService(IDebugCenter.class).getDebug(data.debug));
		params.put("system_info", data.system_info);
		params.put("type", data.type);
		params.put("extra", data.extra);
		return params;
	}

}
