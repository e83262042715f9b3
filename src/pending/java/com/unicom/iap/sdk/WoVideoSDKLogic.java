/*
 * Validates a free-flow play URL request and forwards it to the server, reporting outcomes through
 * the callback with type 6. Checks run in a fixed order: core configuration (1003), stored user id
 * (1004), then null params (1002), so without registration even a null params map yields 1003. The
 * stored user id, the required videoid, videourl and tag, and any non-blank optional fields go
 * into a queryPlayUrl request. The encrypted play URL in the reply is decrypted and returned as
 * data with code 2002.
 */
package com.unicom.iap.sdk;

import android.content.Context;

import com.unicom.iap.dataengine.ServerCallback;
import com.unicom.iap.dataengine.ServerEngine;
import com.unicom.iap.utils.DataManager;
import com.unicom.iap.utils.UICommonUtils;

import java.util.Map;

public final class WoVideoSDKLogic {

	public static void requestFreeUrl(final Context context,
			Map<String, String> params, final IWoVideoSDKCallBack callback) {

		if (!DataManager.isCoreConfigured()) {
			callback.onResult(false, "1003", "因为注册失败导致获取免流地址失败，提示短信激活!", null, 6);
			return;
		}
		if (!DataManager.hasUserId(context)) {
			callback.onResult(false, "1004", "因为取号失败导致获取免流地址失败，提示短信激活!", null, 6);
			return;
		}
		if (params == null) {
			callback.onResult(false, "1002", "传入的参数有错误！", null, 6);
			return;
		}
		String userid = DataManager.getMob(context).getUserId();
		Map<String, String> params_ = DataManager
				.buildRequestParams("queryPlayUrl");
		params_.put("userid", userid);
		// The | operators evaluate all three checks, and any blank required field gives 1002
		// before anything is sent.
		if (UICommonUtils.isBlank(params.get("videoid"))
				| UICommonUtils.isBlank(params.get("videourl"))
				| UICommonUtils.isBlank(params.get("tag"))) {
			callback.onResult(false, "1002", "传入的参数有错误！", null, 6);
			return;
		}
		params_.put("videoid", params.get("videoid"));
		params_.put("videourl", params.get("videourl"));
		params_.put("tag", params.get("tag"));
		// Optional fields are copied only when non-blank, so blank values are left out of the
		// request.
		if (!UICommonUtils.isBlank(params.get("videoname"))) {
			params_.put("videoname", params.get("videoname"));
		}
		if (!UICommonUtils.isBlank(params.get("phoneversion"))) {
			params_.put("phoneversion", params.get("phoneversion"));
		}
		if (!UICommonUtils.isBlank(params.get("phonetype"))) {
			params_.put("phonetype", params.get("phonetype"));
		}
		if (!UICommonUtils.isBlank(params.get("modelnumber"))) {
			params_.put("modelnumber", params.get("modelnumber"));
		}
		ServerEngine.sendRequest(params_, new ServerCallback() {

			@Override
			public void onResult(boolean success, String errorCode,
					String errorMessage, Map<String, Object> result) {
				if (success) {
					String url = (String) result.get("playurl");
					url = ServerEngine.decryptToString(url);
					// The decrypted URL is both appended to the message and passed as data.
					callback.onResult(true, "2002", "获取免流地址成功!" + url, url, 6);
				} else {
					callback.onResult(false, errorCode, errorMessage, null, 6);
				}

			}
		});
	}

	public static String getUserId(Context context) {
		return DataManager.getUserId(context);
	}
}
