/*
 * Obtains the TagManager instance at startup, unless AppPreferences.isGuidePagePopup() returns
 * true and the check is not being skipped.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.manager.TagManager;

public class TagInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public TagInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "24605")) {
            $ipChange.ipc$dispatch("24605", new Object[]{TagInitTask.this});
            return;
        }
        // With skipGuideCheck set, getInstance is called whatever the guide state is; in both
        // branches its return value is discarded.
        if (SimpleBaseFlags.skipGuideCheck) {
            TagManager.getInstance();
            return;
        }

        if (!AppPreferences.isGuidePagePopup()) {
            TagManager.getInstance();
        }
    }
}
