/*
 * Adapts GetTransportStateCallback to DlnaCb. The state string or error code is captured and run
 * through deliver, so new_success or new_failure runs on the main thread. It runs at most once,
 * and never after a timeout, cancel or owner close. callback and getCallback both return this for
 * library calls.
 */
package com.yunos.tvhelper.youku.dlna.biz.cb;

import com.youku.multiscreen.callback.GetTransportStateCallback;

/** The device's transport state. */
public abstract class DlnaCb_transportState extends DlnaCb implements GetTransportStateCallback {
    public DlnaCb_transportState(DlnaCallbackListener owner) {
        super(owner);
    }

    /**
     * state is the device's string, passed through without checking its value.
     */
    public abstract void new_success(String state);

    @Override
    public void success(final String state) {
        deliver(new Runnable() {
            @Override
            public void run() {
                new_success(state);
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

    public GetTransportStateCallback callback() {
        return this;
    }

    public GetTransportStateCallback getCallback() {
        return this;
    }
}
