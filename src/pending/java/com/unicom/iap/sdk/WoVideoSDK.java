package com.unicom.iap.sdk;

import android.content.Context;

import java.util.Map;

public class WoVideoSDK {
	public static String appId = null;

	public static String appKey = null;

	public static String cpId = null;

	public static String productId = null;

	public static String channelId = null;

	/**
	 * 获取免流播放地址，结果通过回调返回，成功时 data 为播放地址
	 * <p>
	 * 
	 * @param context
	 *            应用上下文
	 * @param params
	 *            视频参数
	 * @param callback
	 *            获取播放地址回调
	 */
	public static void getFreeFlowUrl(Context context,
			Map<String, String> params, IWoVideoSDKCallBack callback) {
		// Exceptions thrown while starting the request become a 3333 failure with type 6, so the
		// caller still gets a result.
		try {
			WoVideoSDKLogic.requestFreeUrl(context, params, callback);
		} catch (Exception e) {
			callback.onResult(false, "3333", "获取数据异常！", null, 6);
		}

	}

	/**
	 * 获取当前用户标识
	 * 
	 * @param context
	 *            应用上下文
	 */
	public static String getUserId(Context context) {
		return WoVideoSDKLogic.getUserId(context);
	}
}
