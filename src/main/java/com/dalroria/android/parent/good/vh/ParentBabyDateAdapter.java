/*
 * Binds a list of pregnancy media entries to the horizontal date tab strip, showing each entry as
 * "title(date)". Every cell shares this adapter as its click listener. A tap smoothly scrolls the
 * attached list to that cell's position, which is read back from the view tag set during binding.
 * attachTo must be called for taps to do anything, because it both installs the adapter and keeps
 * the list reference.
 */
package com.dalroria.android.parent.good.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.android.R;
import com.dalroria.android.parent.dto.ParentBabyDTO;
import com.dalroria.android.parent.good.BabyTagViewHolder;

import java.util.List;

/**
 * 日期适配器
 *
 */

public class ParentBabyDateAdapter extends RecyclerView.Adapter<BabyTagViewHolder> implements View.OnClickListener
{

    private List<ParentBabyDTO.PregnancyMediaInfoDTO> dataList;
    private Context mContext;

    private RecyclerView recyclerView;

    public ParentBabyDateAdapter(Context context, List<ParentBabyDTO.PregnancyMediaInfoDTO> list) {
        this.dataList = list;
        this.mContext = context;
    }

    /**
     * Sets this adapter on the list and keeps the list for onClick, returning this for chaining;
     * without this call recyclerView stays null and taps are ignored.
     */
    public ParentBabyDateAdapter attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
        return this;
    }

    @Override
    public BabyTagViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_baby_tab_date, null);
        // One listener serves all cells, so the tapped cell is identified by its tag, not by the
        // listener.
        v.setOnClickListener(this);
        return new BabyTagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BabyTagViewHolder holder, int position) {
        // The tag is set before the bounds check so every bound cell carries its current position,
        // which onClick casts back to Integer.
        holder.itemView.setTag(position);
        if (position < dataList.size()) {
            ParentBabyDTO.PregnancyMediaInfoDTO media = dataList.get(position);
            // For example, dateTitle "Week 12" and dateStr "03-01" display as "Week 12(03-01)".
            holder.textView.setText(String.format("%s(%s)", media.dateTitle, media.dateStr));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onClick(View view) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition((Integer) view.getTag());
        }
    }
}
