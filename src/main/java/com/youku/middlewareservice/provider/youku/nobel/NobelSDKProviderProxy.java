/*
 * Forwards two static calls to an implementation class loaded by name through jOOR reflection,
 * creating one instance on first use and caching it in a static field shared by both methods. Any
 * Throwable, from loading or from the delegated call, is logged and swallowed.
 */
package com.youku.middlewareservice.provider.youku.nobel;

import android.util.Log;

import org.joor.Reflect;

public class NobelSDKProviderProxy {
	private static NobelSDKProvider provider = null;
	public static java.util.Map<String, String> addUtparam(java.util.Map<String, String>  utparam) {
		try {
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.nobel.NobelSDKProviderImpl").create().get();
			 } 
			 return provider.addUtparam( utparam);
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.nobel.NobelSDKProviderImpl  Throwable: " + e.toString());
		}
		// Null covers both a failed creation and an exception from the implementation; a failed
		// creation leaves the field null, so the next call retries it.
		return null;
	}

	public static java.util.List<String> split(String  source, String  regex) {
		try {
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.nobel.NobelSDKProviderImpl").create().get();
			 } 
			 return provider.split( source,  regex);
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.nobel.NobelSDKProviderImpl  Throwable: " + e.toString());
		}
		return null;
	}

}
