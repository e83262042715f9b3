/*
 * Receives VIP updates over Binder as an IIsVipListener and hands each one to a local
 * IsVipListener on the main thread.
 */
package com.dalroria.android.vip.api;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dalroria.android.playback.download.interfaces.IIsVipListener;

public final class VipListenerStub extends IIsVipListener.Stub {

    final IsVipListener vipListener;

    VipListenerStub(IsVipListener vipListener) {
        this.vipListener = vipListener;
    }

    @Override
    public void setVip(final boolean isVip) throws RemoteException {
        // Binder calls arrive on a binder pool thread, so the update is re-posted to the main
        // looper before the listener is touched.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (vipListener != null) {
                    vipListener.setVip(isVip);
                }
            }
        });
    }
}
