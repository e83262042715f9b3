package com.youku.player.init;

import com.draralor.utils.LogUtils2;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidResponse;

/**
 * Listener for the group holding the raphael libraries; only DOWNLOADED triggers loading.
 */
public final class RemoteSoLoader$2 implements OnSoGroupStatusChangeListener {
    RemoteSoLoader$2() {}

    @Override
    public void onResponse(SolidResponse solidResponse) {
        if (solidResponse.status == Status.DOWNLOADED) {
            try {
                // jingle_rtc_so is loaded first. If it throws, raphael_jni is never attempted.
                System.loadLibrary("jingle_rtc_so");
                System.loadLibrary("raphael_jni");
            } catch (Throwable e) {
                LogUtils2.e("RemoteSoLoader", "load raphael remote so failed !!!");
            }
        }
    }
}
