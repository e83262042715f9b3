/*
 * Builds a home-page card holder for a given integer view type. Each branch creates the item,
 * calls its onCreateView with the context and parent, wraps that view in a RecyclerViewHolder and
 * attaches the item to the holder so the same object is used later. The only state is a flag that
 * lets the first history card, local or remote, post a creation event on the event bus once for
 * each factory instance. Any type without a branch ends in an IllegalStateException rather than a
 * null holder.
 */
package com.yc.module.cms;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yc.buss.kidshome.vh.AudioCardVH;
import com.yc.buss.kidshome.vh.BookMyAccountVH;
import com.yc.buss.kidshome.vh.BookSeriesCardVH;
import com.yc.buss.kidshome.vh.ComponentTitleVH;
import com.yc.buss.kidshome.vh.HomeAgeTitleVH;
import com.yc.buss.kidshome.vh.HomeCardVH;
import com.yc.buss.kidshome.vh.HomeHistoryLocalCardVH;
import com.yc.buss.kidshome.vh.HomeHistoryRemoteCardVH;
import com.yc.buss.kidshome.vh.HomeStarVH;
import com.yc.buss.kidshome.vh.HomeThemeVH;
import com.yc.buss.kidshome.vh.HomeTitleComponent;
import com.yc.buss.kidshome.vh.SearchHistoryTitleVH;
import com.yc.buss.kidshome.vh.StarListVH;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.view.holder.CmsCardVH;
import com.yc.module.common.searchv2.SearchHistoryVH;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.PageFailViewHolderH;
import com.yc.sdk.base.adapter.RecyclerViewHolder;
import com.yc.sdk.base.adapter.holder.LoadMoreViewHolderH;
import com.yc.sdk.base.adapter.holder.NoMoreViewHolderH;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.business.service.ICmsSubAdapterHelperForH;
import com.youku.kubus.Event;

public class HomeCmsViewHolderFactory implements ICmsSubAdapterHelperForH {

    // 历史卡片首次创建时只发送一次通知
    private boolean historyNotifyPending = true;

    @Override
    public RecyclerViewHolder getViewHolder(int viewType, Context context, ViewGroup parent, Fragment fragment) {
        RecyclerViewHolder holder = null;
        // Types 102 and 202 both build a HomeCardVH; they differ only in the type number, so the
        // recycler keeps their holders in separate pools.
        if (viewType == 102) {
            CmsCardVH item = new HomeCardVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 202) {
            CmsCardVH item = new HomeCardVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 211) {
            BookSeriesCardVH item = new BookSeriesCardVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if(viewType == 208){
            AudioCardVH item = new AudioCardVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }else if (viewType == 1) {
            NoMoreViewHolderH item = new NoMoreViewHolderH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if(viewType == 110){
            BaseCardVH item = new HomeHistoryLocalCardVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
            // The flag is cleared right after posting, so the first history card created sends the
            // event and later ones skip it.
            if(historyNotifyPending){
                EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/create_home_histroy"));
                historyNotifyPending = false;
            }
        } else if(viewType == 205){
            BaseCardVH<ItemDO> item = new HomeHistoryRemoteCardVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
            // Same guard as the local history branch; remote and local history holders share one
            // flag.
            if(historyNotifyPending){
                EventBusManager.getInstance().getEventBus().post(new Event("kubus://child/notification/create_home_histroy"));
                historyNotifyPending = false;
            }
        } else if (viewType == 3) {
            // The page fail holder is the only item here built with the fragment.
            PageFailViewHolderH item = new PageFailViewHolderH(fragment);
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 2) {
            LoadMoreViewHolderH item = new LoadMoreViewHolderH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 101) {
            HomeTitleComponent item = new HomeTitleComponent();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        } else if (viewType == 204) {
            HomeStarVH item = new HomeStarVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }else if (viewType == 213) {
            StarListVH item = new StarListVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }
        else if (viewType == 206){
            HomeAgeTitleVH item = new HomeAgeTitleVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }
        else if(viewType == 207){
            CmsCardVH item  = new HomeThemeVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }
        else if(viewType == 210){
            // Types 210, 215 and 214 use items typed for ItemDO, while 212 below uses one typed
            // for Object.
            BaseAdapterItem<ItemDO> item = new ComponentTitleVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }

        else if(viewType == 215){
            BaseAdapterItem<ItemDO> item = new SearchHistoryTitleVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }

        else if(viewType == 212){
            BaseAdapterItem<Object> item = new SearchHistoryVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }

        else if(viewType == 214){
            BaseAdapterItem<ItemDO> item = new BookMyAccountVH();
            holder = new RecyclerViewHolder(item.onCreateView(context, parent));
            holder.setItem(item);
        }

        // Every branch sets holder, so null here means only that no branch matched the type; for
        // example 209 has no branch and throws with 209 in the message.
        if (holder == null) {
            throw new IllegalStateException("viewholder is empty did you add type->holder relation for type:" + viewType);
        }
        return holder;
    }
}
