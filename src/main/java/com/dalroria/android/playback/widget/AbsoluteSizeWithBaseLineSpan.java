/*
 * Text span that sets an absolute font size through AbsoluteSizeSpan and also fixes the paint's
 * baseline shift, so the spanned text is raised or lowered by a constant number of pixels. The
 * shift is applied in both the draw pass and the measure pass, so layout measures the text where
 * it is drawn.
 */
package com.dalroria.android.playback.widget;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AbsoluteSizeWithBaseLineSpan extends AbsoluteSizeSpan {

    private static transient /* synthetic */ IpChange $ipChange;
    private int baseLineShift;

    public void updateDrawState(TextPaint ds) {
        if (AndroidInstantRuntime.support($ipChange, "22990")) {
            $ipChange.ipc$dispatch("22990", new Object[]{this, ds});
            return;
        }
        super.updateDrawState(ds);
        ds.baselineShift = this.baseLineShift;
    }

    public void updateMeasureState(TextPaint ds) {
        if (AndroidInstantRuntime.support($ipChange, "22993")) {
            $ipChange.ipc$dispatch("22993", new Object[]{this, ds});
            return;
        }
        super.updateMeasureState(ds);
        ds.baselineShift = this.baseLineShift;
    }

    /**
     * Leaves both the size and the shift at 0.
     */
    protected AbsoluteSizeWithBaseLineSpan() {
        super(0);
    }

    /**
     * size is in pixels; baseLineShift is the paint's baseline shift in pixels.
     */
    public AbsoluteSizeWithBaseLineSpan(int size, int baseLineShift) {
        super(size);
        this.baseLineShift = baseLineShift;
    }
}
