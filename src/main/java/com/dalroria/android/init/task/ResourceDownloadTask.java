/*
 * At startup, downloads a bitmap zip into a fixed directory with sprite resources under
 * "pic/sprite". The download happens only when isGuidePagePopup reports false and the device is
 * not classed as low-end. Otherwise the task does nothing.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.download.resource.ResBitmapDownloadUtil;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.utils.DeviceLevel;
import com.yc.sdk.business.AppPreferences;

public class ResourceDownloadTask extends BaseTask{
    private static transient IpChange $ipChange;

    public ResourceDownloadTask(String name) {
        super(name);
    }
    @Override
    public void run() {
        IpChange change = $ipChange;
        // When the runtime supports id "24479", the call goes to the change object and no download
        // check runs.
        if (AndroidInstantRuntime.support(change, "24479")) {
            change.ipc$dispatch("24479", new Object[]{this});
            return;
        }
        // Both conditions must hold: a guide page already popped up or a low-end device alone is
        // enough to skip the download.
        if (!AppPreferences.isGuidePagePopup() && !DeviceLevel.isLowDevice()) {
            ResBitmapDownloadUtil.downloadBitmapZip("https://files.cdn.example/tpsservice/eda0df268a10ff19df5e3263b21ac2d6.zip", "/childyouku/res_bitmap", 9, "pic/sprite");
        }
    }
}
