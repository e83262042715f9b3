/*
 * Screen metric helpers. Density is read once from the system resources when the class loads.
 * Width and height are read fresh on each call from the default display of the given context's
 * window manager.
 */
package com.youku.paysdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
	
	/**
	 * Taken from Resources.getSystem(), so it reflects the system display rather than any
	 * context's configuration, and it stays fixed after class load.
	 */
	public static final float density = getDensity();// 屏幕密度
	
	
	private static float getDensity() {
		Resources resources = Resources.getSystem();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return metrics.density;
	}
	
	
	/**
	 * Starts at 0.0f, and no code here assigns it.
	 */
	public static float densityScale = 0.0f;
	
	
	/**
	 * 屏幕宽高信息
	 * @return
	 */
	public static DisplayMetrics getDisplayMetrics3(Context context) {

		// A new DisplayMetrics is filled on each call, so every caller gets its own object.
		DisplayMetrics metrics = new DisplayMetrics();
		
		// The window manager is looked up through the application context; the context passed in
		// must be non-null.
		Context appContext = context.getApplicationContext();
		WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
	
	
	/**
	 * 获取屏幕的宽度
	 * @return the width of the screen
	 */
	public static int getScreenWidth(Context mContext){
		return getDisplayMetrics3(mContext).widthPixels;
	}
	
	
	/**
	 * 获取屏幕的高度
	 * @return the height of the screen
	 */
	public static int getScreenHeight(Context mContext){
		return getDisplayMetrics3(mContext).heightPixels;
	}
	
}
