/*
 * Sends pool messages to TLog at error level, but only while DEBUG is true.
 */
package com.youku.alixplayermanager;

import com.taobao.tao.log.TLog;

public class AlixPlayerLog {

    public static boolean DEBUG = true;

    public static void log(String msg) {
        if (DEBUG) {
            TLog.loge("AlixPlayerPOOL", "AlixPlayerManager", msg);
        }
    }

}
