/*
 * Builds a Thread running block, applies only options changed from their defaults, and starts it
 * unless start is false.
 */
@file:JvmName("a_2")

package kotlin.a

inline fun a(start: Boolean = true, isDaemon: Boolean = false, contextClassLoader: ClassLoader? = null, name: String? = null, priority: Int = -1, noinline block: () -> Unit): Thread {
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    if (isDaemon)
        thread.isDaemon = true
    // The default -1 skips this, keeping the inherited priority.
    if (priority > 0)
        thread.priority = priority
    if (name != null)
        thread.name = name
    if (contextClassLoader != null)
        thread.contextClassLoader = contextClassLoader
    if (start)
        thread.start()
    return thread
}
