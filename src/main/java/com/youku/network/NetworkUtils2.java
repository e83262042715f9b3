/*
 * Builds the feedback page URL, which carries the user id and a Base64 summary of app and device
 * details, and URL-encodes values for query strings. buildFeedbackUrl gathers identifiers, network
 * type, OS release, form factor, model, CPU and memory readings as pipe-separated key:value pairs,
 * encodes them, logs some of them, then appends uid and the blob to the inherited feedbackUrl.
 * urlEncode is the helper that makes the blob safe as a query parameter.
 */
package com.youku.network;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.draralor.utils.LogUtils2;
import com.youku.config.AppConfig;
import com.youku.config.IdentityConfig;
import com.youku.core.context.AppContext;
import com.youku.helper.SystemInfoUtils;
import com.youku.mtop.common.SystemInfo;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;
import com.youku.phone.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NetworkUtils2 extends UrlContainer {

	public static String buildFeedbackUrl(Context context) {
		StringBuilder sb = new StringBuilder();

		sb.append("ai:");
		sb.append(IdentityConfig.pid);

		sb.append("|an:");
		sb.append("YA");

		sb.append("|anw:");
		sb.append(SystemInfo.getNetworkType(AppContext.getApplicationContext()));

		sb.append("|av:");
		sb.append(AppConfig.versionName);

		sb.append("|di:");
		sb.append(AppConfig.GUID);

		sb.append("|do:");
		sb.append("Android");

		sb.append("|dov:");
		sb.append(Build.VERSION.RELEASE);

		sb.append("|dt:");

		IYoukuDataSource dataSource = (IYoukuDataSource) ServiceLocator
				.getService(IYoukuDataSource.class);
		sb.append(dataSource.isTablet() ? "pad" : "phone");

		sb.append("|dn:");
		sb.append(Build.MODEL);

		sb.append("|cpu:");
		sb.append(SystemInfoUtils.getNumCores()).append("核")
				.append(SystemInfoUtils.readMaxCpuFreq());

		sb.append("|memory:");
		sb.append(SystemInfoUtils.readTotalMemory(context));

		sb.append("|memory1:");
		sb.append(SystemInfoUtils.readAvailableMemory(context));

		// NO_WRAP keeps the Base64 output on one line, but it can still contain '+', '/' and '=',
		// so it passes through urlEncode before going into the query string.
		final String info = Base64.encodeToString(sb.toString().getBytes(),
				Base64.NO_WRAP);

		LogUtils2.d("getFeedbackWebViewURL>>dn:" + Build.MODEL);
		LogUtils2.d("getFeedbackWebViewURL>>cpu:" + SystemInfoUtils.getNumCores()
				+ "核" + SystemInfoUtils.readMaxCpuFreq());
		LogUtils2.d("getFeedbackWebViewURL>>memory:"
				+ SystemInfoUtils.readTotalMemory(context));
		LogUtils2.d("getFeedbackWebViewURL>>memory1:"
				+ SystemInfoUtils.readAvailableMemory(context));
		// Anonymous users are sent as uid "0"; the stored uid is read only when the data source
		// reports a login.
		String uid = "0";
		if (ServiceLocator.getService(IYoukuDataSource.class).isLogined()) {
			uid = AppPreferences.getPreference("uid");
		}
		String url = feedbackUrl + "?subtype=50&uid=" + uid + "&appinfo=" + urlEncode(info);

		return url;
	}
	
	/**
	 * Never returns null: null, empty input and encoding failures all yield "". Non-empty input is
	 * form-encoded, for example "a b=" becomes "a+b%3D".
	 */
	public static String urlEncode(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		} catch (NullPointerException e) {
		}
		return "";
	}

}
