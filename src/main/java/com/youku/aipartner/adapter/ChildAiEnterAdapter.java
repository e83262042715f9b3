/*
 * Shows a list of entry icons and turns each tap into tracking plus an action. bindData keeps only
 * the icons whose text equals one fixed label. It also stores the resource and chat page objects
 * that a later click hands on, then redraws the whole list. Each row loads the icon URL and the
 * title. A click tags the row view for tracking, then takes the first branch that matches: a
 * non-empty actionUrl, iconKey icon_2 (wiki list route with both stored objects), or iconKey
 * icon_3 (forwarded to the top-button listener).
 */
package com.youku.aipartner.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.aipartner.dto.ChatPageInfoValue;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.listener.IHomeTopBtnClickListener;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.resource.widget.YKTextView;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildAiEnterAdapter extends RecyclerView.Adapter<ChildAiEnterAdapter.EnterViewHolder> {

    /**
     * Starts empty and bindData clears and refills it in place, so the adapter shows zero rows
     * until the first bind.
     */
    private List<HomeDetailDto.IpFunctionIconDTO> ipFunctionIconList = new ArrayList<>();
    /**
     * Stored by bindData and read only when a click happens, so a click always sends the values
     * from the most recent bind.
     */
    private HomeDetailDto.IPResourceDTO ipResourceDTO;
    private ChatPageInfoValue chatPageInfo;
    /**
     * Optional: while it is null, an icon_3 click only sets the tracking tag.
     */
    private IHomeTopBtnClickListener iHomeTopBtnClickListener;

    /**
     * The filter is an exact text match, so any icon whose text differs is dropped whatever its
     * iconKey is. For example, five icons with one match give one row. notifyDataSetChanged is
     * used because the list is rebuilt wholesale.
     */
    public void bindData(List<HomeDetailDto.IpFunctionIconDTO> iconDTOList, HomeDetailDto.IPResourceDTO ipResourceDTO, ChatPageInfoValue chatPageInfo) {
        this.ipFunctionIconList.clear();
        for (HomeDetailDto.IpFunctionIconDTO ipFunctionIcon : iconDTOList) {
            if (ipFunctionIcon.text.equals("学百科")) {
                this.ipFunctionIconList.add(ipFunctionIcon);
            }
        }
        this.ipResourceDTO = ipResourceDTO;
        this.chatPageInfo = chatPageInfo;
        notifyDataSetChanged();
    }

    public void setHomeTopBtnClickListener(IHomeTopBtnClickListener iHomeTopBtnClickListener) {
        this.iHomeTopBtnClickListener = iHomeTopBtnClickListener;
    }

    @NonNull
    @Override
    public EnterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new EnterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_ai_wiki_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return ipFunctionIconList != null ? ipFunctionIconList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull EnterViewHolder enterViewHolder, int position) {
        // Skips binding when the position is past the end of the current list.
        if (ipFunctionIconList != null && ipFunctionIconList.size() > position) {
            enterViewHolder.bind(ipFunctionIconList.get(position));
        }
    }

    class EnterViewHolder extends RecyclerView.ViewHolder {
        private final TUrlImageView tUrlImageView;
        private final YKTextView titleView;

        public EnterViewHolder(@NonNull View itemView) {
            super(itemView);
            tUrlImageView = itemView.findViewById(R.id.wiki_img);
            titleView = itemView.findViewById(R.id.wiki_title);
        }

        /**
         * The click listener is set again on every bind because holders are recycled, so the
         * closure must capture the item now shown. Branch order matters: a non-empty actionUrl
         * wins even when iconKey is icon_2 or icon_3.
         */
        public void bind(final HomeDetailDto.IpFunctionIconDTO item) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.actionUrl)) {
                        HashMap<String, String> spmMap = new HashMap<>();
                        spmMap.put("arg1", "a2h05.28793402");
                        spmMap.put("spm", "a2h05.28793402.module.gushiwu");
                        // Each branch tags the row view with its own spm value before it acts; a
                        // row with no matching branch gets no tag.
                        TrackUtils.setTrackerTag(itemView, spmMap);
                        Nav.a(itemView.getContext()).aR(item.actionUrl);
                    } else if ("icon_2".equals(item.iconKey)) {
                        HashMap<String, String> spmMap = new HashMap<>();
                        spmMap.put("arg1", "a2h05.28793402");
                        spmMap.put("spm", "a2h05.28793402.pop.xuebaike");
                        TrackUtils.setTrackerTag(itemView, spmMap);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ipResourceDTO", ipResourceDTO);
                        bundle.putSerializable("pageChatInfo", chatPageInfo);
                        // The Bundle carries the two objects stored by bindData under the keys
                        // ipResourceDTO and pageChatInfo; null values pass through unchanged.
                        Nav.a(itemView.getContext()).b(100).a(bundle).aR("youku://aipartner/wikilist");
                    } else if ("icon_3".equals(item.iconKey)) {
                        HashMap<String, String> spmMap = new HashMap<>();
                        spmMap.put("arg1", "a2h05.28793402");
                        spmMap.put("spm", "a2h05.28793402.pop.kandonghua");
                        TrackUtils.setTrackerTag(itemView, spmMap);
                        if (iHomeTopBtnClickListener != null) {
                            // The listener is called with a null argument; no item data is passed
                            // on.
                            iHomeTopBtnClickListener.onCartonItemClick(null);
                        }
                    }
                }
            });
            tUrlImageView.setImageUrl(item.icon);
            titleView.setText(item.text);
        }
    }

}
