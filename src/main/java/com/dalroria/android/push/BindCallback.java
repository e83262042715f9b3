/*
 * Logs the outcome of a bind or unbind request: the flag given to the constructor picks which
 * success message is logged, and a failure logs both error strings together with the flag.
 */
package com.dalroria.android.push;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.agoo.h_2;
import com.yc.foundation.util.Logger2;

public class BindCallback extends h_2 {
    // Instant-patch hook: when set, calls are redirected to the patch.
    private static transient IpChange $ipChange;
    /**
     * True for a bind and false for an unbind; it only chooses the log text, and PushBootstrap
     * always passes true.
     */
    private boolean bind;

    public BindCallback(boolean bind) {
        this.bind = bind;
    }

    @Override
    public void onSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "6310")) {
            $ipChange.ipc$dispatch("6310", new Object[]{this});
        } else if (this.bind) {
            Logger2.debug("agoo绑定成功");
        } else {
            Logger2.debug("agoo解绑成功");
        }
    }

    @Override
    public void onFailure(String s, String s1) {
        if (AndroidInstantRuntime.support($ipChange, "6308")) {
            $ipChange.ipc$dispatch("6308", new Object[]{this, s, s1});
            return;
        }
        Logger2.debug(s + s1 + " onFailure " + this.bind);
    }
}
