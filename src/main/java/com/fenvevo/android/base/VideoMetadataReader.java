package com.fenvevo.android.base;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.fenvevo.android.util.AppHolder;
import com.fenvevo.android.util.LogUtils2;
import com.fenvevo.android.util.MediaUtils;

import java.io.File;

public class VideoMetadataReader {

    private MediaMetadataRetriever retriever;
    private int width;
    private int height;
    private long duration;
    private int bitrate;
    private int rotation;

    public VideoMetadataReader(String videoPath) {
        // For an empty or null path no retriever is created, so none of the cleanup below runs.
        if (TextUtils.isEmpty(videoPath)){
            return;
        }

        retriever = new MediaMetadataRetriever();
        ParcelFileDescriptor descriptor = null;
        try {
            if (videoPath.startsWith("content://")) {
                Uri originVideoUri = Uri.parse(videoPath);
                descriptor = MediaUtils.openUriDescriptor(AppHolder.getApplication(), originVideoUri, "r");
                retriever.setDataSource(descriptor.getFileDescriptor());
            } else {
                retriever.setDataSource(new File(videoPath).getAbsolutePath());
            }
        } catch (IllegalArgumentException e) {
            if (LogUtils2.DEBUG) {
                e.printStackTrace();
            }
            releaseSource(descriptor);
            return;
        } catch (Exception e) {
            if (LogUtils2.DEBUG) {
                e.printStackTrace();
            }
            releaseSource(descriptor);
            return;
        }

        // Metadata arrives as decimal strings and each is parsed only when present, so "1920"
        // becomes width 1920.
        String widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        if (!TextUtils.isEmpty(widthString)) {
            width = Integer.valueOf(widthString);
        }

        String heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (!TextUtils.isEmpty(heightString)) {
            height = Integer.valueOf(heightString);
        }

        String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (!TextUtils.isEmpty(durationString)) {
            // Duration is in milliseconds, as the retriever reports it.
            duration = Long.valueOf(durationString);
        }

        String bitrateString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (!TextUtils.isEmpty(bitrateString)) {
            bitrate = Integer.valueOf(bitrateString);
        }

        String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (!TextUtils.isEmpty(rotationString)) {
            // Rotation is kept as the raw degree value; width and height are not swapped to
            // account for it.
            rotation = Integer.valueOf(rotationString);
        }

        // Release failures are logged and ignored, so construction still finishes with the values
        // already read.
        try {
            retriever.release();
        } catch (Exception e) {
            LogUtils2.logErrorMsg("release retriever: " + e);
        }

        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Exception e) {
                if (LogUtils2.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared cleanup for the failure paths, mirroring the release steps at the end of the
     * constructor. Each step catches its own exception, so the descriptor is still closed if
     * releasing the retriever throws.
     */
    private void releaseSource(ParcelFileDescriptor descriptor) {
        try {
            retriever.release();
        } catch (Exception e) {
            LogUtils2.logErrorMsg("release retriever: " + e);
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Exception e) {
                if (LogUtils2.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public int getRotation() {
        return rotation;
    }
}
