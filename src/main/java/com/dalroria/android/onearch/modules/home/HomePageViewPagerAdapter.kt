/*
 * Creates one HomePageFragment per pager position, stores its index under "param_position" and
 * hands it that position's item data.
 */
package com.dalroria.android.onearch.modules.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.dalroria.android.onearch.base.page.BaseChildViewPagerAdapter

class HomePageViewPagerAdapter(private val activity: HomePageActivity, fm: FragmentManager) : BaseChildViewPagerAdapter(activity, fm) {

    override fun createFragment(position: Int): Fragment {
        val fragment = HomePageFragment::class.java.newInstance()
        val bundle = Bundle()
        bundle.putInt("param_position", position)
        fragment.arguments = bundle
        // Item data that is not a JSONObject becomes null, so the fragment gets no DTO.
        fragment.data = getItemData(position) as? JSONObject
        return fragment
    }
}
