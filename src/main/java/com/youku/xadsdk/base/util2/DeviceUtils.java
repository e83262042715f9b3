/*
 * Reads the screen size from the default display's real metrics, which include areas such as the
 * navigation bar, and maps the DeviceEvaluator level to a boolean or a numeric code. A null
 * context yields 0 for either dimension.
 */
package com.youku.xadsdk.base.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.arch.apm.core.evaluator.DeviceEvaluator;

public class DeviceUtils {

    /**
     * Get the height of the screen
     *
     * @param context
     * @return the height of the screen
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        //考虑到虚拟导航栏情况
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return 宽度
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        //考虑到虚拟导航栏情况
        display.getRealMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * 机型是否为超低端机
     */
    public static boolean isUltraLowEndDevice() {

        DeviceEvaluator.DeviceLevel deviceLevel;
        // Any exception from the evaluator is printed and treated as not ultra-low, which is the
        // opposite fallback to getDeviceLevel.
        try {
            deviceLevel = DeviceEvaluator.instance.getEvaluator().level;
            LogUtils.d("DeviceUtils","机型是否超低端机 level="+deviceLevel.toString());
            if (deviceLevel == DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_ULTRA_LOW) {

                return true;

            }else {

                return false;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取机型等级code，异常时返回超低端机的code
     * @return
     */
    public static int getDeviceLevel(){

        try {
            DeviceEvaluator.DeviceLevel deviceLevel = DeviceEvaluator.instance.getEvaluator().level;
            return deviceLevel.code;
        } catch (Exception e) {
           // On failure the ultra-low code is returned, so an unknown device is reported as the
           // lowest tier.
           return DeviceEvaluator.DeviceLevel.DEVICE_LEVEL_ULTRA_LOW.code;
        }
    }
}
