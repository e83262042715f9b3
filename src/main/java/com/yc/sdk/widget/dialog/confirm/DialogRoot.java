/*
 * A RelativeLayout that caps its measured width at the screen width and otherwise measures as
 * usual.
 */
package com.yc.sdk.widget.dialog.confirm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DialogRoot extends RelativeLayout {
    private static transient IpChange $ipChange;

    public DialogRoot(Context context) {
        super(context);
    }

    public DialogRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogRoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs API 21, where the four-argument RelativeLayout constructor exists.
     */
    @RequiresApi(api = 21)
    public DialogRoot(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17722")) {
            ipChange.ipc$dispatch("17722", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Read from the context's display metrics at each measure pass, so the cap is the screen
        // width in pixels at that moment.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Never measure wider than the screen.
        if (widthSize > screenWidth) {
            // The mode is kept and only the size shrinks: with a 1080px screen, EXACTLY 1200
            // becomes EXACTLY 1080 and AT_MOST 1500 becomes AT_MOST 1080, while AT_MOST 900 passes
            // through unchanged; the height spec is never altered.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, widthMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
