/*
 * Change check against a target: true (UPDATED) means changed, false (SAME) means unchanged.
 */
package com.youku.arch.v3

/**
 * 定义变更
 */
interface Diff<in D> {

    fun diff(target: D): Boolean

    companion object {
        const val SAME = false
        const val UPDATED = true
    }
}
