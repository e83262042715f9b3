/*
 * Base holder that shows a list of cards as a single-column GridLayout. Subclasses choose how many
 * rows show. Each bind sets up page tracking, reuses card holders kept from earlier binds, creates
 * any that are missing and hides any left over. reportExpose then reports exposure for the same
 * cards that were bound.
 */
package com.dalroria.android.newsearch.holder;

import android.support.v7.widget.GridLayout;
import android.view.View;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.layout.GridLayoutHelper;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.base.card.CardData;
import com.dalroria.android.R;
import com.dalroria.android.newsearch.dto.SearchComponentEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchDataComponent<T extends CardData> extends UtBaseVH<SearchComponentEntity<List<T>>> {
    /**
     * Card holders are created lazily and never removed, so the grid's child views stay in step
     * with this list across binds.
     */
    protected ArrayList<BaseCardVH> baseCardVHS = new ArrayList<BaseCardVH>();
    protected GridLayout gridLayout;
    /**
     * Read when handleMark runs, not when a card is created, so changing it also affects cards
     * built earlier.
     */
    private boolean hasTopMark = false;
    /**
     * Number of items in the last bind. It is reset to 0 first, so after an empty bind
     * reportExpose does nothing.
     */
    private int size;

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
        size = 0;
        // An empty list or a null first item hides the grid.
        if (data == null || data.getData() == null || data.getData().isEmpty() || data.getData().get(0) == null) {
            gridLayout.setVisibility(View.GONE);
            return;
        }
        // 埋点
        if (adapter.getTag() != null && adapter.getTag() instanceof IUtPageFragment) {
            setPageUtCommon(((IUtPageFragment) adapter.getTag()).getUTPageName(), ((IUtPageFragment) adapter.getTag()).getUtPageSPM(), null);
        } else if (context instanceof ChildBaseActivity) {
            setPageUtCommon(((ChildBaseActivity) context).getUTPageName(), ((ChildBaseActivity) context).getUTPageSPM(), ((ChildBaseActivity) context).getUTPageArgs());
        }
        gridLayout.setRowCount(getRowCount());
        List<T> list = data.getData();
        size = list.size();
        if (size > 0) {
            gridLayout.setVisibility(View.VISIBLE);
            // Binds at most the row count. For example, five items with getRowCount 3 bind three
            // cards, and the fourth and fifth are ignored.
            int data_size = list.size() > gridLayout.getRowCount() ? gridLayout.getRowCount() : list.size();
            int vh_count = baseCardVHS.size();
            for (int i = 0; i < data_size; i++) {
                BaseCardVH vh;
                if (i < vh_count) {
                    vh = baseCardVHS.get(i);
                    vh.getView().setVisibility(View.VISIBLE);
                } else {
                    vh = new BaseCardVH() {
                        @Override
                        public void handleMark(CardData data) {
                            if (!hasTopMark) {
                                super.handleMark(data);
                            }
                        }
                    };
                    vh.setParent(this);
                    vh.onCreateView(context, gridLayout);


                    baseCardVHS.add(vh);
                    // A new card goes into the grid once, sized from the 16dp value and its item's
                    // viewSize()[0] in dp. Reused cards keep the size of the item they were first
                    // created for.
                    GridLayoutHelper.addView(1, 1, 0, ScreenUtils.dip2px(16.0F),
                            ScreenUtils.dip2px(((CardData) list.get(i)).viewSize()[0]), gridLayout, vh.getView());
                }
                vh.bindData(i, list.get(i), adapter);
            }
            vh_count = baseCardVHS.size();
            // If a previous bind used four cards and this one binds three, card index 3 is hidden
            // rather than removed.
            if (vh_count > data_size) {
                for (int i = data_size; i < vh_count; i++) {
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
            // Uses the same cap as bindView, so exposure is reported only for visible cards.
            int num = size > gridLayout.getRowCount() ? gridLayout.getRowCount() : size;
            for (int i = 0; i < num; i++) {
                baseCardVHS.get(i).reportExpose();
            }
        }
    }

    public abstract int getRowCount();

}
