/*
 * Home card that shows three ranked items as child cards placed side by side inside its own root
 * view. The first bind creates a RankItemVH for each of itemDO1 to itemDO3 and adds it at a fixed
 * left offset. Later binds rebind the same holders with the new items instead of adding views
 * again. Exposure reporting is forwarded to every created item, and RankItemVH overlays a rank
 * mask chosen by the item's position in its component list.
 */
package com.yc.buss.kidshome.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yc.buss.kidshome.component.HomeRankModelDO;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.common.R;
import com.yc.sdk.base.ViewConfig;
import com.yc.sdk.base.adapter.ViewAdapter;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.base.card.UtBaseVH;

import java.util.ArrayList;
import java.util.List;

public class RankCompoennt extends UtBaseVH<HomeRankModelDO> implements View.OnClickListener {

    private static final int marginTop = ViewConfig.marginTop;
    /**
     * Holders in the order they were added, so index 0 to 2 map to itemDO1 to itemDO3.
     */
    private List<RankItemVH> rankItemVHS = new ArrayList<>();

    @Override
    protected int itemViewId() {
        return R.layout.home_rank_component;
    }

    @Override
    protected void bindView(HomeRankModelDO data, ViewAdapter adapter) {
    }

    @Override
    protected void afterViewCreated() {
    }

    @Override
    public void bindViewInner(HomeRankModelDO data, Object extra) {
        super.bindViewInner(data, extra);

        // A child count of 1 means only the inflated layout's own child is present and no item
        // cards exist yet. After adding three cards the count is 4, so later binds take the rebind
        // branch.
        if(((ViewGroup)view).getChildCount() == 1){

            // Left offsets of 133, 287 and 441 dip place the cards 154 dip apart.
            addItem(content.itemDO1, ScreenUtils.dip2px(138 - 5));
            addItem(content.itemDO2, ScreenUtils.dip2px(292 - 5));
            addItem(content.itemDO3, ScreenUtils.dip2px(446 - 5));
        }else if(!rankItemVHS.isEmpty()){
            // Each bind may carry new ItemDO objects, so the vertical-image flag is set again
            // before rebinding.
            content.itemDO1.useVImg = content.itemDO2.useVImg = content.itemDO3.useVImg = true;
            rankItemVHS.get(0).bindData(0,content.itemDO1,null);
            rankItemVHS.get(1).bindData(0,content.itemDO2,null);
            rankItemVHS.get(2).bindData(0,content.itemDO3,null);
        }
    }

    private void addItem(ItemDO itemDO, int x){
        itemDO.useVImg = true;
        ViewGroup viewGroup = (ViewGroup)view;
        RankItemVH viewHolder = new RankItemVH();
        viewHolder.onCreateView(context, viewGroup);
        viewHolder.bindData(0,itemDO,null);
        // FrameLayout.LayoutParams extends MarginLayoutParams, which is what makes the margin
        // casts below valid.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup.MarginLayoutParams) params).topMargin = marginTop;
        ((ViewGroup.MarginLayoutParams) params).leftMargin = x;
        viewGroup.addView(viewHolder.getView(),params);
        rankItemVHS.add(viewHolder);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void reportExpose() {
        // Reports only the cards that exist, so nothing is sent before the first bind.
        for(RankItemVH itemVH : rankItemVHS){
            itemVH.reportExpose();
        }
    }

    public static class RankItemVH extends HomeCardVH {
        public RankItemVH(){
            setViewSize(ViewConfig.scale(1110));
        }

        @Override
        public void bindViewInner(ItemDO data, Object extra) {
            super.bindViewInner(data, extra);
        }


        @Override
        public void handleMark(ICardData data) {
            super.handleMark(data);
            if(data instanceof ItemDO){
                ItemDO itemDO = (ItemDO)data;
                // The item's index in its component's list picks the rank mask.
                int title = itemDO.componentDO.itemDOList.indexOf(itemDO);

                // Index 0 and any index outside 0 to 2, including -1 when the item is not in the
                // list, keep the first mask.
                int drawable = R.drawable.home_rank_mask_1;
                if(title == 0){
                    drawable = R.drawable.home_rank_mask_1;
                }else if(title == 1){
                    drawable = R.drawable.home_rank_mask_2;
                }else if(title == 2){
                    drawable = R.drawable.home_rank_mask_3;
                }

                createMark(15).setMaskRes(drawable);
            }

        }
    }



}
