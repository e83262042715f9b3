/*
 * Builds a WebView that applies the same settings from every constructor. It sets the app-wide
 * user agent, DOM storage, JavaScript and file access, an application cache in the app's cache
 * directory, and a default WebChromeClient.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalroria.android.DalroRiaApplication;

public class RoundedWebview extends WebView {
	
	public RoundedWebview(Context context) {
		super(context);
		initSettings();
	}
	
	public RoundedWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}
	
	public RoundedWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettings();
	}
	
	private void initSettings() {
		WebSettings settings = this.getSettings();
		settings.setUserAgentString(DalroRiaApplication.userAgent);
		settings.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		// Reads the application's static instance, so it must be set before any instance of this
		// view is constructed.
		String appCachePath = DalroRiaApplication.mApp.getCacheDir()
				.getAbsolutePath();
		settings.setAppCachePath(appCachePath);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setJavaScriptEnabled(true);
		this.setWebChromeClient(new WebChromeClient());
	}
	
}
