/*
 * Search home page built on the CMS fragment, with a scroll listener that asks a listener to show
 * or hide a back-to-start control based on how far the list has scrolled horizontally. Tracking
 * page name and spm come from the hosting ChildBaseActivity and feed both the cached common
 * tracking data and the page arguments. A flag set from outside decides what needNoMore reports to
 * the base class.
 */
package com.yc.module.common.searchv2;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.activity.ChildTwoTierStructureActivity;
import com.yc.module.cms.fragment.ChildCMSFragment;
import com.yc.module.common.R;
import com.yc.sdk.base.activity.ChildBaseActivity;

import java.util.HashMap;

public class ChildSearchHomeFragment extends ChildCMSFragment {
    /**
     * Computed once when the fragment object is created, e.g. a long side of 2340 px gives 7020.
     */
    private float THREE_SCREEN_WIDTH = ScreenUtils.getLongSide(getContext()) * 3;//屏幕可视化区域是否滑动超过3屏幕宽度了

    private JSONObject mCommonUtData;
    private ChildTwoTierStructureActivity.ShowBackToStartListener showBackToTopListener;
    
    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    public void setShowBackToTopListener(ChildTwoTierStructureActivity.ShowBackToStartListener showBackToTopListener) {
        this.showBackToTopListener = showBackToTopListener;
    }

    @Override
    public void initView() {
        super.initView();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //rv:recyclerview水平方向上的偏移值
                int scrollX = recyclerView.computeHorizontalScrollOffset();
                //rv:recyclerview 可视化范围有多大
                int extent = recyclerView.computeHorizontalScrollExtent();
                // The right edge of the visible area in content coordinates, e.g. offset 6000 plus
                // extent 1080 gives 7080, which passes a 7020 threshold.
                int width = scrollX + extent;
                if (showBackToTopListener != null) {
                    if (width >= THREE_SCREEN_WIDTH) {
                        showBackToTopListener.showOrHideBackToTop(true);
                    }
                    // Hiding happens only at an offset of exactly zero; between zero and the
                    // threshold the last shown state is kept.
                    if (scrollX == 0) {
                        showBackToTopListener.showOrHideBackToTop(false);
                    }
                }
            }
        });
    }

    @Override
    public String getUTPageName() {
        // Outside a ChildBaseActivity there is no page name, and null is returned.
        if (getActivity() instanceof ChildBaseActivity) {
            return ((ChildBaseActivity)getActivity()).getUTPageName();
        }
        return null;
    }

    @Override
    public JSONObject getUtCommonData() {
        // Built only on first use, so later changes in the activity's page name or spm don't reach
        // it. The trailing dot lets view holders append their own suffix, e.g. "a.b" becomes
        // "a.b." and the history holder then reports "a.b.history".
        if (mCommonUtData == null) {
            mCommonUtData = new JSONObject();
            mCommonUtData.put("pageName", getUTPageName());
            mCommonUtData.put("spm", getUtPageSPM() + ".");
        }
        return mCommonUtData;
    }

    @Override
    public String getUtPageSPM() {
        if (getActivity() instanceof ChildBaseActivity) {
            return ((ChildBaseActivity)getActivity()).getUTPageSPM();
        }
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_page_container;
    }

    @Override
    public HashMap<String, String> getPageArgs() {
         HashMap<String, String> args = new HashMap<>();
        args.put("spm", getUtPageSPM());
        return args;
    }

    /**
     * Defaults to true until setNeedNoMore changes it.
     */
    private boolean isNeedNoMore = true;
    public void setNeedNoMore(boolean b){
        isNeedNoMore = b;
    }
    @Override
    protected boolean needNoMore(){
        return isNeedNoMore;
    }
}
