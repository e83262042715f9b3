package com.youku.player.init;

import com.draralor.utils.LogUtils2;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidResponse;

/**
 * Listener for the WisePlay group. It loads no library itself, so wisePlayLoaded means only that
 * DOWNLOADED was reported.
 */
public final class RemoteSoLoader$6 implements OnSoGroupStatusChangeListener {
    RemoteSoLoader$6() {}

    @Override
    public void onResponse(SolidResponse solidResponse) {
        if (solidResponse.status == Status.DOWNLOADED) {
            try {
                LogUtils2.e("RemoteSoLoader", "load wiseplay remote so success !!!");
                RemoteSoLoader.wisePlayLoaded = true;
            } catch (Throwable e) {
                LogUtils2.e("RemoteSoLoader", "load wiseplay remote so failed !!!");
            }
        }
    }
}
