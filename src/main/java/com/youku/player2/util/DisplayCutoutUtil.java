/*
 * Decides once whether the window lays out into the short-edge cutout area, and reads the display
 * cutout's safe insets from the decor view's root window insets. Those insets become horizontal
 * padding or widths. supportsDisplayCutoutMode caches its answer in two static flags, and
 * adjustCutoutMode, getLeftCutoutWidth and getCutoutInset(Activity) all depend on it. Insets are
 * available only once the decor view is attached. Until then these methods return 0 or -1, or do
 * nothing, and they catch the resulting exceptions.
 */
package com.youku.player2.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.draralor.utils.LogUtils2;

public class DisplayCutoutUtil {

    /**
     * The cached answer; it holds meaning only once mIsInit is true.
     */
    private static boolean cutoutModeSupported = false;

    /**
     * Set on the first call, even when the activity is null. Every later call returns that first
     * answer, whatever activity or window mode it passes.
     */
    private static boolean mIsInit = false;

    /**
     * 该设备是否支持刘海屏处理方式设置
     * @return true 支持，false 不支持
     */
    public static boolean supportsDisplayCutoutMode(Activity activity) {
        //是否已经判断过
        if(mIsInit){
            return cutoutModeSupported;
        }
        if(LogUtils2.DEBUG){
            LogUtils2.d("DisplayControlLayerLayoutUtil", "isSupportDisplayCutoutMode start " + " currentTimeMillis()" + System.currentTimeMillis());
        }
        mIsInit = true;
        // Needs API 28 and a window whose layoutInDisplayCutoutMode is short edges. The window
        // must be set up before the first call, because the result is never re-evaluated.
        if (activity != null && Build.VERSION.SDK_INT >= 28 &&WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES == activity.getWindow().getAttributes().layoutInDisplayCutoutMode){
            cutoutModeSupported = true;
        }
         if(LogUtils2.DEBUG){
            LogUtils2.d("DisplayControlLayerLayoutUtil", "isSupportDisplayCutoutMode end false " + " currentTimeMillis()" + System.currentTimeMillis());
        }
        return cutoutModeSupported;
    }

