/*
 * Adapter for a secondary page's child pager: each page's item is read as JSON, and its nested
 * "data" object supplies the tab title. The same item is handed to a new fragment, whose data
 * setter parses it.
 */
package com.dalroria.android.onearch.modules.secondary_page

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alibaba.fastjson.JSONObject
import com.dalroria.android.onearch.base.page.BaseChildViewPagerAdapter

class GeneralSecondaryPageChildViewPagerAdapter(
    private val activity: GeneralSecondaryPageActivity,
    fm: FragmentManager
) : BaseChildViewPagerAdapter(activity, fm) {

    override fun getPageTitle(position: Int): CharSequence? {
        val dataObj = getItemData(position)
        return if (dataObj is JSONObject) {
            // A missing "data" object or "title" key gives null; a non-JSONObject item also gives
            // null.
            dataObj.getJSONObject("data")?.getString("title")
        } else {
            null
        }
    }

    override fun createFragment(position: Int): Fragment {
        // A fresh fragment is built per call. Its position goes into the arguments bundle under
        // "param_position".
        val fragment = GeneralSecondaryPageFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putInt("param_position", position)
            }
        }
        // Assigning data fires the fragment's setter chain, which parses the page DTO and may
        // start a load. Non-JSON items become null, which clears the DTO.
        fragment.data = getItemData(position).let { it as? JSONObject }
        return fragment
    }

}
