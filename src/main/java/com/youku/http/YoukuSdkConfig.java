/*
 * Deprecated URL holder whose static initializer creates the statistics tracker and runs init() on
 * first use of the class; getLowerCaseUrl returns appStoreDetailUrl in lower case.
 */
package com.youku.http;

import com.youku.core.context.AppContext;
import com.youku.network.UrlContainer;
import com.youku.service.statics.DefaultStatisticsTracker;

@Deprecated
public class YoukuSdkConfig extends UrlContainer implements YoukuDetailURL{
	static {
		DefaultStatisticsTracker.getInstance(AppContext.getApplicationContext());
		init();
	}
	public static String sdkConfigUrl = "http://config.example/sdkconfig_android.xml";

	public static String getLowerCaseUrl() {
		return appStoreDetailUrl.toLowerCase();
	}
}
