/*
 * Startup task that writes one fixed error-level log line and then calls
 * SolidInitializer.startSolidIfNeeded().
 */
package com.dalroria.android.init.task

import android.util.Log
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.dalroria.android.init.base.BaseTask
import com.dalroria.android.solid.SolidInitializer

class SolidStartTask(name: String?) : BaseTask(name) {
    companion object {
        // set by the hot-patch runtime
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun run() {
        if (AndroidInstantRuntime.support(
                ipChange,
                "13933"
            )
        ) {
            ipChange!!.`ipc$dispatch`("13933", arrayOf<Any>(this))
            return
        }
        // The message is a constant and reads no flag, so every run logs the same text.
        Log.e("SolidStartTask", "isSlimApp = false usedForSlimApp=false")
        SolidInitializer.startSolidIfNeeded()
    }
}
