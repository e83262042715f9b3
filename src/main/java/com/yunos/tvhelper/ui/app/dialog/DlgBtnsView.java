/*
 * Button row for dialogs, built in two phases. While unlocked, callers pick an orientation style,
 * register at most one button per DlgBtnId with its text and tag, mark highlights and set a
 * listener. doInflate then locks the view and inflates item and divider layouts in the order the
 * style fixes. Clicks go back through each view's tag to the stored BtnInfo and reach the listener
 * with that tag. reset unlocks and clears everything so the row can be built again.
 */
package com.yunos.tvhelper.ui.app.dialog;

import static com.yunos.tvhelper.ui.app.dialog.DlgDef.DlgBtnId.NEGATIVE;
import static com.yunos.tvhelper.ui.app.dialog.DlgDef.DlgBtnId.POSITIVE;
import static com.yunos.tvhelper.ui.app.dialog.DlgDef.DlgBtnId.THIRD;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.dialog.DlgDef.DlgBtnId;
import com.yunos.tvhelper.ui.app.dialog.DlgDef.IDlgBtnsClickListener;

import java.util.HashMap;

public class DlgBtnsView extends LinearLayout {

    private boolean mOnFinishInflateCalled;
    /**
     * Holds one entry per button id. Setting the same id again replaces the whole entry, including
     * its highlight flag.
     */
    private HashMap<DlgBtnId, BtnInfo> mBtns = new HashMap<>();
    /**
     * True from reset until doInflate, and every setter checks it.
     */
    private boolean mAllowModify;
    private DlgBtnsOrient mOrient;
    private IDlgBtnsClickListener mClickListener;

    private String tag() {
        return Logger2.tag(this);
    }

    public DlgBtnsView(Context context) {
        super(context);
        constructor();
    }

    public DlgBtnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public DlgBtnsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private void constructor() {
        reset();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;
        }
    }

    /**
     * Restores the default state: unlocked, no children or buttons, plain horizontal style and no
     * listener. It is needed before a second doInflate, which demands zero children.
     */
    public DlgBtnsView reset() {
        mAllowModify = true;
        removeAllViews();
        mBtns.clear();
        setBtnsOrient(true);
        mClickListener = null;
        return this;
    }

    public DlgBtnsView setBtnsOrient(boolean horizontal) {
        Preconditions.checkTrue("cannot modify now", mAllowModify);

        if (horizontal) {
            mOrient = DlgBtnsOrient.HORIZONTAL;
            setOrientation(HORIZONTAL);
        } else {
            mOrient = DlgBtnsOrient.VERTICAL;
            setOrientation(VERTICAL);
        }

        return this;
    }

    public DlgBtnsView setYKBtnsOrient(boolean horizontal) {
        Preconditions.checkTrue("cannot modify now", mAllowModify);

        if (horizontal) {
            mOrient = DlgBtnsOrient.YK_HORIZONTAL;
            setOrientation(HORIZONTAL);
        } else {
            mOrient = DlgBtnsOrient.YK_VERTICAL;
            setOrientation(VERTICAL);
        }

        return this;
    }

    public DlgBtnsView setBtn(DlgBtnId btnId, int textResId, Object tag) {
        return setBtn(btnId, getContext().getString(textResId), tag);
    }

    public DlgBtnsView setBtn(DlgBtnId btnId, String text, Object tag) {
        Preconditions.check(null != btnId);
        Preconditions.checkTrue("cannot modify now", mAllowModify);

        BtnInfo info = new BtnInfo();
        info.btnId = btnId;
        info.mText = text;
        info.tag = tag;

        mBtns.put(btnId, info);

        return this;
    }

    public DlgBtnsView setHighlightedBtn(DlgBtnId highlightedBtn) {
        Preconditions.check(null != highlightedBtn);
        Preconditions.checkTrue("cannot modify now", mAllowModify);
        // The button must already be registered through setBtn. Calling setBtn for it afterwards
        // drops the highlight.
        Preconditions.check(mBtns.containsKey(highlightedBtn));
        mBtns.get(highlightedBtn).highlighted = true;
        return this;
    }

    public DlgBtnsView setClickListener(IDlgBtnsClickListener listener) {
        Preconditions.check(null != listener);
        Preconditions.checkTrue("cannot modify now", mAllowModify);

        mClickListener = listener;
        return this;
    }

    public DlgBtnsView doInflate() {
        Preconditions.checkTrue("have you reset before?", 0 == getChildCount());
        Preconditions.checkTrue("duplicated called", mAllowModify);
        // The view locks before the empty check, so a second call fails even when no buttons were
        // set. An empty map leaves the view empty but locked.
        mAllowModify = false;

        if (mBtns.isEmpty()) {
            return this;
        }

        // The style's order decides placement. HORIZONTAL with POSITIVE and NEGATIVE set yields
        // NEGATIVE, divider, POSITIVE, while VERTICAL yields POSITIVE, divider, NEGATIVE.
        for (DlgBtnId btnId : mOrient.mBtnIds) {
            BtnInfo info = mBtns.get(btnId);

            if (info == null) {
                continue;
            }

            // Dividers go only between buttons, never before the first one.
            if (getChildCount() > 0) {
                inflate(getContext(), mOrient.mBtnDividerResId, this);
            }

            inflate(getContext(), mOrient.mBtnItemResId, this);

            // The item layout's root must be a TextView, since the newest child is cast to it. The
            // button id stored as its tag drives the click lookup.
            final TextView tv = (TextView) getChildAt(getChildCount() - 1);
            tv.setTag(btnId);
            tv.setText(info.mText);
            processHighlightedButton(tv, info.highlighted);
            tv.setOnClickListener(mBtnClickListener);
        }

        return this;
    }

    /**
     * Hook for subclasses. The default shows a highlighted button in bold.
     */
    protected void processHighlightedButton(TextView tv, boolean highlighted) {
        tv.setTypeface(highlighted ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    protected class BtnInfo {
        public DlgBtnId btnId;
        public String mText;
        public Object tag;
        public boolean highlighted;
    }

    /**
     * Each style pairs item and divider layouts with a display order of button ids. Horizontal
     * styles put THIRD first and POSITIVE last; vertical styles reverse that.
     */
    private enum DlgBtnsOrient {
        HORIZONTAL(R.layout.dlg_btns_h_item, R.layout.dlg_btns_h_divider, THIRD, NEGATIVE, POSITIVE),
        VERTICAL(R.layout.dlg_btns_v_item, R.layout.dlg_btns_v_divider, POSITIVE, NEGATIVE, THIRD),
        YK_HORIZONTAL(R.layout.yk_dlg_btns_h_item, R.layout.yk_dlg_btns_h_divider, THIRD, NEGATIVE, POSITIVE),
        YK_VERTICAL(R.layout.yk_dlg_btns_v_item, R.layout.yk_dlg_btns_v_divider, POSITIVE, NEGATIVE, THIRD);

        public final int mBtnItemResId;
        public final int mBtnDividerResId;
        public final DlgBtnId[] mBtnIds;

        private DlgBtnsOrient(int btnItemResId, int btnDividerResId, DlgBtnId... btnIds) {
            mBtnItemResId = btnItemResId;
            mBtnDividerResId = btnDividerResId;
            mBtnIds = btnIds;
        }
    }

    private View.OnClickListener mBtnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored when the button has no registered entry or no listener is set.
            BtnInfo info = mBtns.get(v.getTag());

            if (info != null && mClickListener != null) {
                mClickListener.onDlgBtnClicked(DlgBtnsView.this, info.btnId, info.tag);
            }
        }
    };

}
