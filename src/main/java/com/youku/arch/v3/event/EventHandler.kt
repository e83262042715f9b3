/*
 * Declares one callback that takes a message type and optional parameters and returns a Boolean.
 */
package com.youku.arch.v3.event

interface EventHandler {
    fun onMessage(type: String, params: Map<String, Any?>?): Boolean
}
