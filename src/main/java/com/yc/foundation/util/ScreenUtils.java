/*
 * Measures the screen once and caches its size, density and system bar heights in public static
 * fields, which the rest of the app reads directly. initScreenInfo fills them all in a fixed
 * order. The cached getters and dip2px call it lazily when their field is still 0, so the first
 * call with a usable Context decides the values. Once isInit is set, later calls change nothing
 * except refreshDensity and updateDensity, which overwrite density alone. getScreenWidth and
 * getScreenHeight instead read the display anew on every call.
 */
package com.yc.foundation.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 尺寸的单位：
 * 1. px(pixels) 像素：是图形分辨率的最小单位
 * 2. dp(dip Device Independent Pixel) 独立像素：通常为dp或dip
 * 一个dip相当于一个160dpi的屏幕上的一个像素
 * 3.sp(Scale-independent Pixels) 比例像素
 */
public class ScreenUtils {
    /**
     * These statics hold 0 until initScreenInfo runs, and the lazy getters treat 0 as "not
     * measured yet".
     */
    public static int statusBarHeight = 0; //状态栏高度
    public static int navigationBarHeight =0; //虚拟按键高度
    public static int screenWidth =0 ;
    public static int screenHeight = 0;
    public static int densityDpi = 0; //屏幕的密度dpi
    public static float xdpi = 0f;
    public static float ydpi = 0f;
    public static  volatile float density = 0F; //屏幕像素密度的度量
    public static float scaledDensity = 0F; //字体缩放密度

    public static int shortSide = 0;
    public static int longSide = 0;
    private static boolean isInit = false;
    private static double dialogWidthRatio = 0.85;
    public static int dialogWidth = 0;

    /**
     * The first call wins and later calls return "" without measuring again, so a rotation or
     * resize after startup is not picked up here. A null context falls back to
     * AppInfo2.getApplication().
     */
    public static String initScreenInfo(Context context){

        if(isInit){
            return "";
        }
        if(context ==null){
            context = AppInfo2.getApplication();
        }
        // The flag is set before measuring, so the lazy getters' re-entrant calls to this method
        // during this run return at once.
        isInit = true;
        DisplayMetrics dm  = context.getApplicationContext().getResources().getDisplayMetrics();
        // Only an Activity gives the full physical size, including system bars; other contexts
        // fall through to the application metrics below.
        if (context instanceof Activity) {
            updateScreenSize((Activity) context);
        }
        if(screenWidth == 0){ //未取到真实尺寸时 使用可绘制区域的尺寸
            screenWidth = dm.widthPixels;
            screenHeight  = dm.heightPixels;
        }


        // Example: 1080 wide by 2340 high gives shortSide 1080 and longSide 2340, in either
        // orientation.
        shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        longSide = screenWidth < screenHeight ? screenHeight : screenWidth;

        // density must be set before getStatusBarHeight runs, because its 25dp fallback goes
        // through dip2px and getDensity. With density still 0, getDensity would call this method,
        // which returns at once because isInit is set, and the fallback would come out as 0.
        density=  dm.density; //屏幕像素密度的度量
        scaledDensity = dm.scaledDensity;
        xdpi =dm.xdpi;
        ydpi = dm.ydpi;
        densityDpi = dm.densityDpi;
        statusBarHeight = getStatusBarHeight(context);
        navigationBarHeight =getNavigationBarHeight(context);
        String  text =  "screenWidth="+screenWidth + " screenHeight=" +screenHeight + " density=" +density;
        Log.d("Yixin.ScreenUtils",text );
        Log.d("Yixin.ScreenUtils", "init density="+density);
        return text;
    }

    /**
     * 刷新density
     */
    public static void refreshDensity() {
        // Only density is re-read here; sizes and bar heights keep their first values.
        density =     AppInfo2.getApplication().getResources().getDisplayMetrics().density;
    }

    public static void updateDensity(float density) {
        Log.d("Yixin.ScreenUtils", "updateDensity density=" + density);
        // This overrides the density that dip2px and the other conversions use from now on.
        ScreenUtils.density = density;
    }


