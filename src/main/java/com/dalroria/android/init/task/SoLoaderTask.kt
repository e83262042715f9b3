/*
 * Startup task that runs BaseTask's own run() and then uncompresses the Flutter native libraries
 * for the application.
 */
package com.dalroria.android.init.task

import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.yc.foundation.util.AppInfo2
import com.dalroria.android.init.base.BaseTask
import com.dalroria.android.playback.soloader.SoUncompressor

class SoLoaderTask(name: String?) : BaseTask(name) {
    companion object {
        // set by the hot-patch runtime
        @Transient
        private var ipChange: IpChange? = null
    }

    override fun run() {
        if (AndroidInstantRuntime.support(
                ipChange,
                "13744"
            )
        ) {
            ipChange!!.`ipc$dispatch`("13744", arrayOf<Any>(this))
            return
        }

        // super.run() comes first, so the base task's work finishes before uncompression starts.
        // null is passed as the second argument, and no exception is caught here.
        super.run()
        SoUncompressor.uncompressFlutterSo(AppInfo2.getApplication(), null)
    }
}
