/*
 * Message text view that chooses its alignment from its own wrapped line count.
 */
package com.yunos.tvhelper.ui.app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;

public class DlgMsgTextView extends AppCompatTextView {

    private boolean mOnFinishInflateCalled;

    private String tag() {
        return Logger2.tag(this);
    }

    public DlgMsgTextView(Context context) {
        super(context);
        constructor();
    }

    public DlgMsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public DlgMsgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Gravity can only be chosen after measuring, because the line count depends on the width.
        // A message that wraps to three lines is start-aligned, while one with zero or one line is
        // centred.
        setGravity(getLineCount() > 1 ? Gravity.START : Gravity.CENTER);
    }

    private void constructor() {
    }

}
