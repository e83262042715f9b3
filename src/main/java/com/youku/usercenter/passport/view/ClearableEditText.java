/*
 * A text field that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text. Releasing a touch over that icon empties the field. Text changes and focus changes
 * both go through setClearIconVisible, which posts the icon and right-padding swap to the view's
 * queue. An optional listener is told, on every touch release, whether the release landed on the
 * clear area.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.dalroria.android.R;

public class ClearableEditText extends EditText {

    /**
     * Comes from the theme's clear icon and stays null when no theme is configured, unless
     * setClearDrawbale supplies one. While it is null, no icon is shown and taps never clear the
     * field.
     */
    private Drawable mClearDrawable;

    // Allowance of the padding of drawable
    private int mClearPaddingLeft;
    private int mClearPaddingRight;

    /**
     * Right padding used while the icon is hidden; mClearPaddingRight replaces it while the icon
     * is shown.
     */
    private int mNormalPaddingRight;

    /**
     * Index of the right drawable in the left, top, right, bottom array returned by
     * getCompoundDrawables.
     */
    private static final int DRAWABLE_RIGHT = 2;

    private onClickListener mOnClickListener;

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context ,attrs);
        init(context);
    }

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        PassportTheme theme = ThemeUtil.getTheme();
        if (theme != null) {
            mClearDrawable = getResources().getDrawable(theme.getIconClear());
        }

        mClearPaddingLeft = getResources().getDimensionPixelSize(R.dimen.passport_edittext_close_padding_left);
        mClearPaddingRight = getResources().getDimensionPixelSize(R.dimen.passport_edittext_close_padding_right);

        mNormalPaddingRight = getResources().getDimensionPixelSize(R.dimen.passport_edittext_normal_padding_right);

        // The left clear padding becomes the gap between the text and the icon.
        setCompoundDrawablePadding(mClearPaddingLeft);
    }

    public void setClearDrawbale(Drawable drawable){
        mClearDrawable = drawable;
    }

    public void setListener(onClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If the field had focus, dropping it runs onFocusChanged with false, which hides the
        // icon.
        clearFocus();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        //监听文本框，当用户输入了那么显示出。如果用户没输入则不显示
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // 无焦点或者无输入内容不显示图标，不执行删除图标显示的逻辑
        setClearIconVisible(focused && length() > 0);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // For example, with a width of 600, a 40-pixel icon and paddings of 20 and 10, the
            // threshold is 530. A release at x=540 clears the text and reports true; a release at
            // x=500 reports false.
            Drawable cur = getCompoundDrawables()[DRAWABLE_RIGHT];
            // A release counts as a clear when view-local X lies within icon width plus both clear
            // paddings of getWidth().
            if (cur != null && event.getX() >= getWidth() - cur.getBounds().width()
                    - mClearPaddingRight - mClearPaddingLeft){
                //判断点击位置是否处于右侧。
                setText("");
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(this ,true);
                }
            } else {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(this, false);
                }
            }
        }
        // The event still reaches EditText, so cursor placement and focus handling happen even
        // after a clear.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(final boolean visible) {
        // The change is posted rather than applied at once. The runnable reads mClearDrawable when
        // it runs, so a drawable set in the meantime is the one used.
        post(new Runnable() {

            @Override
            public void run() {
                setCompoundDrawablesWithIntrinsicBounds(null, null, visible ? mClearDrawable : null, null);
                if (visible) {
                    setPadding(getPaddingLeft(),getPaddingTop(),mClearPaddingRight,getPaddingBottom());
                } else {
                    setPadding(getPaddingLeft(),getPaddingTop(),mNormalPaddingRight,getPaddingBottom());
                }
            }
        });
    }

    public interface onClickListener {
        void onClick(View v, boolean hasClick);
    }
}
