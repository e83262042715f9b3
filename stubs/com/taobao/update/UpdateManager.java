// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update;

import com.taobao.update.framework.BeanFactory;
import com.taobao.update.framework.UpdateRuntime;

/**
 * Starts the update service with the app's settings. The update server is not part of this build,
 * so no update is ever found and none of the prompts is shown.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();
    private Config config;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void init(Config config, boolean checkNow) {
        this.config = config;
        UpdateRuntime.init(config.application, null, config.ttid, config.group);
        if (config.uiToastClass != null) {
            BeanFactory.registerClass(config.uiToastClass);
        }
        if (config.uiConfirmClass != null) {
            BeanFactory.registerClass(config.uiConfirmClass);
        }
        if (config.uiNotifyClass != null) {
            BeanFactory.registerClass("notify", config.uiNotifyClass);
        }
        if (config.uiSysNotifyClass != null) {
            BeanFactory.registerClass("sysnotify", config.uiSysNotifyClass);
        }
    }

    public Config getConfig() {
        return config;
    }
}
