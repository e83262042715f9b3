/*
 * Builds each pager page from the node at its position and hands each new page a shared callback
 * that records that node's load state. The states go into one map that this callback,
 * ClassifyActivity.PageHandler and outside readers all share. setNodes replaces the list and asks
 * the pager to refresh. setPrimaryItem keeps the id of the page on screen in currentId.
 */
package com.dalroria.android.Classify.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dalroria.android.Classify.fragment.ClassifyChildFragment;
import com.dalroria.android.vo.NodeVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One TAB ClassifyChildFragment per node. While a page loads, paging away from it is locked
 * (CustomScrollViewPager reads getPagingStateMap() for the current node id).
 */
public class ClassifyPagerAdapter extends FragmentStatePagerAdapter {
    private final String bgColor;
    private final List<NodeVo> nodes = new ArrayList<>();
    /**
     * Keyed by node id: false while a load runs and true after success or an empty result. A node
     * that never started has no entry, so get returns null. Entries are never removed, not even by
     * setNodes.
     */
    private final Map<Long, Boolean> pagingStateMap = new HashMap<>();
    /**
     * -1 until the pager first reports a primary item inside the list.
     */
    private long currentId = -1;

    private final ClassifyChildFragment.LoadDataCallback loadDataCallback = new ClassifyChildFragment.LoadDataCallback() {
        @Override
        public void onLoadStart(long nodeId) {
            pagingStateMap.put(nodeId, false);
        }

        @Override
        public void onLoadSuccess(long nodeId) {
            pagingStateMap.put(nodeId, true);
        }

        @Override
        public void onLoadEmpty(long nodeId) {
            pagingStateMap.put(nodeId, true);
        }
    };

    public ClassifyPagerAdapter(FragmentManager fm, String bgColor) {
        super(fm);
        this.bgColor = bgColor;
    }

    public void setNodes(List<NodeVo> list) {
        // The caller's list is copied, so later changes to it do not reach the adapter. A null
        // list leaves zero pages.
        nodes.clear();
        if (list != null) {
            nodes.addAll(list);
        }
        // getItemPosition is not overridden, so the base class's default decides whether existing
        // pages are rebuilt.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        NodeVo node = nodes.get(position);
        // Only fragments built here get the callback, and every one gets the same instance, which
        // writes to the same map.
        ClassifyChildFragment fragment = ClassifyChildFragment.newInstance(node.id, node.name, bgColor);
        fragment.setLoadDataCallback(loadDataCallback);
        return fragment;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return nodes.get(position).name;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // A position outside the current list, for example after setNodes emptied it, leaves
        // currentId at its last value.
        if (position >= 0 && position < nodes.size()) {
            currentId = nodes.get(position).id;
        }
    }

    public long getCurrentId() {
        return currentId;
    }

    public Map<Long, Boolean> getPagingStateMap() {
        return pagingStateMap;
    }
}
