/*
 * Base holder for a search row that shows one card per list item in a grid, capped at
 * getRowCount(). bindView takes page tracking data from the adapter's tag or from the hosting
 * activity. It then reuses the card holders kept in baseCardVHS, adds new ones to the grid only
 * when more are needed, and hides the rest. reportExpose uses the item count recorded by the last
 * bind to decide how many cards to report, so exposure must follow a bind.
 */
package com.yc.module.common.newsearch.holder;

import android.support.v7.widget.GridLayout;
import android.view.View;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.helper.GridCardHelper;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.ut.IUtPageFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchDataComponent<T extends ICardData> extends UtBaseVH<SearchComponentEntity<List<T>>> {

    protected GridLayout gridLayout;
    /**
     * Card holders created so far, in grid order; they persist across binds so later data reuses
     * them instead of adding views again.
     */
    protected ArrayList<BaseCardVH> baseCardVHS = new ArrayList<>();
    /**
     * Item count from the last bind, 0 after an empty one.
     */
    private int size;
    /**
     * Read each time a card handles its mark, so changing it also affects cards already created.
     */
    private boolean hasTopMark;

    public void setHasTopMark(boolean hasTopMark) {
        this.hasTopMark = hasTopMark;
    }

    @Override
    public int itemViewId() {
        return R.layout.child_search_data_component;
    }

    @Override
    public void afterViewCreated() {
        gridLayout = findById(R.id.glCard);
    }

    @Override
    public void bindView(SearchComponentEntity<List<T>> data, CommonAdapter adapter) {
        // Reset before the early return so that reportExpose reports nothing after a bind with
        // empty data or a null first item. Such a bind also hides the grid.
        size = 0;
        if (data == null || data.getData() == null || data.getData().isEmpty() ||
                data.getData().get(0) == null) {
            gridLayout.setVisibility(View.GONE);
            return;
        }
        //设置UTdata
        if (adapter.getTag() != null && adapter.getTag() instanceof IUtPageFragment) {
            setPageUtCommon(((IUtPageFragment) adapter.getTag()).getUTPageName(), ((IUtPageFragment) adapter.getTag()).getUtPageSPM(), null);
        } else if (context instanceof ChildBaseActivity) {
            setPageUtCommon(((ChildBaseActivity) context).getUTPageName(), ((ChildBaseActivity) context).getUTPageSPM(), ((ChildBaseActivity) context).getUTPageArgs());
        }
        gridLayout.setRowCount(getRowCount());
        List<T> childDTOList = data.getData();
        size = childDTOList.size();
        //绑定卡片，复用已创建的卡片，多余的隐藏
        if (size > 0) {
            gridLayout.setVisibility(View.VISIBLE);
            int bindSize = childDTOList.size();
            // Cards are capped at the row count: with 5 items and a row count of 3, only items 0
            // to 2 are bound.
            if (bindSize > gridLayout.getRowCount()) {
                bindSize = gridLayout.getRowCount();
            }
            int maxBind = baseCardVHS.size();
            for (int i = 0; i < bindSize; i++) {
                BaseCardVH baseCardVH;
                if (i < maxBind) {
                    baseCardVH = baseCardVHS.get(i);
                    baseCardVH.getView().setVisibility(View.VISIBLE);
                } else {
                    baseCardVH = new BaseCardVH() {
                        @Override
                        public void handleMark(ICardData data) {
                            if (!hasTopMark) {
                                super.handleMark(data);
                            }
                        }
                    };
                    baseCardVH.setParent(this);
                    baseCardVH.onCreateView(context, gridLayout);
                    baseCardVHS.add(baseCardVH);
                    // The size comes from this item's viewSize() only when the card is first
                    // created; a reused card keeps the layout set by the item that created it.
                    GridCardHelper.addToGrid(1, 1, 0, ScreenUtils.dip2px(16.0F), ScreenUtils.dip2px(childDTOList.get(i).viewSize()[0]), gridLayout, baseCardVH.getView());
                }
                baseCardVH.bindData(i, childDTOList.get(i), adapter);
            }
            maxBind = baseCardVHS.size();
            // Example: 3 cards exist from an earlier bind and 2 items arrive now, so card 2 is
            // hidden.
            if (maxBind > bindSize) {
                for (int i = bindSize; i < maxBind; i++) {
                    baseCardVHS.get(i).getView().setVisibility(View.GONE);
                }
            }
        } else {
            gridLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void reportExpose() {
        if (size > 0) {
            // Uses the same cap as bindView, so every index stays within the cards that were
            // bound.
            int lastIndex = size > gridLayout.getRowCount() ? gridLayout.getRowCount() : size;
            for (int i = 0; i < lastIndex; i++) {
                baseCardVHS.get(i).reportExpose();
            }
        }
    }

    public abstract int getRowCount();
}
