/*
 * Feeds the reservation tip's subtitle rows to LeftBottomScrollLayout. It owns its own list and
 * copies items into it on setList. getView reuses recycled rows through a holder stored in the
 * row's tag, so each row inflates its layout only once.
 */
package com.youku.player2.plugin.tipsview.leftbottom.reservation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class LeftBottomScrollAdapter extends BaseAdapter {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Never replaced, only cleared and refilled, so callers' lists are copied rather than kept.
     */
    private List<ScrollTipItem> list = new ArrayList<>();

    public void setList(List<ScrollTipItem> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30391")) {
            change.ipc$dispatch("30391", new Object[]{this, list});
            return;
        }
        this.list.clear();
        // Null or empty input leaves the list empty; the change is announced either way.
        if (list != null && list.size()>0) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30387")) {
            return (Integer) change.ipc$dispatch("30387", new Object[]{this});
        }
        return list.size();
    }

    @Override
    public ScrollTipItem getItem(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30388")) {
            return (ScrollTipItem) change.ipc$dispatch("30388", new Object[]{this, position});
        }
        // position must be within 0..getCount()-1; the list's get throws otherwise.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30389")) {
            return (Long) change.ipc$dispatch("30389", new Object[]{this, position});
        }
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30390")) {
            return (View) change.ipc$dispatch("30390", new Object[]{this, position, convertView, parent});
        }
        ScrollViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached, since the
            // adapter view adds rows itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_left_bottom_reservation_tips_view_holder, parent,false);
            holder = new ScrollViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ScrollViewHolder) convertView.getTag();
        }

        ScrollTipItem item = getItem(position);

        // A null item leaves whatever text a recycled row already showed.
        if (item != null) {
            holder.contentView.setText(item.content);
        }

        return convertView;

    }

    /**
     * Caches the row's text view so that reusing a row skips findViewById.
     */
    private static class ScrollViewHolder
    {
        private final TextView contentView;

        public ScrollViewHolder(View convertView) {
            contentView = convertView.findViewById(R.id.view_score_bottom);

        }
    }
}
