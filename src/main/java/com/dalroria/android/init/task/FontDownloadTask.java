/*
 * Startup task that downloads a font archive with ResBitmapDownloadUtil into a font directory
 * under the name font2. It asks FontManager to initialize fonts once the download callback reports
 * it has finished.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.download.resource.ResBitmapDownloadUtil;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.manager.FontManager;

public class FontDownloadTask extends BaseTask {
    private static transient IpChange $ipChange;

    public FontDownloadTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24970")) {
            ipChange.ipc$dispatch("24970", new Object[]{this});
            return;
        }

        // The archive location, directory, the number 2 and the name are passed as they are;
        // initFonts is called from the callback, not in run, so it waits until onFinish fires.
        ResBitmapDownloadUtil.downloadBitmapZip("https://files.alicdn.com/tpsservice/ab6f1d272e6d646873978266aaae3ded.zip",
                "/childyouku/font", 2, "font2",
                new ResBitmapDownloadUtil.Callback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFinish() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24452")) {
                            ipChange.ipc$dispatch("24452", new Object[]{this});
                            return;
                        }
                        FontManager.getInstance().initFonts();
                    }
                });
    }
}
