/*
 * Adapts a lazily built TaskGroupManager to java.util.concurrent.Executor; the one shared instance
 * passes each Runnable straight to that manager.
 */
package com.dalroria.android.solid

import com.yc.foundation.framework.thread.task.TaskGroupManager
import java.util.concurrent.Executor

class TaskExecutor private constructor(): Executor {

    companion object {
        val instance = TaskExecutor()
        /**
         * Built on the first execute call, not when the class loads.
         */
        private val taskGroupManagerLazy = lazy { TaskGroupManager.getMultiple("solidTaskManager", 2) }
    }

    private val taskGroupManager: TaskGroupManager
        get() = taskGroupManagerLazy.value

    override fun execute(command: Runnable?) {
        taskGroupManager.submitTask(command)
    }
}
