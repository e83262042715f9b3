/*
 * Serves as the base for a download that is registered by id in a shared LruCache, with a string
 * state that moves from none to start and then to finish or error. start3 stores the callback and
 * registers the task, and subclasses then report the outcome through fail or finish. Both
 * unregister the task only if the cache still maps the id to this instance, then invoke the
 * callback outside the lock. cancel clears the callback and the registration, so a later outcome
 * reaches no one.
 */
package com.youku.player.plugins.subtitle.a

import android.util.LruCache

abstract class DownloadTask2 constructor(private val tasks: LruCache<String, DownloadTask2>,
                                         private val id: String) {
    private var callback: ((task: DownloadTask2, success: Boolean, errorCode: Int, errorData: Map<String, Any?>?) -> Unit)? = null
    private var state = "none"
    private var errorCode: Int = 0

    open fun start3(callback: ((task: DownloadTask2, success: Boolean, errorCode: Int, errorData: Map<String, Any?>?) -> Unit)?) {
        this.callback = callback

        synchronized(this) {
            tasks.put(id, this)
            state = "start"
        }
    }

    open fun cancel() {
        callback = null

        synchronized(this) {
            tasks.remove(id)
            state = "none"
        }
    }

    fun fail(errorCode: Int, errorData: Map<String, Any?>?) {
        synchronized(this) {
            // The identity check stops this task from removing a newer task registered under the
            // same id.
            synchronized(tasks) { if (tasks.get(id) === this) tasks.remove(id) }
            state = "error"
            this.errorCode = errorCode
        }

        callback?.invoke(this, false, errorCode, errorData)
        callback = null
    }

    fun finish() {
        synchronized(this) {
            // A task that already failed does not report success.
            if (state == "error") {
                return
            }

            synchronized(tasks) { if (tasks.get(id) === this) tasks.remove(id) }
            state = "finish"
        }

        callback?.invoke(this, true, 0, null)
    }
}
