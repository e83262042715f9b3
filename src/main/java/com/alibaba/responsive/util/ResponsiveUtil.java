/*
 * Static helpers for responsive layout: deciding once whether the device should use it, measuring
 * the screen or window in pixels, converting dp to px, forcing a relayout, cancelling a touch and
 * finding a view's Activity. The getResponsiveScreen methods call the getConfigScreen methods when
 * an Activity is in multi-window mode, and read the display metrics otherwise. The support
 * decision is cached in a static field, so only the first call with a non-null context evaluates
 * the config and device checks.
 */
package com.alibaba.responsive.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.responsive.IConfig;
import com.alibaba.responsive.ResponsiveManager;

public class ResponsiveUtil {

    /**
     * -1 是未赋值 0 是不支持响应式布局 1 是支持响应式布局
     **/
    private static int responsiveSupport = -1;

    public static boolean isSupportResponsiveLayout(final Context context) {
        // A null context before the first decision returns false without caching. Once the field
        // is set, the cached answer is returned and later contexts are ignored.
        if (responsiveSupport == -1 && context != null) {
            IConfig iConfig = ResponsiveManager.getInstance().getConfig();
            // Supported only when the config is missing or its switch is on, and the device is a
            // pad, a foldable or a car environment.
            if ((iConfig == null || iConfig.isOpenResponsiveSwitch()) && (DeviceUtil.isPad(context) || DeviceUtil.isFoldScreen(context) || DeviceUtil.isCarEnvironment())) {
                responsiveSupport = 1;
            } else {
                responsiveSupport = 0;
            }
        }
        return responsiveSupport == 1;
    }

    /**
     * 强制循环递归 view 树的所有 view，调用 forceLayout 方法
     */
    public static void forceLayoutAll(View view) {
        // Marks this view, then each child depth-first, so the next layout pass measures and lays
        // out the whole subtree again.
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forceLayoutAll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * 获取屏幕宽度，多窗口模式下使用 activity 配置中的宽度
     */
    public static int getResponsiveScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        Display display = null;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // In multi-window mode on API 24 and up, the width comes from the activity's
            // configuration instead of the display metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                return getConfigScreenWidth(activity);
            }
            display = activity.getWindowManager().getDefaultDisplay();
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                display = windowManager.getDefaultDisplay();
            }
        }
        // If no display was found, the metrics keep their default fields and the method returns 0.
        DisplayMetrics dm = new DisplayMetrics();
        if (display != null) {
            display.getMetrics(dm);
        }
        return dm.widthPixels;
    }


    public static int getResponsiveScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Display display = null;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                return getConfigScreenHeight(activity);
            }
            display = activity.getWindowManager().getDefaultDisplay();
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                display = windowManager.getDefaultDisplay();
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        if (display != null) {
            display.getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * 依赖window manager 的 display 实时获取屏幕宽度
     */
    public static int getActivityScreenWidth(Context context) {
        int screenWidth = 0;
        // Non-Activity contexts give 0. Unlike getResponsiveScreenWidth, multi-window mode is not
        // checked here.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display != null) {
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                screenWidth = dm.widthPixels;
            }
        }
        return screenWidth;
    }


    public static int getActivityScreenHeight(Context context) {
        int screenHeight = 0;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (display != null) {
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                screenHeight = dm.heightPixels;
            }
        }
        return screenHeight;
    }


    /**
     * 从 activity 实例的配置对象中获取宽度
     */
    public static int getConfigScreenWidth(Context context) {
        int width = 0;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The width is dp times density plus 0.5, then rounded: 411 dp at density 2.625 is
            // 1078.875, plus 0.5 is 1079.375, giving 1079.
            width = (int) Math.round(activity.getResources().getConfiguration().screenWidthDp
                    * activity.getResources().getDisplayMetrics().density
                    + 0.5);
        }
        return width;
    }

    /**
     * 从 activity 实例的配置对象中获取高度
     */
    public static int getConfigScreenHeight(Context context) {
        // Uses the same conversion as getConfigScreenWidth, but with screenHeightDp; non-Activity
        // contexts give 0.
        int height = 0;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            height = (int) Math.round(activity.getResources().getConfiguration().screenHeightDp
                    * activity.getResources().getDisplayMetrics().density
                    + 0.5);
        }
        return height;
    }


    public static void cancelTouchEvent(RecyclerView view) {
        if (view != null) {
            // Sends an ACTION_CANCEL at (0, 0), stamped with the current uptime, so the
            // RecyclerView ends any gesture it is tracking.
            view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results half up: 16 dp at density 2.625
        // is 42.0, plus 0.5 is 42.5, giving 42.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 递归向上, 找到 view 所属的 activity
     *
     * @return 当递归无法找到 activity 时返回最顶层 view 的 context 对象，不保证 context 可以一定得到 activity 实例
     */
    public static Context getActivity(View view) {
        // Recursion stops at the first Activity context, or at the first view whose parent is not
        // a View, as at a window's root.
        Context context = view.getContext();
        if (context instanceof Activity) {
            return context;
        }
        if (view.getParent() instanceof View) {
            return getActivity((View) view.getParent());
        }
        return context;
    }
}
