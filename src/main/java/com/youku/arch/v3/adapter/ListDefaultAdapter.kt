/*
 * Reports the item count as the size of data, or zero when data is null.
 */
package com.youku.arch.v3.adapter

class ListDefaultAdapter protected constructor() : VDefaultAdapter(null) {

    override fun getItemCount(): Int {
        return if (data == null) 0 else data!!.size
    }
}