    /**
     * 获取安全区域
     */
    public static Rect getSafeInsets(View decorView) {
        // Stays zero for a null view, below API 28, when there is no cutout, or when
        // getRootWindowInsets is null and the call throws.
        Rect rect = new Rect(0, 0, 0, 0);
        if(decorView == null){
            return rect;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    rect.set(displayCutout.getSafeInsetLeft(),
                            displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(),
                            displayCutout.getSafeInsetBottom());
                }
            }catch (Exception ex){
                rect.set(0, 0, 0, 0);
            }
        }
        return rect;
    }


    @TargetApi(28)
    public static void adjustCutoutMode(ViewGroup viewGroup,Activity activity,boolean layoutFullScreen){
        // Does nothing unless short-edges mode was detected. The padding itself comes from
        // setCutoutPadding on the decor view.
        if(viewGroup == null || activity == null || !supportsDisplayCutoutMode(activity)){
            return;
        }
        View decorView = activity.getWindow().getDecorView();
         if(LogUtils2.DEBUG){
            LogUtils2.d("DisplayControlLayerLayoutUtil", "adjustCutoutMode start " + " currentTimeMillis()" + System.currentTimeMillis());
        }
        setCutoutPadding(decorView, viewGroup);

         if(LogUtils2.DEBUG){
            LogUtils2.d("DisplayControlLayerLayoutUtil", "adjustCutoutMode end " + " currentTimeMillis()" + System.currentTimeMillis());
        }
    }

    @TargetApi(28)
    public static float getLeftCutoutWidth(ViewGroup viewGroup,Activity activity){
        try{
            if(viewGroup == null || activity == null || !supportsDisplayCutoutMode(activity)){
                return 0;
            }
            View decorView = activity.getWindow().getDecorView();
            // getRootWindowInsets is null while the decor view is detached. The exception that
            // follows is caught, and 0 is returned.
            DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                // Returned as a float so DisplayControlLayoutUtil can compare it directly with its
                // fractional bar width.
                return displayCutout.getSafeInsetLeft();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * 设置Padding
     * @param decorView DecorView
     */
    @TargetApi(28)
    public static void setCutoutPadding(View decorView, ViewGroup viewGroup) {
        try {
            // Returns before the view is attached and leaves the existing padding as it was.
            if (decorView == null || decorView.getRootWindowInsets() == null) {
                return;
            }
            if(LogUtils2.DEBUG){
                LogUtils2.d("DisplayControlLayerLayoutUtil", "setpaddingstart " + " currentTimeMillis()" + System.currentTimeMillis());
            }
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            //获取刘海
            DisplayCutout cutout = windowInsets.getDisplayCutout();
            if(cutout == null){
                return;
            }
            if(LogUtils2.DEBUG) {
                try {
                    LogUtils2.d("DisplayCutoutModeUtil", "[adjustCutoutMode]安全区域距离屏幕左边的距离 SafeInsetLeft:" + cutout.getSafeInsetLeft());
                    LogUtils2.d("DisplayCutoutModeUtil", "[adjustCutoutMode]安全区域距离屏幕右部的距离 SafeInsetRight:" + cutout.getSafeInsetRight());
                    LogUtils2.d("DisplayCutoutModeUtil", "[adjustCutoutMode]安全区域距离屏幕顶部的距离 SafeInsetTop:" + cutout.getSafeInsetTop());
                    LogUtils2.d("DisplayCutoutModeUtil", "[adjustCutoutMode]安全区域距离屏幕底部的距离 SafeInsetBottom:" + cutout.getSafeInsetBottom());
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            int cutWidth = 0;
            //优先取左侧安全距离，为0时取右侧
            if(cutout.getSafeInsetLeft() != 0){
                cutWidth = cutout.getSafeInsetLeft();
            }else{
                cutWidth = cutout.getSafeInsetRight();
            }
            if (viewGroup != null) {
                // Replaces all four padding values: top and bottom become 0 and both sides get the
                // same width. Insets of left 0 and right 88 give (88, 0, 88, 0).
                viewGroup.setPadding(cutWidth, 0, cutWidth, 0);
            }
            if(LogUtils2.DEBUG){
                LogUtils2.d("DisplayControlLayerLayoutUtil", "setpaddingend " + " currentTimeMillis()" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取刘海内嵌宽度
     */
    public static int getCutoutInset(Activity activity) {
        if(activity == null || !supportsDisplayCutoutMode(activity)){
            // -1 means no answer, which is distinct from a real inset of 0.
            return -1;
        }
        View decorView = activity.getWindow().getDecorView();
        return getCutoutInset(decorView);
    }
    /**
     * 获取刘海内嵌宽度
     *
     * @param decorView DecorView
     */
    @TargetApi(28)
    public static int getCutoutInset(View decorView) {
        try {
            // A null decorView, null insets or null cutout each lead to an exception, so the
            // method returns -1.
            DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();//查看刘海
            if(LogUtils2.DEBUG) {
                try {
                    LogUtils2.d("DisplayCutoutModeUtil", "[adjustCutoutMode]安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    LogUtils2.d("DisplayCutoutModeUtil", "[adjustCutoutMode]安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    LogUtils2.d("DisplayCutoutModeUtil", "[adjustCutoutMode]安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    LogUtils2.d("DisplayCutoutModeUtil", "[adjustCutoutMode]安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                } catch (Exception e){
                    e.printStackTrace();
                    // In debug builds a null cutout fails here first. Either way the caller gets
                    // -1.
                    return -1;
                }
            }
            int cutWidth = 0;
            //优先取右侧安全距离，为0时取左侧
            if(displayCutout.getSafeInsetRight() != 0){
                // Unlike setCutoutPadding, this prefers the right inset and falls back to the left
                // one, which may be 0.
                cutWidth = displayCutout.getSafeInsetRight();
            }else{
                cutWidth = displayCutout.getSafeInsetLeft();
            }
            return cutWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
