/*
 * Reports whether the app is marked debuggable, caching the answer in sDebuggable (-1 unknown, 1
 * yes, 0 no); a null context or failed lookup leaves it unknown and returns false.
 */
package com.youku.axp.egg.activity

import android.content.Context
import android.content.pm.ApplicationInfo

private var sDebuggable = -1

fun isDebug(context: Context?): Boolean {
    if (sDebuggable == -1 && context != null) {
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
            sDebuggable = if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) 1 else 0
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    return sDebuggable == 1
}
