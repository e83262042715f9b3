/*
 * Gives RemoteLogger one shared adapter that forwards each message to TLog at error level,
 * whatever the message's severity. The private constructor leaves getInstance as the only way to
 * obtain it.
 */
package com.youku.playerservice.axp.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.media.arch.instruments.utils.RemoteLogger;

public class RemoteAdapter implements RemoteLogger.IRemoteAdapter {
    private static transient IpChange $ipChange;
    /**
     * Created once when the class loads, so getInstance needs no locking.
     */
    private static RemoteLogger.IRemoteAdapter INSTANCE = new RemoteAdapter();

    private RemoteAdapter() {
    }

    public static RemoteLogger.IRemoteAdapter getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "15070")) {
            return (RemoteLogger.IRemoteAdapter) $ipChange.ipc$dispatch("15070", new Object[0]);
        }
        return INSTANCE;
    }

    @Override
    public void log(String tag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "15074")) {
            $ipChange.ipc$dispatch("15074", new Object[]{this, tag, msg});
            return;
        }
        AdapterForTLog.loge(tag, msg);
    }
}
