/*
 * Holds one preview item and shows a Bitmap in its image view; the adapter in this package creates
 * it from an inflated layout and calls showFrame when a position is bound.
 */
package com.dalroria.android.upload.vh;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.dalroria.android.R;

/**
 *  视频预览帧、图 ViewHolder.
 */
public class UploadPreviewFrameVH extends RecyclerView.ViewHolder {
    private static transient IpChange $ipChange;
    private TUrlImageView imageView;

    public UploadPreviewFrameVH(@NonNull View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        // When AndroidInstantRuntime.support reports a handler for this id, the call and its
        // arguments go to $ipChange and the local body is skipped; every method in these files
        // follows this pattern.
        if (AndroidInstantRuntime.support($ipChange,"20700")) {
            $ipChange.ipc$dispatch("20700", new Object[]{this, itemView});
            return;
        }
        imageView = itemView.findViewById(R.id.preview_video_frame_iv);
    }

    public void showFrame(Bitmap bitmap) {
        if (AndroidInstantRuntime.support($ipChange,"20697")) {
            $ipChange.ipc$dispatch("20697", new Object[]{this, bitmap});
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
