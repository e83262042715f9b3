/*
 * Button row that shows a highlight through each button's selected state instead of a bold
 * typeface; otherwise it is built like DlgBtnsView.
 */
package com.yunos.tvhelper.ui.app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YKDlgBtnsView extends DlgBtnsView {

    public YKDlgBtnsView(Context context) {
        super(context);
        constructor();
    }

    public YKDlgBtnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public YKDlgBtnsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private void constructor() {
        // Repeats the base reset after construction, leaving the view unlocked and empty with the
        // horizontal style.
        reset();
    }

    @Override
    protected void processHighlightedButton(TextView tv, boolean highlighted) {
        tv.setSelected(highlighted);
    }

}
