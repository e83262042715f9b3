/*
 * Base floating layer for the audio tool windows, which styles the shared title as black, size 18,
 * normal-weight text. Subclasses call super.initContent first and then set their own title and
 * content, and the controller also shows it bare for unknown types.
 */
package com.dalroria.android.audio.toolwindow;

import android.graphics.Color;
import android.graphics.Typeface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ColorUtil;
import com.yc.sdk.widget.FloatingLayer;

public class BaseToolWindow  extends FloatingLayer {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    protected void initContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17604")) {
            change.ipc$dispatch("17604", new Object[]{this});
            return;
        }
        mFloatingTitle.setTextColor(ColorUtil.parseColorOrDefault("#000000",Color.BLACK));
        mFloatingTitle.setTextSize(18);
        mFloatingTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
