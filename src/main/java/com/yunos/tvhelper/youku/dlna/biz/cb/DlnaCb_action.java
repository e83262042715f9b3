/*
 * Adapts the library's ActionCallback to DlnaCb. success and failure, from any thread, go through
 * deliver, so onSuccess or new_failure runs at most once, on the main thread. This happens only if
 * no result or timeout came first and neither this callback nor its owner was closed. callback and
 * getCallback both return this for library calls.
 */
package com.yunos.tvhelper.youku.dlna.biz.cb;

import com.youku.multiscreen.callback.ActionCallback;

/** Result of a casting command. */
public abstract class DlnaCb_action extends DlnaCb implements ActionCallback {
    public DlnaCb_action(DlnaCallbackListener owner) {
        super(owner);
    }

    /**
     * Runs on the main thread, at most once, and never after a timeout has fired.
     */
    public abstract void onSuccess();

    @Override
    public void success() {
        deliver(new Runnable() {
            @Override
            public void run() {
                onSuccess();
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

    public ActionCallback callback() {
        return this;
    }

    public ActionCallback getCallback() {
        return this;
    }
}
