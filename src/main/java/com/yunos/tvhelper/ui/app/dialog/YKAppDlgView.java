/*
 * Variant of AppDlgView that fills the message area with a separate text layout on the first
 * setMsg, and keeps the base title and sizing behaviour.
 */
package com.yunos.tvhelper.ui.app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalroria.android.R;

public class YKAppDlgView extends AppDlgView {

    private boolean mHasYKMsgTextView;

    public YKAppDlgView(Context context) {
        super(context);
        constructor();
    }

    public YKAppDlgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public YKAppDlgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    @Override
    public YKAppDlgView setMsg(CharSequence msg) {
        // A flag of its own tracks this layout. setMsg(int) from the base class also dispatches
        // here.
        if (!mHasYKMsgTextView) {
            setMsgLayout(R.layout.yk_dlg_msg_text);
            mHasYKMsgTextView = true;
        }
        msgView(TextView.class).setText(msg);
        return this;
    }

    private void constructor() {
    }

}
