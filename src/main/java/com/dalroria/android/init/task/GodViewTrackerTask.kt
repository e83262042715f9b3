/*
 * Initializes YKTrackerManager with the application and this task's isDebug() value, and writes
 * debug log lines under TAG before and after the call.
 */
package com.dalroria.android.init.task

import android.util.Log
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.android.ykgodviewtracker.YKTrackerManager
import com.dalroria.android.init.base.BaseTask
import com.yc.foundation.util.AppInfo2

class GodViewTrackerTask(taskName: String) : BaseTask(taskName) {
    companion object {
        // set by the hot-patch runtime
        @Transient
        private var ipChange: IpChange? = null

        const val TAG: String = "YKGodViewTrackerTask"
    }

    override fun run() {
        // An override from the runtime for this id replaces the whole body and receives only this
        // task.
        if (AndroidInstantRuntime.support(
                ipChange,
                "13923"
            )
        ) {
            ipChange!!.`ipc$dispatch`("13923", arrayOf<Any>(this))
            return
        }

        // Any Exception from init is printed and kept inside run(), and the end line is then not
        // logged.
        try {
            Log.d(TAG, TAG + " start")
            YKTrackerManager.getInstance().init(AppInfo2.getApplication(), isDebug())
            Log.d(TAG, TAG + " end")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
