/*
 * Wraps the WeChat open SDK in one shared instance. The first getInstance call builds the IWXAPI
 * from the activity's application context and hands that activity's intent to the SDK. SDK replies
 * go to a handler that shows the outcome through Utils.showTips.
 */
package com.dalroria.android.User.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalroria.android.Utils.Utils;

public class WxFriendShare {
	private static WxFriendShare mWxFriendShare;

	private IWXAPI api;

	// IWXAPI 的事件处理回调函数
	private IWXAPIEventHandler mHandler = new IWXAPIEventHandler() {

		@Override
		public void onResp(BaseResp resp) {
			String result;

			// 0, -2 and -4 are the SDK's success, user-cancel and authorization-denied codes. Any
			// other code is reported as a generic share failure.
			switch (resp.errCode) {
			case 0:
				result = "分享成功";
				break;
			case -2:
				result = "取消分享";
				break;
			case -4:
				result = "认证失败";
				break;
			default:
				result = "微信分享失败";
				break;
			}
			Utils.showTips(result);
		}

		@Override
		public void onReq(BaseReq arg0) {
			// 微信发送请求到第三方应用时，会回调到该方法

		}
	};

	public static WxFriendShare getInstance(Activity aActivity) {
		if (mWxFriendShare == null) {
			// Later calls ignore their activity, so only the first activity's intent is ever
			// passed to handleIntent.
			mWxFriendShare = new WxFriendShare(aActivity.getApplicationContext(), aActivity.getIntent());
		}
		return mWxFriendShare;
	}

	private WxFriendShare(Context context, Intent intent) {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(context,
				DalroRiaShareConstants.WX_APP_ID, false);

		// 处理微信传入的Intent
		api.handleIntent(intent, mHandler);
	}

	/**
	 * 用户是否安装微信客户端
	 * @return 已安装返回true，否则返回false
	 */
	public boolean isWXInstalled() {
		return api.isWXAppInstalled();
	}

	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to type, so "webpage" becomes "webpage"
		// followed by that number. A null type yields the number alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
