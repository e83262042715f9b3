/*
 * Pages wiki tabs as fragments. Each page is a new ChildAiPartnerWikiListFragment whose arguments
 * carry only its tab's knowledgeTypeKey, and the page count is the size of the list given to the
 * constructor.
 */
package com.youku.aipartner.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.youku.aipartner.dto.WikiTabResultDto;
import com.youku.aipartner.fragment.ChildAiPartnerWikiListFragment;

import java.util.List;

public class ChildAiPartnerWikiViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must be non-null, because getCount and getItem use it directly. A change to its size needs
     * the pager to be notified.
     */
    private List<WikiTabResultDto.WikiTabDto> tabs;

    public ChildAiPartnerWikiViewPagerAdapter(FragmentManager fm, List<WikiTabResultDto.WikiTabDto> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("knowledgeTypeKey", tabs.get(position).knowledgeTypeKey);
        ChildAiPartnerWikiListFragment fragment = new ChildAiPartnerWikiListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
