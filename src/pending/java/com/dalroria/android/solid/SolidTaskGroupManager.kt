/*
 * Acts as the Executor for Solid's config, passing each task to a named TaskGroupManager pool that
 * is created lazily on the first execute call.
 */
package com.dalroria.android.solid

import com.yc.foundation.framework.thread.task.TaskGroupManager
import java.util.concurrent.Executor

object SolidTaskGroupManager : Executor {

    private val taskGroupManager by lazy {
        TaskGroupManager.X(
            "solidTaskManager",
            2
        )
    }

    override fun execute(command: Runnable?) {
        taskGroupManager.execute(command)
    }

}
