/*
 * Enumerates ignore strategies, each with a label, a priority from 0 to 3, and a numeric-string
 * code.
 */
package com.youku.stability.ignore

enum class StabilityIgnoreStrategy(val info: String, val priority: Int, val code: String) {
    ACTIVITY("activity", 0, "2001"),
    EXCEPTION_TYPE("exception", 1, "2002"),
    THREAD("thread", 2, "2003"),
    STACK_TRACE("trace", 3, "2004"),
}
