/*
 * Answers five yes/no checks by delegating to an implementation loaded by class name with jOOR and
 * cached in one static field shared by all five methods. Whichever method runs first creates the
 * instance and later calls reuse it. Any Throwable is logged and turned into false, so a missing
 * implementation makes every check read as false.
 */
package com.youku.middlewareservice.provider.youku_resource;

import android.util.Log;

import org.joor.Reflect;

public class AppPerfABUtilsProviderProxy {
	private static AppPerfABUtilsProvider provider = null;
	public static boolean isInSimpleLayoutPageBlackList(String  plId) {
		try {
			 // A failed creation leaves the field null, so each later call retries the reflective
			 // lookup and logs again.
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl").create().get();
			 } 
			 return provider.isInSimpleLayoutPageBlackList( plId);
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl  Throwable: " + e.toString());
		}
		// False is returned both when creation fails and when the delegate throws, so callers
		// cannot tell these cases from a real false answer.
		return false;
	}

	public static boolean isOpenSimpleLayout() {
		try {
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl").create().get();
			 } 
			 return provider.isOpenSimpleLayout();
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl  Throwable: " + e.toString());
		}
		return false;
	}

	/**
	 * componentType is passed through unchanged; this proxy applies no range check.
	 */
	public static boolean isInSimpleLayoutBlackList(int  componentType) {
		try {
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl").create().get();
			 } 
			 return provider.isInSimpleLayoutBlackList( componentType);
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl  Throwable: " + e.toString());
		}
		return false;
	}

	public static boolean isUseDoubleFeedVisualOpti() {
		try {
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl").create().get();
			 } 
			 return provider.isUseDoubleFeedVisualOpti();
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl  Throwable: " + e.toString());
		}
		return false;
	}

	public static boolean isForbidGifImg() {
		try {
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl").create().get();
			 } 
			 return provider.isForbidGifImg();
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl  Throwable: " + e.toString());
		}
		return false;
	}

}
