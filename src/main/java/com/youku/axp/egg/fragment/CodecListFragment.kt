/*
 * Lists decoders grouped by supported type: getData turns each decoder's supported types into a
 * type-to-decoder-names map sorted by type, which CodecExpandableListAdapter shows as groups with
 * decoder names as children.
 */
package com.youku.axp.egg.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.youku.toolkit.util.MediaCodecUtil
import com.dalroria.android.R

class CodecListFragment(private val context: Context) : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_expandable_list, container, false)
        val listView = view.findViewById<ExpandableListView>(R.id.expandableListView)!!
        val data = getData()
        val groupList = ArrayList(data.keys)
        val adapter = CodecExpandableListAdapter(context, groupList, data)
        listView.setAdapter(adapter)
        return view
    }

    private fun getData(): Map<String, List<String>> {
        val data = LinkedHashMap<String, MutableList<String>>()
        MediaCodecUtil.getDecoderInfos().forEach { info ->
            info.supportedTypes.forEach {
                // A decoder that supports several types is listed under each of them.
                data.getOrPut(it) { mutableListOf<String>() }.add(info.name)
            }
        }
        // associateBy returns a LinkedHashMap, so the sorted key order carries into data.keys and
        // thus groupList.
        return data.entries.sortedWith(CodecKeyComparator()).associateBy({ it.key }, { it.value })
    }
}
