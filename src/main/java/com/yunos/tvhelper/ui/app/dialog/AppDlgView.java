/*
 * Dialog body view holding a title, a message container that should hold exactly one child, and a
 * DlgBtnsView, all found by id once inflation finishes. Setters return this so calls chain. setMsg
 * fills the container with a text layout on first use, while setMsgLayout swaps in any layout. In
 * landscape the measured width is forced to the display height.
 */
package com.yunos.tvhelper.ui.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.dalroria.android.R;

public class AppDlgView extends LinearLayout {

    private boolean mOnFinishInflateCalled;
    private boolean mHasMsgTextView;
    private TextView mTitleView;
    private ViewGroup mMsgContainer;
    private DlgBtnsView mBtnsView;
    private Point mScreenSizePt = new Point();

    private String tag() {
        return Logger2.tag(this);
    }

    public AppDlgView(Context context) {
        super(context);
        constructor();
    }

    public AppDlgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public AppDlgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child lookups run once, and the setters below dereference these fields, so they must not
        // be called before inflation finishes.
        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;

            mTitleView = (TextView) findViewById(R.id.dlg_title);
            mMsgContainer = (ViewGroup) findViewById(R.id.dlg_content);
            mBtnsView = (DlgBtnsView) findViewById(R.id.dlg_btns);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(mScreenSizePt);
            // Width becomes exactly the display's y size, so a display reported as 1920x1080 in
            // landscape gives a 1080 px wide dialog. The context must be an Activity, or the cast
            // above fails.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mScreenSizePt.y, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AppDlgView setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public AppDlgView setTitle(int titleResId) {
        return setTitle(getContext().getString(titleResId));
    }

    public AppDlgView setMsgLayout(int msgContentResId) {
        mMsgContainer.removeAllViews();
        inflate(mMsgContainer.getContext(), msgContentResId, mMsgContainer);
        // A custom layout clears the flag, so a later setMsg replaces it with the text layout
        // again.
        mHasMsgTextView = false;
        return this;
    }

    public AppDlgView setMsg(CharSequence msg) {
        if (!mHasMsgTextView) {
            setMsgLayout(R.layout.dlg_msg_text);
            mHasMsgTextView = true;
        }
        msgView(TextView.class).setText(msg);
        return this;
    }

    public AppDlgView setMsg(int msgResId) {
        return setMsg(getContext().getString(msgResId));
    }

    public <T extends View> T msgView(Class<T> clazz) {
        // Fails unless the container holds exactly one child, that is, after setMsgLayout or
        // setMsg has run.
        Preconditions.checkTrue("have you set content view?", 1 == mMsgContainer.getChildCount());
        return clazz.cast(mMsgContainer.getChildAt(0));
    }

    public View msgView() {
        return msgView(View.class);
    }

    public DlgBtnsView btns() {
        return mBtnsView;
    }

    private void constructor() {
    }

}
