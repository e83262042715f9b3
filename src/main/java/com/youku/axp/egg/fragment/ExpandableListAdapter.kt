/*
 * Base adapter showing group titles that each expand to the strings stored under that title in
 * childList. Every child lookup goes through groupList[groupPosition] into childList, so each
 * group name must be a key there or the !! calls throw. Both row kinds share one platform layout
 * and differ only in text size, which subclasses set by overriding the two size properties.
 */
package com.youku.axp.egg.fragment

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

open class ExpandableListAdapter(private val context: Context,
                                 private val groupList: List<String>,
                                 private val childList: Map<String, List<String>>) : BaseExpandableListAdapter() {

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Throws NullPointerException for a group missing from childList and
        // IndexOutOfBoundsException for a bad childPosition.
        return childList[groupList[groupPosition]]!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are plain positions, unique only within one group, which is why hasStableIds returns
        // false.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // A recycled convertView is reused; only a fresh row is inflated, with a null parent
            // so no list layout params are applied.
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, null)
        }
        val textView = convertView!!.findViewById<View>(android.R.id.text1) as TextView
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize)
        //设置子项标题
        textView.text = getChild(groupPosition, childPosition) as String
        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Throws if the group name has no entry in childList; an empty list gives a group with no
        // children.
        return childList[groupList[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groupList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groupList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, null)
        }
        val textView = convertView!!.findViewById<View>(android.R.id.text1) as TextView
        // Groups use the same layout as children, so this size is the only visual difference
        // between them.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize)
        textView.text = getGroup(groupPosition) as String
        return convertView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    open val titleTextSize: Float
        get() = 20f

    open val subtitleTextSize: Float
        get() = 10f

}
