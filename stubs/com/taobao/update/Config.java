// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update;

import android.app.Application;

/** Settings of the update service: group, channel and the app's UI classes for its prompts. */
public class Config {
    public final Application application;
    public String group;
    public String ttid;
    public boolean isOutApk;
    public String appName;
    public int logoResourceId;
    public Class<?> uiToastClass;
    public Class<?> uiSysNotifyClass;
    public Class<?> uiConfirmClass;
    public Class<?> uiNotifyClass;

    public Config(Application application) {
        this.application = application;
    }
}
