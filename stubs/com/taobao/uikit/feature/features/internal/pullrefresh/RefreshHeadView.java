// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.feature.features.internal.pullrefresh;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The pull-to-refresh header: arrow text, ring and state text in a row. */
public class RefreshHeadView extends LinearLayout {
    private final TextView arrow;
    private final CustomProgressBar progressBar;
    private final TextView refreshStateText;

    public RefreshHeadView(Context context, int arrowTextRes, View extraView, boolean vertical) {
        super(context);
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        arrow = new TextView(context);
        if (arrowTextRes != 0) {
            arrow.setText(arrowTextRes);
        }
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new CustomProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(size, size));
        refreshStateText = new TextView(context);
        addView(refreshStateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (extraView != null) {
            addView(extraView);
        }
    }

    public TextView getArrow() {
        return arrow;
    }

    public CustomProgressBar getProgressbar() {
        return progressBar;
    }

    public TextView getRefreshStateText() {
        return refreshStateText;
    }
}
