/*
 * Tracks whether the child list has changed through attach and remove callbacks. When it has, it
 * rewrites each child's index to its position in the list.
 */
package com.youku.arch.v3.core

import com.youku.arch.v3.Addressable

class ChildIndexer<T : Addressable> : OnChildAttachStateChangeListener {
    private var dirty = true

    fun hasChanged(): Boolean {
        return dirty
    }

    override fun onChildAdded(addressable: Addressable) {
        dirty = true
    }

    override fun onChildRemoved(addressable: Addressable) {
        dirty = true
    }

    fun updateIndices(children: List<T>?) {
        if (!dirty) {
            return
        }
        // A null or empty list returns early and leaves dirty set, so a later call with real
        // children still renumbers them.
        if (children == null || children.isEmpty()) {
            return
        }
        val childrenCount = children.size
        for (i in 0 until childrenCount) {
            children[i].index = i
        }
        dirty = false
    }
}
