package com.youku.playerservice.axp.modules.base;

import android.content.Context;

import com.youku.playerservice.axp.utils.AxpLog;

/**
 * A module of the player that lives as long as its player and knows the app's context.
 */
public class BasePlayerModule {
    protected final Context context;

    public BasePlayerModule(Context context) {
        this.context = context;
    }

    /**
     * Asks for the stream of the video to be dumped for analysis. The play's "dumpVideo" flag,
     * set beside this call, makes the player core write the dump; this logs which video it is.
     */
    public void dumpVideo(String vid) {
        AxpLog.loge("PlayerModule", "dump video " + vid);
    }
}
