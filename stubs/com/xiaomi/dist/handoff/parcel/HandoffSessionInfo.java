// Stand-in for the Xiaomi handoff device service SDK (device service not rebuilt) (outside code, not served by any registry).
package com.xiaomi.dist.handoff.parcel;

/** A handoff session's app, task and page. */
public class HandoffSessionInfo {
    public final int appId;
    public final int taskId;
    public final String className;
    public final String packageName;

    public HandoffSessionInfo(int appId, int taskId, String className, String packageName) {
        this.appId = appId;
        this.taskId = taskId;
        this.className = className;
        this.packageName = packageName;
    }
}
