/*
 * Adapts GetMediaInfoCallback to DlnaCb. One success call carries URL, metadata and duration
 * together, and deliver hands all three to onMediaInfo on the main thread. A failure goes to
 * new_failure instead. Only the first result counts, and none arrives once the callback is
 * canceled, its owner closed or its timeout fired. callback and getCallback return this.
 */
package com.yunos.tvhelper.youku.dlna.biz.cb;

import com.youku.multiscreen.callback.GetMediaInfoCallback;

/** The media the device plays: URL, metadata and duration. */
public abstract class DlnaCb_mediaInfo extends DlnaCb implements GetMediaInfoCallback {
    public DlnaCb_mediaInfo(DlnaCallbackListener owner) {
        super(owner);
    }

    /**
     * All three values come from the same success call and are passed on exactly as received.
     */
    public abstract void onMediaInfo(String url, String metadata, long duration);

    @Override
    public void success(final String url, final String metadata, final long duration) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onMediaInfo(url, metadata, duration);
            }
        });
    }

    @Override
    public void failure(final int errCode) {
        deliver(new Runnable() {
            @Override
            public void run() {
                new_failure(errCode);
            }
        });
    }

    public GetMediaInfoCallback callback() {
        return this;
    }

    public GetMediaInfoCallback getCallback() {
        return this;
    }
}
