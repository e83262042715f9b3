/*
 * Lists the knowledge entries of one wiki tab. setWikiTab swaps in the tab and redraws everything.
 * The count is the size of its ipKnowledgeDTOList, or 0 when the tab or the list is null, and each
 * holder binds the entry at its own position.
 */
package com.youku.aipartner.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.aipartner.dto.WikiTabResultDto;
import com.youku.aipartner.viewholder.ChildAiPartnerWikiRvViewHolder;
import com.dalroria.android.R;

public class ChildAiPartnerWikiRvAdapter extends RecyclerView.Adapter<ChildAiPartnerWikiRvViewHolder> {

    private WikiTabResultDto.WikiTabDto wikiTab;

    @NonNull
    @Override
    public ChildAiPartnerWikiRvViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChildAiPartnerWikiRvViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_wiki_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChildAiPartnerWikiRvViewHolder childAiPartnerWikiRvViewHolder, int i) {
        if (wikiTab == null || wikiTab.ipKnowledgeDTOList == null || wikiTab.ipKnowledgeDTOList.isEmpty()) {
            return;
        }
        childAiPartnerWikiRvViewHolder.bindData(wikiTab.ipKnowledgeDTOList.get(i));
    }

    @Override
    public int getItemCount() {
        return wikiTab != null && wikiTab.ipKnowledgeDTOList != null ? wikiTab.ipKnowledgeDTOList.size() : 0;
    }

    /**
     * Keeps a reference to the given tab. A later change to that tab's list appears only after
     * another notify call.
     */
    public void setWikiTab(WikiTabResultDto.WikiTabDto wikiTab) {
        this.wikiTab = wikiTab;
        notifyDataSetChanged();
    }


}
