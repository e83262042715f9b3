package com.youku.multiscreen.callback;

/** The media URL, metadata and duration asked of the casting device. */
public interface GetMediaInfoCallback {
    void success(String url, String metadata, long duration);

    void failure(int errCode);
}
