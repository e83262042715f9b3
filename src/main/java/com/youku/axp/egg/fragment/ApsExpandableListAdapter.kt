/*
 * Adapter for namespace configs that changes only text sizes: 20sp group titles and 10sp child
 * entries.
 */
package com.youku.axp.egg.fragment

import android.content.Context

internal class ApsExpandableListAdapter(context: Context, groupList: List<String>,
                                        childList: HashMap<String, List<String>>) :
        ExpandableListAdapter(context, groupList, childList) {

    override val titleTextSize: Float
        get() = 20f

    override val subtitleTextSize: Float
        get() = 10f
}
