/*
 * Starts GaiaX at app launch: it inits GaiaX with the application from AppInfo2, makes the remote
 * template config calls, then calls launchDB on the stable() result, skipping that step when the
 * result is null.
 */
package com.dalroria.android.init.task

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.gaiax.GaiaX
import com.youku.gaiax.impl.utils.RemoteTemplateConfig
import com.yc.foundation.util.AppInfo2
import com.dalroria.android.init.base.BaseTask

class GaiaXInitTask(taskName: String) : BaseTask(taskName) {
    companion object {
        // set by the hot-patch runtime
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun run() {
        // If the runtime reports an override for this id, run() is forwarded to ipChange with this
        // task and returns without initializing anything.
        if (AndroidInstantRuntime.support(
                ipChange,
                "13751"
            )
        ) {
            ipChange!!.`ipc$dispatch`("13751", arrayOf<Any>(this))
            return
        }

        try {
            GaiaX.a.init(AppInfo2.getApplication())
            RemoteTemplateConfig.a.isRemote()
            RemoteTemplateConfig.a.l(false)
            GaiaX.a.a().stable()?.launchDB()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
