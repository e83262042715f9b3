/*
 * Keeps one process-wide Context, which init stores as the application context. When init has not
 * run, getGlobalContext asks the framework for the current Application by reflection, and returns
 * null if that fails.
 */
package com.velnotor.coremedia.tbm.utils;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class AppContextHolder {

	private static Context context;

	/**
	 * @param context 上下文
	 */
	public static void init(Context context) {
		if (context != null) {
			// Storing the application context rather than the argument keeps an Activity from
			// being held.
			AppContextHolder.context = context.getApplicationContext();
		}
	}

	/**
	 * 获取全局的Context
	 * @return Context
	 */
	public static Context getGlobalContext() {
		if (context != null) {
			return context;
		}
		// The reflective result is not cached, so every call made before init repeats this lookup.
		try {
			final Method declaredMethod = Class.forName("android.app.ActivityThread")
					.getDeclaredMethod("currentApplication");
			declaredMethod.setAccessible(true);
			return (Application) declaredMethod.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
