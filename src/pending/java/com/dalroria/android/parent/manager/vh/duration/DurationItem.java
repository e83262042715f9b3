/*
 * Holds one time block: a start, an end and an on/off flag. A negative start or end turns the
 * block off and is replaced by the time BaseAdvInfo.parseTime gives for DEFAULT_BLOCK_START or
 * DEFAULT_BLOCK_END. getStringArea formats both ends and joins them with a dash.
 */
package com.dalroria.android.parent.manager.vh.duration;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class DurationItem extends BaseDTO {
    static final String DEFAULT_BLOCK_START = "23:00";
    static final String DEFAULT_BLOCK_END = "06:00";

    //开始时间
    public long mBlockStart;
    //结束时间
    public long mBlockEnd;
    //是否开启
    public boolean enable;

    public DurationItem(long mBlockStart, long mBlockEnd) {
        // Enabled only when both values are non-negative. For example, (-1, x) with x ≥ 0 gives a
        // disabled block with the default start and the given end.
        this.enable = (mBlockStart >= 0 && mBlockEnd >= 0);
        if(mBlockStart < 0) {
            this.mBlockStart = com.dalroria.android.management.util.BaseAdvInfo.parseTime(DEFAULT_BLOCK_START);
        } else {
            this.mBlockStart = mBlockStart;
        }

        if(mBlockEnd < 0) {
            this.mBlockEnd = com.dalroria.android.management.util.BaseAdvInfo.parseTime(DEFAULT_BLOCK_END);
        } else {
            this.mBlockEnd = mBlockEnd;
        }
    }

    /**
     * Flips enable in place and returns this same object.
     */
    public DurationItem oppiste() {
        enable = !enable;
        return this;
    }


    public String getStringArea() {
        return com.dalroria.android.management.util.BaseAdvInfo.formatTime(mBlockStart) + "-" + com.dalroria.android.management.util.BaseAdvInfo.formatTime(mBlockEnd);
    }
}
