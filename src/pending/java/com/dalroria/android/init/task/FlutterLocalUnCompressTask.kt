/*
 * Init task that runs the base task logic, then hands the application context to
 * SoUnCompressBizUtil.asyUncompressFlutterSo with a null second argument.
 */
package com.dalroria.android.init.task

import com.yc.foundation.util.ApplicationUitls
import com.dalroria.android.init.base.ChildInitTask
import com.dalroria.android.playback.soloader.SoUnCompressBizUtil

/**
 * 异步解压本地 Flutter so
 */
class FlutterLocalUnCompressTask(name: String?) : ChildInitTask(name) {
    override fun run() {
        super.run()
        SoUnCompressBizUtil.asyUncompressFlutterSo(ApplicationUitls.getApplication(), null)
    }
}
