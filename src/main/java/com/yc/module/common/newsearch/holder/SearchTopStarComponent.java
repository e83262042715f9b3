/*
 * Lays out up to eight star cards in a four-column grid and forwards exposure reporting to them.
 * afterViewCreated finds the grid and gives it a 20dp top margin. Each bindView reads analytics
 * page info, clears the grid and the holder list, and then builds, binds and adds one item holder
 * per star. reportExpose walks the same list, using the count saved by the last bind.
 */
package com.yc.module.common.newsearch.holder;

import android.support.v7.widget.GridLayout;
import android.widget.RelativeLayout;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.helper.GridCardHelper;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.common.dto.ChildStarDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchTopStarComponent extends UtBaseVH<SearchComponentEntity<List<ChildStarDTO>>> {
    private GridLayout gridLayout;
    /**
     * Holds the item holders from the latest bind, in display order. It is cleared and refilled on
     * every bind that gets past the early returns.
     */
    private ArrayList<SearchTopStarItemComponent> StarCardVHS = new ArrayList<>();
    /**
     * Number of stars shown by the last bind, from 0 to 8. reportExpose uses it as its loop bound.
     */
    private int size;

    @Override
    public int itemViewId() {
        return R.layout.child_search_data_component;
    }

    @Override
    public void afterViewCreated() {
        gridLayout = (GridLayout) findById(R.id.glCard);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dip2px(20);
    }

    @Override
    public void bindView(SearchComponentEntity<List<ChildStarDTO>> pageResultDTO, CommonAdapter pos) {
        // Null, missing or empty data leaves the previous grid contents in place.
        if (pageResultDTO == null || pageResultDTO.getData() == null || pageResultDTO.getData().isEmpty()) {
            return;
        }
        ICardData childStarDTOS = pageResultDTO.getData().get(0);
        if (childStarDTOS == null) {
            return;
        }

        // Page analytics info comes from the adapter's tag when that tag is an IUtPageFragment.
        // Otherwise it comes from the hosting ChildBaseActivity, which also supplies page args. If
        // neither applies, nothing is set.
        if (pos.getTag() != null && pos.getTag() instanceof IUtPageFragment) {
            setPageUtCommon(((IUtPageFragment) pos.getTag()).getUTPageName(), ((IUtPageFragment) pos.getTag()).getUtPageSPM(), null);
        } else if (context instanceof ChildBaseActivity) {
            setPageUtCommon(((ChildBaseActivity) context).getUTPageName(), ((ChildBaseActivity) context).getUTPageSPM(), ((ChildBaseActivity) context).getUTPageArgs());
        }

        List<ChildStarDTO> pageList = pageResultDTO.getData();
        // at most two rows of four stars
        size = pageList.size() > 8 ? 8 : pageList.size();
        gridLayout.setColumnCount(4);
        gridLayout.setRowCount(2);
        if (size <= 4) {
            gridLayout.setRowCount(1);
        }
        // Clearing both the views and the list keeps a rebind from stacking cards or exposing
        // stale holders.
        gridLayout.removeAllViews();
        StarCardVHS.clear();
        for (int i = 0; i < size; i++) {
            SearchTopStarItemComponent rankCardVH = new SearchTopStarItemComponent();
            rankCardVH.setParent(this);
            rankCardVH.onCreateView(context, gridLayout);
            rankCardVH.bindData(i, pageList.get(i), pos);
            // The last argument is the star's first viewSize() value converted from dp to pixels.
            // The two 16dp values are also passed in pixels.
            GridCardHelper.addToGrid(1,1, ScreenUtils.dip2px(16), ScreenUtils.dip2px(16)
                    , ScreenUtils.dip2px(pageList.get(i).viewSize()[0]), gridLayout, rankCardVH.getView());
            StarCardVHS.add(rankCardVH);
        }
    }

    @Override
    public void reportExpose() {
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                StarCardVHS.get(i).reportExpose();
            }
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm", "star");
        hashMap.put("controlName", "star");
        return hashMap;
    }
}
