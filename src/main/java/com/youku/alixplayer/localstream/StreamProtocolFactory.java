/*
 * Keeps the application context used by the protocols and picks a protocol from the URL prefix;
 * init must run before create, since the context passed to each protocol and the size lookups
 * depend on it.
 */
package com.youku.alixplayer.localstream;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class StreamProtocolFactory {
	
	private static Context appContext;
	
	public static Context getAppContext() {
		return appContext;
	}

    public static void init(Context context) {
        // The application context is stored rather than the caller's own context.
        appContext = context.getApplicationContext();
    }
    
	public static IStreamProtocol create(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Log.e("IStreamProtocol", url);
        if (url.startsWith("content://")) {
            return new ContentStreamProtocol(appContext);
        }
        if (url.startsWith("/") || url.startsWith("file://")) {
            return new FileStreamProtocol(appContext);
        }

        return null;
    }

}
