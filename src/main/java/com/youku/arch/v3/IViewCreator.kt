/*
 * Creates a view from a layout id, with an optional parent group; it may return null.
 */
package com.youku.arch.v3

import android.content.Context
import android.view.View
import android.view.ViewGroup

interface IViewCreator {

    fun createView(context: Context, layoutId: Int, viewGroup: ViewGroup?): View?
}
