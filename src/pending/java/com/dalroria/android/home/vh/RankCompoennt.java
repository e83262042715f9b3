/*
 * Shows a row of three ranked cards inside the component's view. The first bind creates a
 * RankItemVH for each of itemDO1 to itemDO3 and places it at a fixed left margin under a shared
 * top margin. Later binds rebind those same holders in the same order. Exposure reporting is
 * forwarded to every card, and each card adds a rank icon chosen by its item's position in its
 * component's list.
 */
package com.dalroria.android.home.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.dos.ItemDO;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.CardData;
import com.yc.sdk.base.card.UtBaseVH;
import com.dalroria.android.R;
import com.dalroria.android.home.component.HomeRankModelDO;

import java.util.ArrayList;
import java.util.List;

public class RankCompoennt extends UtBaseVH<HomeRankModelDO> implements View.OnClickListener {
    /**
     * The shared top margin for all three cards, converted to pixels once when the class loads.
     */
    private static final int marginTop = ScreenUtils.dip2px(61.45f);

    private List<RankItemVH> rankItemVHS = new ArrayList<>();

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int itemViewId() {
        return R.layout.home_rank_component;
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void bindView(HomeRankModelDO 矜持, CommonAdapter cardAdapter) {

    }

    @Override
    public void bindViewInner(HomeRankModelDO homeRankModelDO, Object o) {
        super.bindViewInner(homeRankModelDO, o);
        final ViewGroup myview = (ViewGroup) view;
        int count = myview.getChildCount();
        // Cards are added only while the view has no children; later binds rebind the existing
        // cards with the new items.
        if(count==0){
            addItem(content.itemDO1, ScreenUtils.dip2px(15.4f));
            addItem(content.itemDO2, ScreenUtils.dip2px(127.7f));
            addItem(content.itemDO3, ScreenUtils.dip2px(240));
        }else{
            // Holder 0, 1 and 2 were added for itemDO1, itemDO2 and itemDO3, so each index rebinds
            // the matching item.
            rankItemVHS.get(0).bindData(0,content.itemDO1,null);
            rankItemVHS.get(1).bindData(0,content.itemDO2,null);
            rankItemVHS.get(2).bindData(0,content.itemDO3,null);
        }
    }

    /**
     * The card is created with this view as its parent, bound before it is attached, and laid out
     * with FrameLayout params. It is recorded in rankItemVHS so later binds and exposure reports
     * can reach it.
     */
    private void addItem(ItemDO itemDO, int marginLeft) {
        ViewGroup myview = (ViewGroup) view;
        RankItemVH rankItemVH = new RankItemVH();
        rankItemVH.onCreateView(context, myview);
        rankItemVH.bindData(0,itemDO,null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = marginTop;
        lp.leftMargin = marginLeft;
        myview.addView(rankItemVH.getView(),lp);
        rankItemVHS.add(rankItemVH);

    }

    @Override
    public void reportExpose() {
        for (RankItemVH rankItemVH : rankItemVHS) {
            rankItemVH.reportExpose();
        }
    }

    public static class RankItemVH extends HomeCardVH {
        public RankItemVH() {
            setViewSize(new float[]{96.95f,145.9f});
        }

        @Override
        public void bindViewInner(ItemDO itemDO, Object o) {
            super.bindViewInner(itemDO, o);
        }

        @Override
        public void handleMark(CardData cardData) {
            super.handleMark(cardData);
            if(cardData instanceof ItemDO){
                ItemDO 矜持=(ItemDO)cardData;
                // indexOf returns -1 when the item is not in the list, and that index falls
                // through to the default no1 icon. An item at position 1 gets home_rank_no2.
                int index = 矜持.componentDO.itemDOList.indexOf(矜持);
                int resId=R.drawable.home_rank_no1;
                if(index==0){
                    resId=R.drawable.home_rank_no1;
                }else if(index==1){
                    resId=R.drawable.home_rank_no2;
                }else if(index==2){
                    resId=R.drawable.home_rank_no3;
                }
                createMark(15).bindIcon(resId);
            }

        }
    }


}
