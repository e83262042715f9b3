/*
 * Forwards component lifecycle events to a JavaScript delegate found by reflection, marking each
 * event on its MtopErrorInfo before handing it over. startEngine loads the delegate and starts its
 * engine on TaskDispatcher. While that start is in flight, lifecycle calls are wrapped as
 * PendingTask entries and later replayed in arrival order on ExecutionQueue. Calls made before
 * startEngine has begun, or after it returned early, are dropped rather than queued. Load-more,
 * generic event and native message calls skip the queue and go straight to whatever delegate is
 * loaded.
 */
package com.youku.gaiax.impl.js

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.youku.gaiax.api.data.EventParams
import com.youku.gaiax.common.log.GaiaXLog
import com.youku.gaiax.impl.MtopErrorInfo
import com.youku.gaiax.impl.ProxyRegistry
import com.youku.gaiax.impl.utils.ExecutionQueue
import com.youku.gaiax.impl.utils.TaskDispatcher
import java.util.concurrent.CopyOnWriteArrayList

object JsDelegateDispatcher : IJSDelegate {
    /**
     * Null until loadDelegate succeeds; every forward uses a safe call, so without a provider
     * class all events become no-ops.
     */
    private var delegate: IJSDelegate? = null
    /**
     * Set only after both the class and method lookups succeed, so a lookup that throws is retried
     * on the next startEngine.
     */
    private var delegateLoaded = false

    /**
     * 是否已装载JavaScript引擎
     */
    private var engineReady = false

    /**
     * 是否推迟执行事件回调
     */
    private var deferring = false

    /**
     * 待执行队列
     */
    private val pendingTasks: MutableList<PendingTask> = CopyOnWriteArrayList<PendingTask>()

