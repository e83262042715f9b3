/*
 * Lays out up to eight star cards from a search result in a four-column grid, using one row for
 * four or fewer cards and two rows otherwise. Each bind clears the grid and the holder list, then
 * creates, binds and adds a fresh child card for each item. The shared size field and holder list
 * let exposure reporting walk exactly the cards from the last bind. Tracking context is taken from
 * the adapter's page-fragment tag or the hosting activity, and the common parameters are fixed
 * "star" values.
 */
package com.dalroria.android.newsearch.holder;

import android.support.v7.widget.GridLayout;
import android.widget.RelativeLayout;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.util.CmsGridUtil;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.card.CardData;
import com.yc.sdk.business.common.dto.ChildStarDTO;
import com.dalroria.android.R;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchTopStarComponent extends UtBaseVH<SearchComponentEntity<List<ChildStarDTO>>> {

    /**
     * Child holders from the latest bind, in the same order as the grid's views; rebuilt from
     * scratch on every bind.
     */
    private ArrayList<SearchTopStarItemComponent> StarCardVHS = new ArrayList<>();
    /**
     * Number of cards from the last bind, capped at 8. reportExpose walks this many entries of
     * StarCardVHS, so it must never exceed that list's length.
     */
    private int size;
    private GridLayout gridLayout;

    @Override
    public int itemViewId() {
        return R.layout.child_search_data_component;
    }

    @Override
    public void afterViewCreated() {
        gridLayout = (GridLayout) findById(R.id.glCard);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dip2px(20F);
    }

    @Override
    public void bindView(SearchComponentEntity<List<ChildStarDTO>> cardVideoSearchDTODTO, CommonAdapter cardAdapter) {
        if (cardVideoSearchDTODTO == null || cardVideoSearchDTODTO.getData() == null || cardVideoSearchDTODTO.getData().isEmpty()) {
            return;
        }
        // Only the first entry gates the bind. Assigning it to CardData compiles because
        // ChildStarDTO is a CardData.
        CardData holderCardData = cardVideoSearchDTODTO.getData().get(0);
        if (holderCardData == null) {
            return;
        }
        // Tracking context comes from an IUtPageFragment adapter tag first, then from a hosting
        // ChildBaseActivity; if neither applies, none is set.
        if (cardAdapter.getTag() != null && cardAdapter.getTag() instanceof IUtPageFragment) {
            setPageUtCommon(((IUtPageFragment) cardAdapter.getTag()).getUTPageName(), ((IUtPageFragment) cardAdapter.getTag()).getUtPageSPM(),null);
        } else {
            if (super.context instanceof ChildBaseActivity) {
                setPageUtCommon(((ChildBaseActivity) super.context).getUTPageName(), ((ChildBaseActivity) super.context).getUTPageSPM(), ((ChildBaseActivity) super.context).getUTPageArgs());
            }
        }
        List<ChildStarDTO> data = cardVideoSearchDTODTO.getData();
        size = data.size();

        // Example: 11 stars give a size of 8 and two rows of four; 3 stars give one row with three
        // cells.
        if (size > 8) {
            size = 8;
        }

        gridLayout.setColumnCount(4);
        gridLayout.setRowCount(2);
        if (size<=4){
            gridLayout.setRowCount(1);
        }



        // Clearing both the views and the holders first keeps them in step. Without this, a rebind
        // would append to the earlier cards, and exposure would report stale holders.
        gridLayout.removeAllViews();
        StarCardVHS.clear();
        for (int i = 0; i < size; i++) {
            SearchTopStarItemComponent card = new SearchTopStarItemComponent();
            card.setParent(this);
            card.onCreateView(context, gridLayout);
            card.bindData(i, data.get(i), cardAdapter);
            // Each card's width comes from its own viewSize()[0], converted from dp to pixels.
            CmsGridUtil.addToGrid(1, 1, ScreenUtils.dip2px(16F),ScreenUtils.dip2px(16F) , ScreenUtils.dip2px(data.get(i).viewSize()[0]), gridLayout, card.getView());
            StarCardVHS.add(card);
        }
    }


    @Override
    public void reportExpose() {
        // Also covers a component that was never bound, where size is 0 and the list is empty.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                StarCardVHS.get(i).reportExpose();
            }
        }
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> commonParam = new HashMap<>();

        commonParam.put("spm", "star");
        commonParam.put("controlName", "star");

        return commonParam;
    }


}
