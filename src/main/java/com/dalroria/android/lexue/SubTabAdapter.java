/*
 * Adapts a list of sub-tab labels to RecyclerView rows with one selected label, tracked in
 * selectedPosition. Binding styles each label as selected or normal and sends an exposure
 * analytics event. A click moves the selection, tells the listener and sends a click event.
 * setSelected refreshes all rows so that both the old and the new selection restyle.
 */
package com.dalroria.android.lexue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class SubTabAdapter extends RecyclerView.Adapter {
    
    @NonNull
    private final LayoutInflater inflater;
    @NonNull
    private final List<SubTabLabel> labels;
    private int selectedPosition;
    @NonNull
    private final OnTabSelectedListener listener;
    @NonNull
    private final Context context;

    /**
     * Sent with every analytics event from this adapter; a null id is sent as the text "null".
     */
    private final Long subjectId;

    public interface OnTabSelectedListener {
        void onTabSelected(int position, @NonNull String label);
    }

    /**
     * Mutable holder for one tab; in this adapter the ids only feed analytics and may be null.
     */
    public static class SubTabLabel {
        public String label;
        public Long categoryId;
        public Long subCategoryId;
    }

    static final class LabelViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        final TextView labelView;

        LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_sub_tab);
        }
    }

    public SubTabAdapter(@NonNull Context context,
                        @NonNull List<SubTabLabel> labels,
                        int initialSelectedPosition,
                        @NonNull OnTabSelectedListener listener,
                        Long subjectId) {
        this.context = context;
        this.labels = new ArrayList<>(labels);
        // Taken as given; a value outside 0..size-1 simply leaves no label styled as selected.
        this.selectedPosition = initialSelectedPosition;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.subjectId = subjectId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLabelViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindLabel((LabelViewHolder) holder, position);
    }

    public void setSelected(int position) {
        // Ignores a repeat of the current selection and any out-of-range position, so neither
        // triggers a refresh.
        if (position == selectedPosition || position < 0 || position >= labels.size()) {
            return;
        }
        selectedPosition = position;
        // Full refresh, since both the previously selected row and the newly selected row change
        // style.
        notifyDataSetChanged();
    }

    @NonNull
    public LabelViewHolder createLabelViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sub_tab, parent, false);
        return new LabelViewHolder(view);
    }

    public void bindLabel(@NonNull LabelViewHolder holder, int position) {
        final SubTabLabel tab = labels.get(position);
        holder.labelView.setText(tab.label);

        if (position == selectedPosition) {
            holder.labelView.setBackgroundResource(R.drawable.bg_sub_tab_selected);
            holder.labelView.setTextColor(context.getColor(android.R.color.white));
        } else {
            holder.labelView.setBackgroundResource(R.drawable.bg_sub_tab_normal);
            holder.labelView.setTextColor(context.getColor(R.color.text_dark_brown));
        }

        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, and the selection and listener are updated
                // only when the holder still has one; the click event below is sent in either
                // case, using the label captured at bind time.
                int adaptive = holder.getAdapterPosition();
                if (adaptive != RecyclerView.NO_POSITION) {
                    // The selection changes before the listener runs, so the listener sees the
                    // adapter already restyled; clicking the selected tab still calls the
                    // listener, because setSelected only skips the refresh.
                    setSelected(adaptive);
                    listener.onTabSelected(adaptive, labels.get(adaptive).label);
                }
                java.util.HashMap<String, String> await = new java.util.HashMap<>();
                await.put("spm", "a2h19.Page_Xkid_Lexue_subject.sub_category.select");
                await.put("subjectid", "" + subjectId);
                await.put("categoryid", "" + tab.categoryId);
                await.put("sub_category_id", "" + tab.subCategoryId);
                com.yc.sdk.business.service.IUTBase utBaseService =
                    com.yc.foundation.framework.service.ServiceManager.getService(
                            com.yc.sdk.business.service.IUTBase.class);
                // Click event id 2101; the exposure below uses 2201.
                utBaseService.utCustomEvent("Page_Xkid_Lexue_subject", 2101, null, null, await);
            }
        });

        // 子分类维度 曝光
        java.util.HashMap<String, String> await = new java.util.HashMap<>();
        // Runs on every bind, so each notifyDataSetChanged from setSelected sends the exposure
        // event again for every rebound row.
        await.put("spm", "a2h19.Page_Xkid_Lexue_subject.sub_category.select");
        await.put("subjectid", subjectId + "");
        await.put("categoryid", "" + tab.categoryId);
        await.put("sub_category_id", "" + tab.subCategoryId);
        com.yc.sdk.business.service.IUTBase utBaseService =
                com.yc.foundation.framework.service.ServiceManager.getService(
                        com.yc.sdk.business.service.IUTBase.class);
        utBaseService.utCustomEvent("Page_Xkid_Lexue_subject", 2201, null, null, await);
    }

    @Override
    public int getItemCount() {
        // One row per label, with no header or footer.
        return labels.size();
    }
}
