/*
 * Adapts GetCurrentPositionCallback to DlnaCb. The reported position or error code is captured and
 * passed to deliver, which runs onCurrentPosition or new_failure on the main thread. Only the
 * first result or timeout counts, and nothing runs once the callback is canceled or its owner
 * closed. callback and getCallback return this for library calls.
 */
package com.yunos.tvhelper.youku.dlna.biz.cb;

import com.youku.multiscreen.callback.GetCurrentPositionCallback;

/** The device's playing position. */
public abstract class DlnaCb_currentPosition extends DlnaCb implements GetCurrentPositionCallback {
    public DlnaCb_currentPosition(DlnaCallbackListener owner) {
        super(owner);
    }

    /**
     * position is passed on unchanged, as the device reported it.
     */
    public abstract void onCurrentPosition(long position);

    @Override
    public void success(final long position) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onCurrentPosition(position);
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

    public GetCurrentPositionCallback callback() {
        return this;
    }

    public GetCurrentPositionCallback getCallback() {
        return this;
    }
}
