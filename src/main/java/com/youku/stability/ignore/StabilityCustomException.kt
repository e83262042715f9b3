/*
 * Exception carrying a message and a caller-supplied stack trace array, which mockStaceTrack
 * returns as is.
 */
package com.youku.stability.ignore

class StabilityCustomException(msg: String, private val stackTraceList: Array<StackTraceElement>) : Exception(msg) {
    fun mockStaceTrack(): Array<StackTraceElement> {
        return stackTraceList
    }
}
