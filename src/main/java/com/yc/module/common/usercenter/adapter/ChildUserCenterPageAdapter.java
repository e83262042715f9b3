/*
 * Builds the pages of a user-center tab pager. The set of pages depends on a left type that is
 * fixed at construction. getItem creates each page once through createFragment and caches it by
 * position. createFragment picks a fragment class from mLeftType and sets the left_tab and top_tab
 * arguments. getCount keeps positions within the range createFragment handles.
 */
package com.yc.module.common.usercenter.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.interfaces.IUserCenterFragment;
import com.yc.module.common.usercenter.ChildUserCenterCollectionFragment;
import com.yc.module.common.usercenter.ChildUserCenterHistoryFragment;
import com.yc.module.common.usercenter.ChildUserCenterPurchasedFragment;
import com.yc.module.common.usercenter.ChildUserCenterWorksFragment;
import com.yc.sdk.base.fragment.ChildOneFragment;

import java.util.HashMap;
import java.util.Map;

public class ChildUserCenterPageAdapter extends FragmentPagerAdapter {
    private int mLeftType;
    private Context mContext;

    public ChildUserCenterPageAdapter(FragmentManager fm, Context context, int leftType) {
        super(fm);
        mContext = context;
        mLeftType = leftType;
    }

    /**
     * Caches fragments by position, so repeated getItem calls for one page return the same
     * instance.
     */
    private Map<Integer, ChildOneFragment> fragmentCache = new HashMap<>();

    @Override
    public Fragment getItem(int position) {
        if(position>=fragmentCache.size() ||fragmentCache.get(position) == null){
            ChildOneFragment fragment = createFragment(position);
            fragmentCache.put(position, fragment);
        }

        return fragmentCache.get(position);
    }

    private ChildOneFragment createFragment(int position) {
        ChildOneFragment fragment = null;
        Bundle args = new Bundle();
        // Positions 0 and 1 choose the fragment the same way and differ only in top_tab. For
        // example, leftType 2 at position 1 gives a collection fragment with top_tab 103.
        if (position == 0 || position == 1) {
            int topType = position == 0 ? 101 : 103;
            if (mLeftType == 4) {
                fragment = ServiceManager.getService(IUserCenterFragment.class).getVideoCacheFragment();
            } else if (mLeftType == 2) {
                fragment = new ChildUserCenterCollectionFragment();
            } else if (mLeftType == 5){
                fragment = new ChildUserCenterPurchasedFragment();
            } else if (mLeftType == 3) {
                // Type 3 overrides top_tab to 104. Because getCount returns 1 for this type, only
                // position 0 is requested, and that page carries 104.
                topType = 104;
                fragment = new ChildUserCenterWorksFragment();
            } else {
                fragment = new ChildUserCenterHistoryFragment();
            }

            args.putInt("top_tab", topType);

        } else if (position == 2) {
            if (mLeftType == 4) {
                fragment = ServiceManager.getService(IUserCenterFragment.class).getPictureBookCacheFragment();
            } else if (mLeftType == 2) {
                fragment = new ChildUserCenterCollectionFragment();
            } else if (mLeftType == 5) {
                fragment = new ChildUserCenterPurchasedFragment();
            } else {
                fragment = new ChildUserCenterHistoryFragment();
            }

            // Position 2 always gets top_tab 102. Type 3 has no branch here because its pager
            // never reaches position 2.
            args.putInt("top_tab", 102);
        }
        args.putInt("left_tab", mLeftType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        // Type 3 shows one page and every other type shows three, which matches positions 0 to 2
        // in createFragment.
        return mLeftType==3?1:3;
    }
}
