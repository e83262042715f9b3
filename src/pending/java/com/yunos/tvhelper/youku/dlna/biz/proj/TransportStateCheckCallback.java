/*
 * Turns a transport-state query into a boolean result for the enclosing DlnaProjPreBiz. Any
 * reported state counts as success, and an error code or a timeout reports false.
 */
package com.yunos.tvhelper.youku.dlna.biz.proj;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogUtil;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCallbackListener;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_transportState;

class TransportStateCheckCallback extends DlnaCb_transportState {
    final DlnaProjPreBiz this$0;

    TransportStateCheckCallback(DlnaProjPreBiz dlnaProjPreBiz, DlnaCallbackListener cb) {
        super(cb);
        this.this$0 = dlnaProjPreBiz;
    }

    @Override
    public void new_success(String info) {
        // The state text is only logged; its value does not change the result.
        LogUtil.i(this.this$0.tag(), "state: " + info);
        this.this$0.notifyResult(true, "succ");
    }

    @Override
    public void new_failure(int errCode) {
        this.this$0.notifyResult(false, "failed " + errCode);
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        this.this$0.notifyResult(false, "timeout");
    }
}
