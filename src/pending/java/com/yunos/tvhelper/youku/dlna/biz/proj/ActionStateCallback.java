/*
 * Passes the outcome of a single action to the enclosing DlnaProjPreBiz as a state string: "succ",
 * "failed " followed by the error code, or "timeout".
 */
package com.yunos.tvhelper.youku.dlna.biz.proj;

import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCallbackListener;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_action;

class ActionStateCallback extends DlnaCb_action {
    final DlnaProjPreBiz this$0;

    ActionStateCallback(DlnaProjPreBiz dlnaProjPreBiz, DlnaCallbackListener cb) {
        super(cb);
        this.this$0 = dlnaProjPreBiz;
    }

    @Override
    public void onSuccess() {
        this.this$0.notifyState("succ");
    }

    @Override
    public void new_failure(int errCode) {
        this.this$0.notifyState("failed " + errCode);
    }

    @Override
    protected void onTimeout() {
        // Base timeout handling runs before the state is reported.
        super.onTimeout();
        this.this$0.notifyState("timeout");
    }
}
