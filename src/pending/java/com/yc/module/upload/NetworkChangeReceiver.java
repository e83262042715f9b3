/*
 * Watches connectivity-change broadcasts for an UploadManager. Each one logs the network type from
 * NetworkUtil2, and a type of 0 pauses all of the manager's upload tasks. Pausing is the only
 * action taken here, and nothing resumes tasks.
 */
package com.yc.module.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.module.upload.file.NetworkUtil2;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;
    final UploadManager manager;

    /**
     * The manager is used only when a connectivity change reports type 0.
     */
    NetworkChangeReceiver(UploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19422")) {
            ipChange.ipc$dispatch("19422", new Object[]{this, context, intent});
            return;
        }
        // Broadcasts with any other action are ignored without logging.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            int netState = NetworkUtil2.getNetworkType(context);
            StringBuilder sb = new StringBuilder();
            sb.append("mNetWorkReceiver onReceive，current net state:");
            sb.append(netState);
            Logger2.d("UploadManager", sb.toString());
            // Only type 0 pauses. Every other type is just logged and leaves the tasks as they
            // are.
            if (netState == 0) {
                UploadManager uploadManager = this.manager;
                uploadManager.pauseAllTasks(true);
            }
        }
    }
}
