/*
 * Carries an HTTP request's settings as Intent extras: URI, method, cookie and cache flags,
 * 10-second connect and read timeouts, and an ETag flag; the two-argument constructor defaults to
 * GET with caching on.
 */
package com.youku.network;

import android.content.Intent;

public class HttpIntent extends Intent {

	public HttpIntent(String action, boolean isSetCookie) {
		this(action, "GET", isSetCookie, true);
	}

	public HttpIntent(String action, String method, boolean isSetCookie, boolean isCacheData) {
		putExtra("uri", action);
		putExtra("method", method);
		putExtra("is_set_cookie", isSetCookie);
		putExtra("is_cache_data", isCacheData);
		putExtra("connect_timeout", 10*1000);
		putExtra("read_timeout", 10*1000);
		putExtra("is_ignore_etag", false);
	}

	public HttpIntent setCacheData(boolean isCacheData) {
		putExtra("is_cache_data", isCacheData);
		return this;
	}
}
