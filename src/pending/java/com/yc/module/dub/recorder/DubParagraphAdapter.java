/*
 * Adapter for the paragraph list: one row per subtitle plus a final row that shows only an end
 * marker. Rows are built from one layout and bound through DubParagraphViewHolder.
 */
package com.yc.module.dub.recorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.module.common.R;
import com.yc.module.dub.dto.SubtitleVO;
import com.yc.module.dub.recorder.vh.DubParagraphViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DubParagraphAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private List<SubtitleVO> mList = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createParagraphViewHolder.
        bindParagraphViewHolder((DubParagraphViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createParagraphViewHolder(parent, viewType);
    }

    public DubParagraphAdapter(Context context) {
        mContext = context;
    }

    public DubParagraphViewHolder createParagraphViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.child_dub_paragraph_vh,null);

        return new DubParagraphViewHolder(rootView);
    }

    public void bindParagraphViewHolder(DubParagraphViewHolder holder, int position) {
        // The extra last item shows the end marker
        if (position == mList.size()) {
            holder.showTextOnly("——  结束  ——");
        } else {
            holder.bindSubtitle(mList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the end marker: 3 subtitles give 4 rows, and row 3 is the marker.
        return mList.size()+1;
    }

    /**
     * Replaces the list contents with the given entries; it does not call notifyDataSetChanged
     * itself, and a null argument throws in addAll.
     */
    public void setData(List<SubtitleVO> dataList) {
        if (mList !=null ) {
            mList.clear();
        }
        mList.addAll(dataList);
    }
}