    /**
     * Resolves the provider through its static getJSDelegate method; if the result is not an
     * IJSDelegate, the safe cast leaves delegate null while delegateLoaded is already true, so no
     * retry happens.
     */
    private fun loadDelegate() {
        if (delegateLoaded) {
            return
        }
        if (delegate == null) {
            delegate = try {
                val clazz = Class.forName("com.youku.gaiax.provider.module.js.JSDelegate")
                val method = clazz.getDeclaredMethod("getJSDelegate")
                delegateLoaded = true
                method.invoke(null) as? IJSDelegate
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }
    }

    override fun startEngine(context: Context, callback: () -> Unit) {
        loadDelegate()
        // A second call is ignored while a start is pending or finished, so the engine starts once
        // and callback runs at most once.
        if (engineReady || deferring) {
            return
        }
        // The context argument is not used; the application context from the proxy registry is
        // passed instead, and without it the method returns before deferring is set.
        val ctx = ProxyRegistry.get().proxyApp?.applicationContext() ?: return
        if (delegate == null) {
            return
        }
        // Set before posting so lifecycle calls arriving during the asynchronous start are queued
        // instead of dropped.
        deferring = true
        TaskDispatcher.post {
            delegate?.startEngine(ctx) {
                // Cleared after the queue is replayed, so calls made before that are queued
                // behind earlier ones.
                engineReady = true
                callback()
                // 引擎启动完成后，执行待执行队列
                ExecutionQueue.post {
                    if (GaiaXLog.isDebugEnabled()) {
                        GaiaXLog.d(
                            "[GaiaX][JS]",
                            "execute pending task, size = ${pendingTasks.size}"
                        )
                    }
                    // Removing from the head keeps arrival order, and tasks added while this loop
                    // runs are appended and drained by the same loop. For example, if register and
                    // onReady are queued and a show arrives mid-replay, they run as register,
                    // onReady, show.
                    while (pendingTasks.isNotEmpty()) {
                        pendingTasks.removeAt(0).task.invoke()
                    }
                    deferring = false
                }
            }
        }
    }

    override fun registerComponent(context: MtopErrorInfo) {
        if (!context.isValid()) {
            return
        }
        // Each lifecycle method uses the same three-way gate. An invalid context is dropped,
        // deferring queues the call, and otherwise it is sent only once the engine is ready.
        if (deferring) {
            // Names are not checked for duplicates, so repeated calls for one context each queue
            // and replay their own task.
            val name = "registerComponent" + context.hashCode()
            pendingTasks.add(PendingTask(name) {
                dispatchRegister(context)
            })
            return
        }
        if (!engineReady) {
            return
        }
        dispatchRegister(context)
    }

    private fun dispatchRegister(e: MtopErrorInfo) {
        // 组件注册事件
        e.markEvent(1)
        delegate?.registerComponent(e)
    }

    override fun unregisterComponent(context: MtopErrorInfo) {
        if (!context.isValid()) {
            return
        }
        if (deferring) {
            val name = "unregisterComponent" + context.hashCode()
            pendingTasks.add(PendingTask(name) {
                dispatchUnregister(context)
            })
            return
        }
        if (!engineReady) {
            return
        }
        dispatchUnregister(context)
    }

    private fun dispatchUnregister(e: MtopErrorInfo) {
        // 组件反注册事件
        e.markEvent(7)
        delegate?.unregisterComponent(e)
    }

    override fun onReadyComponent(context: MtopErrorInfo) {
        if (!context.isValid()) {
            return
        }
        if (deferring) {
            val name = "onReadyComponent" + context.hashCode()
            pendingTasks.add(PendingTask(name) {
                dispatchOnReady(context)
            })
            return
        }
        if (!engineReady) {
            return
        }
        dispatchOnReady(context)
    }

    private fun dispatchOnReady(e: MtopErrorInfo) {
        // 组件渲染就绪事件
        e.markEvent(2)
        delegate?.onReadyComponent(e)
    }

    override fun onReuseComponent(context: MtopErrorInfo) {
        if (!context.isValid()) {
            return
        }
        if (deferring) {
            val name = "onReuseComponent" + context.hashCode()
            pendingTasks.add(PendingTask(name) {
                dispatchOnReuse(context)
            })
            return
        }
        if (!engineReady) {
            return
        }
        dispatchOnReuse(context)
    }

    private fun dispatchOnReuse(e: MtopErrorInfo) {
        // A reused flag suppresses exactly one reuse event: it is cleared here, and the next reuse
        // call goes through.
        if (e.isReused()) {
            e.setReused(false)
            return
        }
        // 组件重用事件
        e.markEvent(4)
        delegate?.onReuseComponent(e)
    }

    override fun onShowComponent(context: MtopErrorInfo) {
        if (!context.isValid()) {
            return
        }
        if (deferring) {
            val name = "onShowComponent" + context.hashCode()
            pendingTasks.add(PendingTask(name) {
                dispatchOnShow(context)
            })
            return
        }
        if (!engineReady) {
            return
        }
        dispatchOnShow(context)
    }

    private fun dispatchOnShow(e: MtopErrorInfo) {
        // Show events are skipped, without marking, while the context reports state 2.
        if (e.getState() == 2) {
            return
        }
        // 曝光事件
        e.markEvent(3)
        delegate?.onShowComponent(e)
    }

    override fun onHiddenComponent(context: MtopErrorInfo) {
        if (!context.isValid()) {
            return
        }
        if (deferring) {
            val name = "onHiddenComponent" + context.hashCode()
            pendingTasks.add(PendingTask(name) {
                dispatchOnHidden(context)
            })
            return
        }
        if (!engineReady) {
            return
        }
        dispatchOnHidden(context)
    }

    private fun dispatchOnHidden(e: MtopErrorInfo) {
        // 组件不可见事件
        e.markEvent(5)
        delegate?.onHiddenComponent(e)
    }

    override fun onDestroyComponent(context: MtopErrorInfo) {
        if (!context.isValid()) {
            return
        }
        if (deferring) {
            val name = "onDestroyComponent" + context.hashCode()
            pendingTasks.add(PendingTask(name) {
                dispatchOnDestroy(context)
            })
            return
        }
        if (!engineReady) {
            return
        }
        dispatchOnDestroy(context)
    }

    private fun dispatchOnDestroy(e: MtopErrorInfo) {
        // 组件销毁事件
        e.markEvent(6)
        delegate?.onDestroyComponent(e)
    }

    /**
     * There is no validity check or queueing here, so before the engine is ready this reaches the
     * delegate directly, or nothing if none is loaded.
     */
    override fun onLoadMoreComponent(context: MtopErrorInfo, data: JSONObject) {
        delegate?.onLoadMoreComponent(context, data)
    }

    override fun dispatcherEvent(eventParams: EventParams) {
        delegate?.dispatcherEvent(eventParams)
    }

    override fun dispatcherNativeMessageEvent(data: JSONObject) {
        delegate?.dispatcherNativeMessageEvent(data)
    }

    /**
     * Pairs a label with the deferred dispatch closure, which keeps a reference to the context
     * object passed when the call was queued.
     */
    data class PendingTask(val name: String, val task: () -> Unit)
}
