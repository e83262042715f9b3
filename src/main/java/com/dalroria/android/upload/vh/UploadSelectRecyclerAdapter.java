/*
 * Lists VideoMediaDTO items for the user to pick from, one UploadSelectVH per item. Items arrive
 * in batches through addVideos and are appended, never replaced. The callback from
 * setSelectCallback is stored here and handed to each holder as it binds, so the holder reports
 * taps on its cover to whoever registered.
 */
package com.dalroria.android.upload.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.upload.callback.VideoSelectCallback;
import com.yc.module.upload.dto.VideoMediaDTO;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择   选上传的视频或图 Adapter
 */
public class UploadSelectRecyclerAdapter extends RecyclerView.Adapter {
    private static transient IpChange $ipChange;

    private List<VideoMediaDTO> videos = new ArrayList<>();
    /**
     * Null until setSelectCallback runs. A callback set later reaches only holders bound after
     * that, because holders already bound keep the callback they were given.
     */
    private VideoSelectCallback selectCallback;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSelectViewHolder((UploadSelectVH) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSelectViewHolder(parent, viewType);
    }

    public UploadSelectVH createSelectViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (AndroidInstantRuntime.support($ipChange,"20662")) {
            return (UploadSelectVH) $ipChange.ipc$dispatch("20662", new Object[]{this, parent, viewType});
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_select_video_vh, parent, false);
        return new UploadSelectVH(itemView);
    }

    public void bindSelectViewHolder(UploadSelectVH holder, int position) {
        if (AndroidInstantRuntime.support($ipChange,"20659")) {
            $ipChange.ipc$dispatch("20659", new Object[]{this, holder, position});
            return;
        }
        holder.bindVideo(videos.get(position));
        // The callback is assigned again on every bind because a recycled holder may carry the
        // value from an earlier bind.
        holder.setSelectCallback(selectCallback);
    }

    @Override
    public int getItemCount() {
        if (AndroidInstantRuntime.support($ipChange,"20657")) {
            return (int) $ipChange.ipc$dispatch("20657", new Object[]{this});
        }
        return videos.size();
    }

    public void addVideos(List videos) {
        if (AndroidInstantRuntime.support($ipChange,"20665")) {
            $ipChange.ipc$dispatch("20665", new Object[]{this, videos});
            return;
        }
        // Appends after the existing items, so passing the same list twice shows those videos
        // twice. notifyDataSetChanged then rebinds every item rather than only the added range.
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public void setSelectCallback(VideoSelectCallback callback) {
        if (AndroidInstantRuntime.support($ipChange,"20669")) {
            $ipChange.ipc$dispatch("20669", new Object[]{this, callback});
            return;
        }
        this.selectCallback = callback;
    }
}
