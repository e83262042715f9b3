/*
 * Adapter for codec data that sets group titles to 25sp and child rows to 10sp; all list behavior
 * is inherited.
 */
package com.youku.axp.egg.fragment

import android.content.Context

internal class CodecExpandableListAdapter(context: Context, groupList: List<String>,
                                          childList: Map<String, List<String>>) :
        ExpandableListAdapter(context, groupList, childList) {

    override val titleTextSize: Float
        get() = 25F

    override val subtitleTextSize: Float
        get() = 10F
}
