/*
 * Logging facade whose level methods send messages to the TLog logger while tlogEnabled is true
 * and to android.util.Log otherwise. Each method catches every Throwable, so a logging failure is
 * dropped and never reaches the caller.
 */
package com.taobao.zcache.log;

import android.util.Log;

import com.taobao.tao.log.TLog;

/**
 * 替换android原生的log组件，提供可开关的log模块
 */
public class ZCacheLog {
    /**
     * Nothing in this class assigns it after initialization, so the TLog branch is the one taken,
     * with an empty string as its middle argument.
     */
    private static boolean tlogEnabled = true;


    public static void v(String TAG, String message) {
        try {
            if (!tlogEnabled) Log.v(TAG, message);
            else TLog.logv(TAG,"",message);
        } catch (Exception e) {
        } catch (Throwable e) {
        }
    }

    public static void d(String TAG, String message) {
        try {
            if (!tlogEnabled) Log.d(TAG, message);
            else TLog.logd(TAG,"", message);
        } catch (Exception e) {
        } catch (Throwable e) {
        }
    }

    public static void i(String TAG, String message) {
        try {

            if (!tlogEnabled) Log.i(TAG, message);
            else TLog.logi(TAG,"", message);
        } catch (Exception e) {
        }catch (Throwable e) {
        }
    }

    public static void w(String TAG, String message) {
        try {

            if (!tlogEnabled) Log.w(TAG, message);
            else TLog.logw(TAG,"", message);
        } catch (Exception e) {
        }
        catch (Throwable e) {
        }
    }

    public static void e(String tag, String message) {
        try {
            if (!tlogEnabled)  Log.e(tag, message);
            else TLog.loge(tag, "", message);
        } catch (Exception e) {

        }
        catch (Throwable e) {
        }
    }

    /**
     * Deprecated single-argument form that discards its message.
     */
    @Deprecated
    public static void i(String message) {
    }

}
