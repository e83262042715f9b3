/*
 * Forwards loading-indicator and toast calls to a UI implementation created by class name through
 * jOOR on first use and kept in a static field shared by all three methods. Failures are logged
 * under OneService and swallowed, so without a working implementation these calls return quietly.
 */
package com.youku.middlewareservice.provider.youku_resource;

import android.content.Context;
import android.util.Log;

import org.joor.Reflect;

public class YoukuUIProviderProxy {
	private static YoukuUIProvider provider = null;
	public static void loadingShow(Context  context) {
		try {
			 // Creation is attempted again on every call until it succeeds, since a failure leaves
			 // the field null.
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku_resource.YoukuUIProviderImpl").create().get();
			 } 
			 provider.loadingShow( context);
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku_resource.YoukuUIProviderImpl  Throwable: " + e.toString());
		}
	}

	public static void loadingDismiss() {
		try {
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku_resource.YoukuUIProviderImpl").create().get();
			 } 
			 provider.loadingDismiss();
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku_resource.YoukuUIProviderImpl  Throwable: " + e.toString());
		}
	}

	public static void showToast(Context  context, CharSequence  message, int  duration) {
		try {
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku_resource.YoukuUIProviderImpl").create().get();
			 } 
			 // Arguments, including duration, are forwarded as given; no validation happens in
			 // this proxy.
			 provider.showToast( context,  message,  duration);
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku_resource.YoukuUIProviderImpl  Throwable: " + e.toString());
		}
	}

}
