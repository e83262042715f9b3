/*
 * Bundles a context and a payload with a type, an index and a merge flag.
 */
package com.youku.arch.v3.core

class ItemHolder<out T>(
    val context: IContext,
    val type: Int = -1,
    val data: T,
    val index: Int = 0,
    private val merge: Boolean = false
)
