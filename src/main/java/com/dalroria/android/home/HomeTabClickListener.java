package com.dalroria.android.home;

import android.view.View;

import com.yc.sdk.base.adapter.OnRouteItemClickListener;

/**
 * Click on a home tab: reports the click, then hands the tab to its item click listener, if one
 * is set.
 */
public class HomeTabClickListener implements View.OnClickListener {
    private final HomeTabViewHolderYkkids holder;

    public HomeTabClickListener(HomeTabViewHolderYkkids holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.reportClick();
        OnRouteItemClickListener listener = holder.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(holder, holder.position);
        }
    }
}
