/*
 * Adapts GetMediaDurationCallback to DlnaCb. success and failure capture their value and hand it
 * to deliver, so onDuration or new_failure runs on the main thread. It runs only for the first
 * result, and only while the callback is not canceled and its owner not closed. Both accessor
 * methods return this for the library.
 */
package com.yunos.tvhelper.youku.dlna.biz.cb;

import com.youku.multiscreen.callback.GetMediaDurationCallback;

/** The duration of the media the device plays. */
public abstract class DlnaCb_duration extends DlnaCb implements GetMediaDurationCallback {
    public DlnaCb_duration(DlnaCallbackListener owner) {
        super(owner);
    }

    /**
     * duration arrives unchanged from the device's answer; no conversion happens here.
     */
    public abstract void onDuration(long duration);

    @Override
    public void success(final long duration) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onDuration(duration);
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

    public GetMediaDurationCallback callback() {
        return this;
    }

    public GetMediaDurationCallback getCallback() {
        return this;
    }
}
