/*
 * Feeds a RecyclerView one item per Bitmap appended through addFrame, kept in insertion order.
 * Each position gets an UploadPreviewFrameVH, and binding hands that position's bitmap to the
 * holder. onCreateViewHolder and onBindViewHolder only delegate to the typed create and bind
 * methods.
 */
package com.dalroria.android.upload.vh;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览 帧预览、图预览 Adapter.
 */
public class UploadPreviewRecyclerAdapter extends RecyclerView.Adapter {
    private static transient IpChange $ipChange;

    /**
     * Backing list whose index is the adapter position; addFrame is the only method that adds to
     * it.
     */
    private List<Bitmap> frames = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder yields UploadPreviewFrameVH whatever the
        // viewType is.
        bindFrameViewHolder((UploadPreviewFrameVH) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFrameViewHolder(parent, viewType);
    }

    public UploadPreviewFrameVH createFrameViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (AndroidInstantRuntime.support($ipChange,"20648")) {
            return (UploadPreviewFrameVH) $ipChange.ipc$dispatch("20648", new Object[]{this, parent, viewType});
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_preview_frame_vh, parent, false);
        return new UploadPreviewFrameVH(itemView);
    }

    public void bindFrameViewHolder(UploadPreviewFrameVH holder, int position) {
        if (AndroidInstantRuntime.support($ipChange,"20642")) {
            $ipChange.ipc$dispatch("20642", new Object[]{this, holder, position});
            return;
        }
        holder.showFrame(frames.get(position));
    }

    @Override
    public int getItemCount() {
        if (AndroidInstantRuntime.support($ipChange,"20636")) {
            return (int) $ipChange.ipc$dispatch("20636", new Object[]{this});
        }
        return frames.size();
    }

    public void addFrame(Bitmap frame) {
        if (AndroidInstantRuntime.support($ipChange,"20632")) {
            $ipChange.ipc$dispatch("20632", new Object[]{this, frame});
            return;
        }
        frames.add(frame);
        // The new frame is the last element, so with three frames the insert is reported at
        // position 2 and only that item is bound, not the whole list.
        notifyItemInserted(frames.size() - 1);
    }
}
