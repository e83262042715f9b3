/*
 * Shows all namespace configs as an expandable list: getNamespaceConfigs supplies the map, whose
 * keys become groups and whose "key=value" strings become each group's children in
 * ApsExpandableListAdapter.
 */
package com.youku.axp.egg.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.dalroria.android.R

class ApsConfigListFragment(private val context: Context) : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_expandable_list, container, false)
        val listView = view.findViewById<ExpandableListView>(R.id.expandableListView)!!
        val nsConfigMap = getNamespaceConfigs()
        // Groups keep the map's iteration order, and the adapter looks children up by these same
        // keys.
        val groupList = ArrayList<String>(nsConfigMap.keys)
        val adapter = ApsExpandableListAdapter(context, groupList, nsConfigMap)
        listView.setAdapter(adapter)
        return view
    }
}
