/*
 * Turns an HTTP response into a ServerCallback result. A network failure or an unparseable body
 * reports code "1000" with a null map. Otherwise the body's "resultcode" and "errorinfo" are
 * passed on, and status is true only when resultcode equals "0".
 */
package com.unicom.iap.dataengine;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.unicom.iap.utils.JsonUtil;

import java.util.Map;

/**
 * 请求返回的处理类
 */

public class HttpResponseHandler extends AsyncHttpResponseHandler {
	private ServerCallback callback;

	public void setCallback(ServerCallback callback) {
		this.callback  = callback ;
	}

	
	@Override
	public void onFailure(Throwable arg0) {
		if (callback != null) {
			callback.onResult(false, "1000", "网络请求失败!", null);
		}
	}

	@Override
	public void onSuccess(final String response_string) {
		// Parsing and the callback run on a new thread, so onResult does not arrive on the thread
		// that called onSuccess.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map reponseMap = (Map) JsonUtil.parseObject(response_string, Map.class);
				Log.d("SYS", "FLAG  success reponseMap="+response_string);
				if (reponseMap == null) {
			
					if (callback != null) {
						callback.onResult(false, "1000", "网络请求失败!", null);
					}
				} else {
					String resultcode = (String) reponseMap.get("resultcode");
					String errorinfo = (String) reponseMap.get("errorinfo");

					if (callback != null) {
						callback.onResult("0".equals(resultcode) , resultcode, errorinfo, reponseMap);
					}

				}
			}
		}).start();
	}
}
