/*
 * Sends the player status from a transport-state query back to the enclosing DlnaTracking. A
 * status whose mIsStatSucc flag is set calls onStatSucceeded, and anything else moves on with
 * nextStep.
 */
package com.yunos.tvhelper.youku.dlna.biz.tracking;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogUtil;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCallbackListener;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_transportState;

class PlayerStatCallback extends DlnaCb_transportState {
    final DlnaTracking this$0;

    PlayerStatCallback(DlnaTracking this$0, DlnaCallbackListener cb) {
        super(cb);
        this.this$0 = this$0;
    }

    @Override
    public void new_success(String info) {
        reportPlayerStat(info);
    }

    @Override
    public void new_failure(int errCode) {
        // A failure passes null, so the branch taken depends on what safeValueOf returns for null.
        reportPlayerStat(null);
    }

    private void reportPlayerStat(String playerStat) {
        LogUtil.i(this.this$0.tag(), "player stat: " + playerStat);
        if (DlnaPublic.DlnaPlayerStat.safeValueOf(playerStat).mIsStatSucc) {
            this.this$0.onStatSucceeded();
            return;
        }
        this.this$0.nextStep();
    }
}
