/*
 * Builds a vertical-page card holder for an integer view type, with the same steps as the home
 * factory: create the item, inflate its view with onCreateView, wrap that view in a
 * RecyclerViewHolder and attach the item. Seven types (102, 104 to 108 and 205) share
 * BottomGapCMSCardVH, which is given the type number in its constructor. Types 1, 2 and 3 map to
 * the no more, load more and page fail rows. This factory keeps no state and posts no event when a
 * history card is made. An unmatched type throws IllegalStateException.
 */
package com.yc.module.cms;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yc.module.cms.view.holder.BannerVpVH;
import com.yc.module.cms.view.holder.BookAwardCmsCardVH_248X145;
import com.yc.module.cms.view.holder.BottomGapCMSCardVH;
import com.yc.module.cms.view.holder.CmsCardVH;
import com.yc.module.cms.view.holder.HistoryLocalCardVH;
import com.yc.module.cms.view.holder.PageFailViewHolder;
import com.yc.module.cms.view.holder.PbHistoryLocalCardVH;
import com.yc.module.cms.view.holder.TitleComponent;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.adapter.holder.LoadMoreViewHolder2;
import com.yc.sdk.base.adapter.holder.NoMoreViewHolder;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.business.service.ICmsSubAdapterHelperForV;

public class VerticalCmsViewHolderFactory implements ICmsSubAdapterHelperForV {
    @Override
    public RecyclerViewHolder getViewHolder(int viewType, Context context, ViewGroup parent, Fragment fragment) {
        RecyclerViewHolder holder = null;
        if (viewType == 101) {
            TitleComponent item = new TitleComponent();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 102) {
            // The type is passed on so one holder class can serve several types; it uses the same
            // class as the 104 to 108 and 205 branches.
            CmsCardVH item = new BottomGapCMSCardVH(viewType);
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if(viewType == 103){
            CmsCardVH item = new BannerVpVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 107 || viewType == 108 || viewType == 105 || viewType == 106 || viewType == 104) {
            CmsCardVH item = new BottomGapCMSCardVH(viewType);
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 109) {
            CmsCardVH item = new BookAwardCmsCardVH_248X145();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 2) {
            LoadMoreViewHolder2 item = new LoadMoreViewHolder2();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 1) {
            NoMoreViewHolder item = new NoMoreViewHolder();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 3) {
            PageFailViewHolder item = new PageFailViewHolder();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if(viewType == 110){
            BaseCardVH item = new HistoryLocalCardVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 205) {
            CmsCardVH item = new BottomGapCMSCardVH(viewType);
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }else if(viewType == 111){
            BaseCardVH item = new PbHistoryLocalCardVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }
        // Reached with null only when no branch matched, for example type 112, so an unknown type
        // fails at creation instead of reaching the recycler as null.
        if (holder == null) {
            throw new IllegalStateException("viewholder is empty did you add type->holder relation for type:" + viewType);
        }
        return holder;
    }
}
