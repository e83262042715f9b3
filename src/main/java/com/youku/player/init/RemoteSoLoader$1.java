package com.youku.player.init;

import android.text.TextUtils;

import com.draralor.utils.LogUtils2;
import com.youku.arch.solid.SolidManager;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.LifecycleInfo;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidResponse;

/**
 * Listener for the Pandora group. On DOWNLOADED it loads libPandora.so by the absolute path
 * SolidManager reports.
 */
public final class RemoteSoLoader$1 implements OnSoGroupStatusChangeListener {
    RemoteSoLoader$1() {}

    @Override
    public void onResponse(SolidResponse solidResponse) {
        if (solidResponse.status == Status.DOWNLOADED) {
            LifecycleInfo lifecycleInfo = new LifecycleInfo();
            lifecycleInfo.name = "libPandora.so";
            String superResPath = SolidManager.getSoInfo(lifecycleInfo).data;
            // An empty or null path loads nothing. A load failure is only logged, and no flag
            // records either outcome.
            if (!TextUtils.isEmpty(superResPath)) {
                try {
                    System.load(superResPath);
                    LogUtils2.d("RemoteSoLoader", "checkPandoraSo System.load(pandoraPath) success! SO_PATH =" + superResPath);
                } catch (Throwable e) {
                    LogUtils2.d("RemoteSoLoader", "checkPandoraSo System.load(SO_PATH) failed!");
                }
            }

        }
    }
}
