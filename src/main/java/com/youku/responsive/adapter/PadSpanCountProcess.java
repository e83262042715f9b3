/*
 * Turns a grid span count into a smaller one for wide screens. It first applies a stepped
 * reduction, then adds a column on pads or fold screens when the original span is 3, and finally
 * drops a column in car mode.
 */
package com.youku.responsive.adapter;

import com.alibaba.responsive.ISpanCountProcess;

public class PadSpanCountProcess implements ISpanCountProcess {

    // Shrinks larger span counts step by step; 12 and above becomes 6
    @Override
    public int getSpanCount(int spanCount, int originySpan) {

        if (spanCount >= 12) {
            spanCount = 6;
        } else if (spanCount >= 10) {
            spanCount = spanCount - 5;
        } else if (spanCount >= 9) {
            spanCount = spanCount - 4;
        } else if (spanCount >= 8) {
            spanCount = spanCount - 3;
        } else if (spanCount >= 6) {
            spanCount = spanCount - 2;
        } else if (spanCount >= 4) {
            spanCount = spanCount - 1;
        }

        // Worked example: spanCount 10 with originySpan 3 drops to 5, a pad raises it to 6, and
        // car mode takes it back to 5. Counts below 4 pass every step unchanged.
        if (com.youku.middlewareservice.provider.info.DeviceInfoProvider.isPad()) {
            if (originySpan == 3 && spanCount == 5) {
                spanCount = spanCount + 1;
            }
        } else if (com.youku.middlewareservice.provider.info.DeviceInfoProvider.isFoldScreen()) {
            if (originySpan == 3) {
                if (spanCount == 4 || spanCount == 5) {
                    spanCount = spanCount + 1;
                }
            }
        }

        if (com.alibaba.responsive.util.DeviceUtil.isCarMode()) {
            if (spanCount >= 6) {
                spanCount = spanCount - 1;
            }
        }

        return spanCount;
    }
}
