/*
 * Adapts the ViewPager base adapter for child pages. getItemPosition rebinds each live
 * BaseGenericFragment to the current item data, and saveState keeps no adapter state unless the
 * hook dispatches. Subclasses supply the pages through createFragment.
 */
package com.dalroria.android.onearch.base.page

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.youku.arch.v3.page.BaseViewPagerAdapter

abstract class BaseChildViewPagerAdapter(activity: BaseGenericActivity, fm: FragmentManager) : BaseViewPagerAdapter(fm) {

    /**
     * Returning the fragment's own position tells ViewPager that it has not moved, so
     * notifyDataSetChanged refreshes its data in place instead of recreating it; any other object
     * gets POSITION_NONE and is removed.
     */
    override fun getItemPosition(obj: Any): Int {
        val ipChange = BaseChildViewPagerAdapter.`$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "9268")) {
            return ipChange!!.`ipc$dispatch`("9268", arrayOf(this, obj)) as Int
        }
        if (obj is BaseGenericFragment) {
            val position = obj.position
            val data = getItemData(position)
            // Item data that is not a JSONObject, including null, clears the fragment's data
            // rather than keeping stale content.
            obj.data = if (data is JSONObject) data else null
            return obj.position
        }
        return PagerAdapter.POSITION_NONE
    }

    protected abstract override fun createFragment(position: Int): Fragment

    override fun saveState(): Parcelable? {
        val ipChange = BaseChildViewPagerAdapter.`$ipChange`
        return if (AndroidInstantRuntime.support(ipChange, "9343")) {
            ipChange!!.`ipc$dispatch`("9343", arrayOf(this)) as Parcelable?
        } else {
            null
        }
    }

    companion object {
        @Transient
        private var `$ipChange`: IpChange? = null
    }

}
