/*
 * A vlayout DelegateAdapter that passes the hasConsistItemType flag to its superclass and also
 * keeps its own copy of it.
 */
package com.youku.arch.v3.adapter

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager

class ContentAdapter(layoutManager: VirtualLayoutManager?, hasConsistItemType: Boolean) : DelegateAdapter(layoutManager, hasConsistItemType) {

    private var hasConsistItemType: Boolean

    init {
        this.hasConsistItemType = hasConsistItemType
    }
}
