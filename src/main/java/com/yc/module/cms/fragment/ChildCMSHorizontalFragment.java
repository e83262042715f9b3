/*
 * Shows a CMS node page in a horizontally scrolling RecyclerView. getNodeDataApi picks the request
 * from the host activity's type and its current filter type. A scroll listener tells an optional
 * listener when to show or hide a back-to-start control. Results go through handlePageData, which
 * hands them to the parent and then refreshes the adapter. A reload requested through
 * setNeedReload waits until the fragment next becomes visible.
 */
package com.yc.module.cms.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.CmsApiService;
import com.yc.module.cms.activity.ChildCMSHorizontalActivity;
import com.yc.module.cms.activity.ChildEnglishActivity;
import com.yc.module.cms.activity.ChildLearnActivity;
import com.yc.module.cms.activity.ChildPlayListActivity;
import com.yc.module.cms.activity.ChildTwoTierStructureActivity;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.common.R;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.AppPreferences;

import java.util.HashMap;
import java.util.List;

public class ChildCMSHorizontalFragment extends ChildCMSFragment {

    private static final String TAG = "ChildCMSHorizontalFragment";

    /**
     * Scroll threshold in pixels: three times the screen's long side (e.g. 1920 gives 5760). It is
     * computed once, when the instance is created.
     */
    private float THREE_SCREEN_WIDTH = ScreenUtils.getLongSide(getContext()) * 3;
    private ChildTwoTierStructureActivity.ShowBackToStartListener showBackToTopListener;

    /**
     * Set through setNeedReload and cleared once onFragmentVisibleChange has run the reload.
     */
    private boolean needReload = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.error(TAG + hashCode(), "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The offset is the left edge of the visible window and offset plus extent is its right
        // edge. With offset 4000 and extent 1920, scrollEnd is 5920, which reaches a 5760
        // threshold and shows the control. It is hidden only when the offset is exactly 0. Between
        // these two cases the last state is kept.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrolledSide = recyclerView.computeHorizontalScrollOffset();
                int scrollEnd = scrolledSide + recyclerView.computeHorizontalScrollExtent();
                if (showBackToTopListener != null) {
                    if (scrollEnd >= THREE_SCREEN_WIDTH) {
                        showBackToTopListener.showOrHideBackToTop(true);
                    }
                    if (scrolledSide == 0) {
                        showBackToTopListener.showOrHideBackToTop(false);
                    }
                }
            }
        });
        mRecyclerView.setNeedEnterAnimator(false);
    }

    @Override
    protected WrapMtop<HLWBaseMtopPojo<PageDTO>> getNodeDataApi() {
        // With no activity attached, the method falls through to getNodeDataV2.
        ChildCMSHorizontalActivity activity = (ChildCMSHorizontalActivity) getActivity();
        if (activity != null){
            // Only the three activity types in needRangeInfo use getNodeDataAge with true. The
            // filter type decides which trailing slot gets the filter: 1001 uses the fifth
            // argument, 1002 the sixth and 1003 the seventh. Any other type leaves all three null.
            if (needRangeInfo(activity)){
                if (activity.getCurrentFilterType() == 1001) {
                    return ServiceManager.getService(CmsApiService.class).getNodeDataAge(nodeId, mPageIndex, showNodeList, true, activity.getFilterInfo(), null, null);
                } else if (activity.getCurrentFilterType() == 1002) {
                    return ServiceManager.getService(CmsApiService.class).getNodeDataAge(nodeId, mPageIndex, showNodeList, true, null, activity.getFilterInfo(), null);
                } else if (activity.getCurrentFilterType() == 1003) {
                    // For type 1003 the key is "currentFilterInfo1003", and the stored string is
                    // used as an integer tab id.
                    String filterInfo = AppPreferences.getPrefs().getString("currentFilterInfo" + activity.getCurrentFilterType(), null);
                    // tabId stays 0 when the preference is missing or empty. A non-numeric value
                    // makes parseInt throw NumberFormatException.
                    int tabId = 0;
                    if (filterInfo != null && !filterInfo.isEmpty()) {
                        tabId = Integer.parseInt(filterInfo);
                    }
                    return ServiceManager.getService(CmsApiService.class).getNodeDataAge(nodeId, mPageIndex, showNodeList, true, null, null, tabId);
                } else {
                    return ServiceManager.getService(CmsApiService.class).getNodeDataAge(nodeId, mPageIndex, showNodeList, true, null, null, null);
                }
            }
        }
        // Used for every other host, and when the activity is null.
        return ServiceManager.getService(CmsApiService.class).getNodeDataV2(nodeId, mPageIndex, showNodeList, false);
    }

    /**
     * True only for instances of the three listed activity subclasses.
     */
    private boolean needRangeInfo(ChildCMSHorizontalActivity activity){
        return activity instanceof ChildLearnActivity || activity instanceof ChildPlayListActivity || activity instanceof ChildEnglishActivity;
    }


    /**
     * May be null, in which case the scroll callback does nothing.
     */
    public void setShowBackToTopListener(ChildTwoTierStructureActivity.ShowBackToStartListener showBackToStartListener) {
        this.showBackToTopListener = showBackToStartListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pageFrame.setMaskEnabled(false);
    }

    @Override
    public void onInitStateView(PageStateView stateView) {
        super.onInitStateView(stateView);
        // Sets the colour of the error/empty view's text after the parent has set the view up.
        stateView.getAbnormalView().updateTextColor(R.color.black_alpha_80);
    }

    @Override
    public HashMap<String, String> getPageArgs() {
        HashMap<String, String> ret = super.getPageArgs();
        // Adds the node id to the parent's arguments, replacing any earlier "nodeID" entry.
        ret.put("nodeID", String.valueOf(nodeId));
        return ret;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_cms_fragment_h;
    }

    @Override
    public void handlePageData(boolean isRefresh, List items, boolean hasMore, boolean isSuccess, boolean needChangeSingle) {
        // Once detached, or while the list has no layout manager, the data is dropped and neither
        // the parent's handling nor the refresh runs.
        if (isDetached() || getRecyclerView().getLayoutManager() == null) {
            return;
        }
        super.handlePageData(isRefresh, items, hasMore, isSuccess, needChangeSingle);
        // After the parent has handled the data, the adapter gets a full refresh.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        Logger2.error(TAG + hashCode(), "onDestroyView");
        // 设置mRecyclerView的Adapter为空，避免内存泄漏
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            Logger2.debug(TAG, "设置mRecyclerView的Adapter为空，避免内存泄漏");
        }
        super.onDestroyView();
    }

    @Override
    protected boolean needNoMore() {
        return false;
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Reloads only when the fragment turns visible with the flag set. Clearing the flag
        // afterwards stops later visibility changes from reloading again.
        if (isVisible && needReload) {
            forceReload();
            needReload = false;
        }
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    /**
     * Passed as the third argument to both node-data requests.
     */
    protected boolean showNodeList=false;
}
