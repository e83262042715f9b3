/*
 * Adapts GetVolumeCallback to DlnaCb. The volume or error code is captured and run through
 * deliver, so onGetVolume or new_failure happens once on the main thread. A late answer after a
 * timeout, cancel or closed owner is dropped. callback and getCallback return this.
 */
package com.yunos.tvhelper.youku.dlna.biz.cb;

import com.youku.multiscreen.callback.GetVolumeCallback;

/** The device's volume, in percent. */
public abstract class DlnaCb_getVolume extends DlnaCb implements GetVolumeCallback {
    public DlnaCb_getVolume(DlnaCallbackListener owner) {
        super(owner);
    }

    /**
     * volume is passed through unchanged; no range is checked here.
     */
    public abstract void onGetVolume(int volume);

    @Override
    public void success(final int volume) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onGetVolume(volume);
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

    public GetVolumeCallback callback() {
        return this;
    }

    public GetVolumeCallback getCallback() {
        return this;
    }
}