    /**
     * Fills screenWidth and screenHeight from the display's real metrics. If the reflective call
     * fails on older APIs, the metrics keep their default 0, and initScreenInfo's zero check
     * switches to the drawable-area size.
     */
    private static void updateScreenSize(Activity act) {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            act.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            final Display display = act.getWindowManager().getDefaultDisplay();
            try {
                Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, dm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * The result is cached in statusBarHeight, so the reflection runs only while it is still 0. If
     * the internal dimen cannot be read, 25dp is used; at density 3.0 that is (int)(75 + 0.5) =
     * 75px.
     */
    public static int getStatusBarHeight(Context context) {
        if(statusBarHeight == 0){
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(statusBarHeight ==0 ){ //保底做法
            statusBarHeight = dip2px(context, 25);
        }
        return statusBarHeight;
    }

    /**
     * 获取虚拟功能键高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        // This is not cached and reads the configured dimension; the code does not check whether a
        // bar is actually shown. It returns 0 when the resource id is not found.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        if(resourceId>0){
            return  resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static int dip2px(float dpValue) {
        Context context =    AppInfo2.getApplication();
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    /**
     * The first conversion triggers full initialization if nothing has measured the screen yet.
     */
    private static float getDensity(Context context) {
        if(density==0F) {
           initScreenInfo(context);
        }
        return density;
    }

    //缓存的屏幕宽度(px)
    public static int getCachedScreenWidth(Context context) {
        if(screenWidth==0) {
            initScreenInfo(context);
        }
        return screenWidth;
    }


    public static int getCachedScreenHeight(Context context) {
        // This calls initScreenInfo without a zero check; the isInit guard makes every call after
        // the first a no-op.
        initScreenInfo(context);
        return screenHeight;
    }


    /**
     * 短边
     * @param context
     * @return
     */
    public static int getShortSide(Context context) {
        if(shortSide==0){
            initScreenInfo(context);
        }
        return shortSide;
    }

    /**
     * 长边
     * @param context
     * @return
     */
    public static int getLongSide(Context context) {
        // shortSide is checked because shortSide and longSide are always set together.
        if(shortSide==0){
            initScreenInfo(context);
        }
        return longSide;
    }

    /**
     * 屏幕宽高比  16/9   18/9 18.5/9
     * @param context
     * @return
     */
    public static float getAspectRatio(Context context) {
        if(shortSide==0){
            initScreenInfo(context);
        }
        // Example: 2340 / 1080 gives about 2.1667.
        return (float)(  longSide / (float)shortSide );
    }

    /**
     * 屏幕的宽度
     *
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Unlike the cached getters, this queries the display on every call and reports the app's
        // drawable width. It returns 0 if there is no default display.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (display != null) {
            display.getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }


    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (display != null) {
            display.getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * 返回Dialog的宽度
     *
     * @param context
     * @return
     */
    public static int getDialogWidth(Context context) {
        // The dialog takes 85% of the short side, so a short side of 1080 gives (int)918.0 = 918.
        // The result is also stored in the static dialogWidth.
        dialogWidth = (int) (getShortSide(context) * dialogWidthRatio);
        return dialogWidth;
    }


    /**
     * 当前屏幕剩余可用高度
     * @param context
     * @return
     */
    public static float getUsableHeight(Context context) {
        // The cached getters run first so that initScreenInfo has filled the statusBarHeight and
        // navigationBarHeight fields read below.
        float h = ScreenUtils.getCachedScreenHeight(context);
        float w = ScreenUtils.getCachedScreenWidth(context);
        // The longer side is taken whatever the orientation, so the result is the portrait usable
        // height.
        float  usableHeight = h > w ? h : w;
        float navigationBarHeight = (float) ScreenUtils.navigationBarHeight;
        float statusBarHeight = (float) ScreenUtils.statusBarHeight;
        String manufacturer = Build.MANUFACTURER;
        //魅族 smartbar 自动隐藏时不扣除虚拟按键高度
        if (!TextUtils.isEmpty(manufacturer)) {
            // Locale.ROOT keeps the lowercase match independent of the device language.
            manufacturer = manufacturer.toLowerCase(Locale.ROOT);
            if (manufacturer.contains("meizu")) {
                // For that one manufacturer, a system setting of 1 means the bar auto-hides, so
                // only the status bar is subtracted. Any other value also subtracts the navigation
                // bar.
                int barType = Settings.System.getInt(context.getContentResolver(), "mz_smartbar_auto_hide", 0);
                if (barType == 1) {
                    usableHeight = usableHeight - statusBarHeight;//是否隐藏虚拟按键
                } else {
                    usableHeight = usableHeight - statusBarHeight - navigationBarHeight;
                }
            } else {
                // Example: a long side of 2340 with a 75px status bar gives 2265.
                usableHeight = usableHeight - statusBarHeight;
            }
        } else {
            usableHeight = usableHeight - statusBarHeight;
        }
        return usableHeight;
    }

}
