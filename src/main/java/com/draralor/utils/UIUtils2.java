/*
 * Static device helpers: API-level checks, a large-screen test and a cached probe of the device's
 * natural orientation.
 */
package com.draralor.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.style.StyleSpan;
import android.view.Surface;
import android.view.WindowManager;

@TargetApi(8)
public class UIUtils2 {

	private static final long startTime = System.currentTimeMillis();

    
	public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLargeScreen(Context ctx){
        // Masks out the size bits of screenLayout, so LARGE and XLARGE pass while SMALL and NORMAL
        // do not.
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Cache of the computed orientation; 0 means not yet computed, because the portrait and
     * landscape constants are nonzero.
     */
    private static int DEFAULT_ORIENTATION;
    public static int getDeviceDefaultOrientation2(Context ctx) {
    	if(DEFAULT_ORIENTATION == 0){
	        WindowManager windowManager =  (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
	        
	        Configuration config = ctx.getResources().getConfiguration();
	        int sc = windowManager.getDefaultDisplay().getRotation();
	        
	        // Landscape at rotation 0 or 180, or portrait at 90 or 270, means the unrotated screen
	        // is landscape; every other combination is treated as portrait.
	        if ( ((sc == Surface.ROTATION_0 || sc == Surface.ROTATION_180) &&
	            config.orientation == Configuration.ORIENTATION_LANDSCAPE)
	            || ((sc == Surface.ROTATION_90 || sc == Surface.ROTATION_270) &&
	            config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
	        	DEFAULT_ORIENTATION = Configuration.ORIENTATION_LANDSCAPE;
	        } else {
	        	DEFAULT_ORIENTATION = Configuration.ORIENTATION_PORTRAIT;
	        }
    	}
        // Logs on every call, including calls that return the cached value.
        LogUtils2.d("UIUtils", "getDeviceDefaultOrientation().DEFAULT_ORIENTATION:"+DEFAULT_ORIENTATION);
        return DEFAULT_ORIENTATION;
    }
    

	private static StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD); 

}
