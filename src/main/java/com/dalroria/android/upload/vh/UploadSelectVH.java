/*
 * Shows one selectable video. bindVideo stores the DTO, loads its thumbnail into the cover image
 * through VideoMediaHelper and writes its formatted duration. Tapping the cover passes the DTO
 * bound last to the callback from setSelectCallback, so the adapter binds the video and sets the
 * callback before a tap can arrive.
 */
package com.dalroria.android.upload.vh;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.upload.callback.VideoSelectCallback;
import com.yc.module.upload.dto.VideoMediaDTO;
import com.yc.module.upload.file.VideoMediaHelper;
import com.dalroria.android.R;

/**
 * 视频选择列表  ViewHolder.
 */
public class UploadSelectVH extends RecyclerView.ViewHolder {
    private static transient IpChange $ipChange;

    private TUrlImageView imageView;
    private TextView durationTv;

    /**
     * The DTO bound last; the click listener reads it at tap time, so a recycled holder reports
     * its current item.
     */
    private VideoMediaDTO mVideoMediaDTO;
    private VideoSelectCallback selectCallback;


    public UploadSelectVH(@NonNull View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        if (AndroidInstantRuntime.support($ipChange,"20688")) {
            $ipChange.ipc$dispatch("20688", new Object[]{this, itemView});
            return;
        }
        imageView = itemView.findViewById(R.id.select_video_cover);
        durationTv = itemView.findViewById(R.id.select_video_duration);
            // The listener is attached once at creation and reads both fields when clicked, so
            // later binds need not attach it again.
            imageView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if (AndroidInstantRuntime.support($ipChange,"20674")) {
                        $ipChange.ipc$dispatch("20674", new Object[]{this, view});
                        return;
                    }
                    // Requires setSelectCallback to have run with a non-null callback before the
                    // first tap.
                    selectCallback.onVideoSelect(mVideoMediaDTO);
                }
            });
    }

    public void bindVideo(VideoMediaDTO videoMediaDTO) {
        if (AndroidInstantRuntime.support($ipChange,"20684")) {
            $ipChange.ipc$dispatch("20684", new Object[]{this, videoMediaDTO});
            return;
        }
        this.mVideoMediaDTO = videoMediaDTO;
        VideoMediaHelper.showVideoThumbnail(imageView, getContext(), videoMediaDTO);
        // The integer division by 1000 drops the remainder: a duration of 65999 is passed to
        // formatTime2 as 65.
        durationTv.setText(VideoMediaHelper.formatTime2(videoMediaDTO.duration / 1000L));
    }

    private Context getContext() {
        if (AndroidInstantRuntime.support($ipChange,"20686")) {
            return (Context) $ipChange.ipc$dispatch("20686", new Object[]{this});
        }
        return imageView.getContext();
    }

    public void setSelectCallback(VideoSelectCallback callback) {
        if (AndroidInstantRuntime.support($ipChange,"20690")) {
            $ipChange.ipc$dispatch("20690", new Object[]{this, callback});
            return;
        }
        this.selectCallback = callback;
    }
}
