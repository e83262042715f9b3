/*
 * Serves a list of fragments to a pager by position. The list is kept by reference, so later
 * changes to it show up in getCount and getItem.
 */
package com.yc.module.cms.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;

import java.util.List;

public class ChildCMSPagerAdapter extends FragmentPagerAdapter {
    private static transient IpChange $ipChange;
    private List<ChildBaseDataFragment> fragments;

    public ChildCMSPagerAdapter(FragmentManager fm, List<ChildBaseDataFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (AndroidInstantRuntime.support($ipChange, "16503")) {
            return (Fragment) $ipChange.ipc$dispatch("16503", new Object[]{this, Integer.valueOf(position)});
        }
        // Positions outside 0 to size minus 1 throw from List.get.
        return this.fragments.get(position);
    }

    public int getCount() {
        if (AndroidInstantRuntime.support($ipChange, "16501")) {
            return ((Integer) $ipChange.ipc$dispatch("16501", new Object[]{this})).intValue();
        }
        return this.fragments.size();
    }

    @Override
    public long getItemId(int position) {
        if (AndroidInstantRuntime.support($ipChange, "16504")) {
            return ((Long) $ipChange.ipc$dispatch("16504", new Object[]{this, Integer.valueOf(position)})).longValue();
        }
        // The item id is the fragment's hashCode, so FragmentPagerAdapter tags fragments per
        // instance, not per slot. Putting a different fragment at a position gives a new id, and
        // two fragments with equal hash codes would share one.
        return (long) this.fragments.get(position).hashCode();
    }
}
