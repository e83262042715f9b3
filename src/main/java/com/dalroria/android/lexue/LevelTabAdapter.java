/*
 * Renders a private copy of a LevelTab list as selectable tabs in a RecyclerView and keeps track
 * of which tab is selected. onBindViewHolder compares each row's position with selectedPosition to
 * choose a selected or normal style. It also wires a click handler that moves the selection
 * through setSelected, tells the OnTabSelectedListener and sends a click tracking event. Every
 * bind also sends an exposure event through the IUTBase service, tagged with subjectId and the
 * tab's categoryId. setSelected redraws every row with notifyDataSetChanged, so a selection change
 * rebinds the visible tabs and sends their exposure events again.
 */
package com.dalroria.android.lexue;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IUTBase;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LevelTabAdapter extends RecyclerView.Adapter<LevelTabAdapter.TabViewHolder> {

    /**
     * Called after a tap has already moved the selection, with the new adapter position and that
     * tab's label text.
     */
    public interface OnTabSelectedListener {
        public void onTabSelected(int position, @NonNull String label);
    }

    @NonNull private final Context context;
    @NonNull private final LayoutInflater inflater;
    /**
     * Copy of the caller's list, so later edits to that list do not change item count or positions
     * here.
     */
    @NonNull private final List<LevelTab> labels;
    @NonNull private final OnTabSelectedListener tabListener;
    /**
     * Boxed and may be null; string concatenation turns null into the text null in tracking
     * events.
     */
    private final Long subjectId;

    /**
     * selectedPosition is stored without a range check, so a value such as -1 matches no row and
     * leaves every tab unselected until setSelected gets a valid index.
     */
    public LevelTabAdapter(@NonNull Context context, @NonNull List<LevelTab> labels, int selectedPosition, @NonNull OnTabSelectedListener tabListener, Long subjectId) {
        this.context = context;
        this.labels = new ArrayList<>(labels);
        this.selectedPosition = selectedPosition;
        this.tabListener = tabListener;
        this.inflater = LayoutInflater.from(context);
        this.subjectId = subjectId;
    }

    public void setSelected(int position) {
        // Ignores repeats and out-of-range indices; with 5 tabs, setSelected(5) or setSelected(-1)
        // returns without redrawing.
        if (position == selectedPosition || position < 0 || position >= labels.size()) {
            return;
        }
        selectedPosition = position;
        // A full refresh restyles both the previously selected row and the newly selected one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_level_tab, parent, false);
        return new TabViewHolder(view);
    }

    /**
     * Index of the highlighted tab, set by the constructor and by setSelected.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull final TabViewHolder holder, int position) {
        final LevelTab label = labels.get(position);
        holder.labelView.setText(label.label);
        // Holders are reused, so each branch sets every style property; otherwise a recycled row
        // would keep the selected look or the normal background from its last bind.
        if (position == selectedPosition) {
            holder.backgroundView.setVisibility(View.VISIBLE);
            holder.labelView.setBackgroundColor(0);
            holder.labelView.setTextColor(context.getColor(R.color.level_tab_selected_text));
            holder.labelView.setTextSize(15);
            holder.labelView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            holder.backgroundView.setVisibility(View.GONE);
            holder.labelView.setBackgroundResource(R.drawable.bg_level_tab_normal);
            holder.labelView.setTextColor(context.getColor(R.color.level_tab_normal_text));
            holder.labelView.setTextSize(14);
            holder.labelView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, not taken from the bind, because the holder may
                // have moved since; NO_POSITION clicks are dropped.
                int position = (int) holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Selection is updated before the listener runs, so selectedPosition already
                    // matches the tapped tab inside onTabSelected.
                    setSelected(position);
                    tabListener.onTabSelected(position, labels.get(position).label);
                    // click tracking event
                    HashMap<String, String> map = new HashMap<>();
                    map.put("spm", "a2h19.Page_Xkid_Lexue_subject.category.select");
                    map.put("subjectid", subjectId +"");
                    map.put("categoryid", label.categoryId +"");
                    ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue_subject",2101, null,null, map);
                }
            }
        });
        // exposure tracking event for every bound tab
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", "a2h19.Page_Xkid_Lexue_subject.category.select");
        map.put("subjectid", subjectId + "");
        map.put("categoryid", label.categoryId + "");
        // Runs on every bind, including rebinds after scrolling or setSelected, so one tab can
        // report exposure many times.
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_Lexue_subject", 2201, null, null, map);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static final class TabViewHolder extends RecyclerView.ViewHolder {
        /**
         * Visible only behind the selected tab and GONE on all others.
         */
        final View backgroundView;
        @NonNull
        final TextView labelView;

        TabViewHolder(@NonNull View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.tv_level_tab);
            backgroundView = itemView.findViewById(R.id.tv_bg);
        }
    }

    /**
     * Plain data holder: label is the text shown and passed to the listener, and categoryId is
     * sent with tracking events. Either field may be null.
     */
    public static class LevelTab{
        public Long categoryId;
        public String label;
    }
}
