/*
 * Gives the OPR utilities the application context. It then starts an asynchronous subtitle-font
 * download, but only while the fonts are not reported ready, so a run after the fonts exist starts
 * no download.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.android.utils.OPRUtils;
import com.youku.android.utils.SubtitleFontUtils;
import com.dalroria.android.init.base.BaseTask;

public class OprInitTask extends BaseTask{
    private static transient IpChange $ipChange;

    public OprInitTask(String name){
        super(name);
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        // When the runtime supports id "24939", the call goes to the change object and neither
        // step below runs.
        if (AndroidInstantRuntime.support(change, "24939")) {
            change.ipc$dispatch("24939", new Object[]{this});
            return;
        }
        OPRUtils.setContext(getApp());
        if (!SubtitleFontUtils.getInstance().isSubtitleFontReady()) {
            SubtitleFontUtils.getInstance().downloadFontsAsync(getApp());
        }
    }
}
