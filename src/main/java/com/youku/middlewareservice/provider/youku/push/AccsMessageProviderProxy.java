/*
 * Hands upload data to an implementation created reflectively on first call and cached statically;
 * any failure is logged under the OneService tag and dropped, so the caller gets no error.
 */
package com.youku.middlewareservice.provider.youku.push;

import android.util.Log;

import org.joor.Reflect;

public class AccsMessageProviderProxy {
	private static AccsMessageProvider provider = null;
	public static void applyUpload(String  data) {
		try {
			 if (provider == null) {
			 	provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.push.AccsMessageProviderImpl").create().get();
			 } 
			 provider.applyUpload( data);
		} catch (Throwable e) {
			Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.push.AccsMessageProviderImpl  Throwable: " + e.toString());
		}
	}

}
