/*
 * Supplies the boot framework with an InitTaskCreator and fills one builder with task names for
 * the blocking stage and another for the non-blocking stage. Each name is passed to the builder's
 * b method, sometimes chained with c or a naming other tasks, and these calls are the whole
 * configuration. A few names are passed only when a runtime flag allows.
 */
package com.dalroria.android.init;

import com.alibaba.android.alpha.ITaskCreator;
import com.alibaba.android.alpha.g_2.b_2;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.ChildConfig;
import com.dalroria.android.init.base.IBootConfig;
import com.dalroria.android.init.task.InitTaskCreator;
import com.dalroria.android.playback.soloader.SoArchiveUtils;
import com.dalroria.android.solid.SolidBizUtil;

public class ProjectBootConfig implements IBootConfig {
    private static transient IpChange $ipChange;

    public ITaskCreator newTaskCreator() {
        return AndroidInstantRuntime.support($ipChange, "23960") ? (ITaskCreator) $ipChange.ipc$dispatch("23960", new Object[]{this}) : new InitTaskCreator();
    }

    public void configBlockProject(b_2 builder) {
        if (AndroidInstantRuntime.support($ipChange, "23953")) {
            $ipChange.ipc$dispatch("23953", new Object[]{this, builder});
            return;
        }
        builder.b("ApmTask");
        builder.b("SharepreferenceInitTask");
        // HOME_LOAD_LOCAL_TASK is left out entirely when the solid loader says to skip the local
        // home load; otherwise it is chained to SharepreferenceInitTask.
        if (!SolidBizUtil.loader.skipLocalHomeLoad()) {
            builder.b("HOME_LOAD_LOCAL_TASK").c("SharepreferenceInitTask");
        }
        builder.b("CLUE_CONFIG_TASK");
        builder.b("CLUE_TASK").c("CLUE_CONFIG_TASK");
        builder.b("NetworkInitTask");
        builder.b("MtopInitTask").c("NetworkInitTask");
        // Where a task is tied to two other names, both go through a, as with UserManagerInitTask
        // below; single ties go through c.
        builder.b("HOME_LOAD_REMOTE_TASK").a("MtopInitTask", "SharepreferenceInitTask");
        builder.b("DEVICE_SCORE_TASK").c("MtopInitTask");
        builder.b("FontManagerTask");
        builder.b("UserManagerInitTask").a("MtopInitTask", "SharepreferenceInitTask");
        builder.b("OrangeInitTask").c("MtopInitTask");
        builder.b("GLOBAL_CONFIG_TASK");
        builder.b("YKDeviceInitTask");
        builder.b("YK_GOD_VIEW_TRACKER");
        builder.b("GAIAX_TASK");
    }

    public void configNonBlockProject(b_2 builder) {
        if (AndroidInstantRuntime.support($ipChange, "23955")) {
            $ipChange.ipc$dispatch("23955", new Object[]{this, builder});
            return;
        }
        builder.b("playerTask");
        builder.b("UPS_HOME_PRELOAD_TASK");
        builder.b("PhenixInitTask");
        // DownloadManagerTask is omitted when ChildConfig reports restricted mode.
        if (!ChildConfig.isRestricted()) {
            builder.b("DownloadManagerTask");
        }
        builder.b("EmasInitTask");
        builder.b("UpdateInitTask");
        builder.b("WindVaneInitTask");
        builder.b("pushTask").c("EmasInitTask");
        builder.b("PreloadResBitmapTask");
        builder.b("SLIM_LADY_INIT_TASK");
        builder.b("FONT_DOWNLOADED_TASK");
        builder.b("SOLID_START_TASK");
        // The two uncompress tasks depend on SoArchiveUtils flags checked when this method runs.
        if (SoArchiveUtils.isFlutterEnabled()) {
            builder.b("FLUTTER_LOCAL_UNCOMPRESS_TASK");
        }
        if (SoArchiveUtils.isUcCycloneEnabled()) {
            builder.b("LOCAL_UNCOMPRESS_TIME_UT");
        }
    }
}
