/*
 * Stores a reported duration in the enclosing DlnaTracking's playInfo and moves on to its next
 * step. A failure moves on without storing anything.
 */
package com.yunos.tvhelper.youku.dlna.biz.tracking;

import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCallbackListener;
import com.yunos.tvhelper.youku.dlna.biz.cb.DlnaCb_duration;

class DurationCallback extends DlnaCb_duration {
    final DlnaTracking this$0;

    DurationCallback(DlnaTracking this$0, DlnaCallbackListener cb) {
        super(cb);
        this.this$0 = this$0;
    }

    @Override
    public void onDuration(long duration) {
        // The cast keeps only the low 32 bits of the long.
        this.this$0.playInfo.duration = (int) duration;
        this.this$0.nextStep();
    }

    @Override
    public void new_failure(int errCode) {
        this.this$0.nextStep();
    }
}
