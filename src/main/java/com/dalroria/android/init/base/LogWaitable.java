/*
 * Waitable for one named task whose logger sends every message to InitMonitor.logTimed, so wait
 * logs join the init monitor's timed output.
 */
package com.dalroria.android.init.base;

import com.yc.foundation.framework.thread.Waitable;
import com.dalroria.android.init.InitMonitor;

public class LogWaitable extends Waitable {

    public LogWaitable(String execTask) {
        super(execTask, "");
        logger = new LogImpl() {

            @Override
            public void log(String msg) {
                InitMonitor.logTimed(msg);
            }
        };
    }

}
