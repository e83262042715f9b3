/*
 * Scrollable text view that holds a parent tip, draws a divider drawable between its lines, and
 * reports taps on a strip at its left edge to an IconClickListener. Whether the content counts as
 * showing is read purely from translationX, which the plugin moves; this view never changes it.
 * Padding, background, scrollbars and divider size come from resources in init, which every
 * constructor calls.
 */
package com.youku.pbplayer.base.plugins.parenttips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.yc.childpbplayer.R;

public class TipsView extends AppCompatTextView {

    /**
     * May be null; taps on the hot strip are still consumed then.
     */
    private IconClickListener mListener;

    private Drawable mDivider;
    private int mDividerHeight;

    public TipsView(Context context) {
        super(context);
        init();
    }

    public TipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setPadding(getResources().getDimensionPixelSize(R.dimen.pb_tips_padding_left),
                getResources().getDimensionPixelSize(R.dimen.pb_tips_padding_top),
                getResources().getDimensionPixelSize(R.dimen.pb_tips_padding_right),
                getResources().getDimensionPixelSize(R.dimen.pb_tips_padding_bottom));
        setBackgroundResource(R.drawable.child_pic_book_note_slider);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        setVerticalScrollBarEnabled(true);
        setMovementMethod(ScrollingMovementMethod.getInstance());

        mDivider = getResources().getDrawable(R.drawable.child_pic_book_note_slider_divider);
        mDividerHeight = getResources().getDimensionPixelSize(R.dimen.pb_tips_divider_height);
    }

    public void setListener(IconClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only one trailing newline is removed: "a\n\n" becomes "a\n", and empty or null text
        // passes through unchanged.
        if (!TextUtils.isEmpty(text) && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw a divider between lines, only where it lies fully in the visible area
        int lineCount = getLineCount();
        // Together these bound the visible text band in content coordinates, which shift with the
        // vertical scroll.
        int scrollTop = getScrollY() + getPaddingTop();
        int scrollBottom = getMeasuredHeight() + getScrollY() - getPaddingBottom();
        Rect rect = new Rect();

        // Stops one short of the last line, so no divider follows the final line; text with zero
        // or one line draws none.
        for (int i = 0; i < lineCount - 1; i++) {
            getLineBounds(i, rect);
            // The divider is centred half the extra line spacing below the line's bottom. With
            // bottom 100, spacing extra 8 and height 2, it spans 95 to 97. The height is halved
            // with integer division, so a height of 3 gives 1.
            float top = rect.bottom - getLineSpacingExtra() / 2 - mDividerHeight / 2;
            float bottom = rect.bottom - getLineSpacingExtra() / 2 + mDividerHeight / 2;
            // A divider is skipped unless both of its edges fall inside the visible band, so
            // partly scrolled-off dividers are not drawn.
            if (!contains(scrollTop, scrollBottom, bottom) || !contains(scrollTop, scrollBottom, top)) {
                continue;
            }
            mDivider.setBounds(rect.left, (int) top, rect.right, (int) bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap within the hot width at the left edge counts as an icon click
            int[] location = new int[2];
            getLocationOnScreen(location);
            int width = getResources().getDimensionPixelSize(R.dimen.pb_tips_hot_width);
            float rawX = event.getRawX();
            // Compares screen coordinates, both ends inclusive. For example, a view at screen x 40
            // with a hot width of 60 accepts rawX from 40 to 100.
            if (contains(location[0], location[0] + width, rawX)) {
                if (mListener != null) {
                    mListener.onIconClicked();
                }
                // The tap is consumed even without a listener, so the base class never sees this
                // ACTION_UP.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isContentShowing() {
        // Exact comparison, so the view reports false at any point mid-animation until translation
        // reaches 0.
        return getTranslationX() == 0;
    }

    private static boolean contains(float range1, float range2, float n) {
        // A reversed range contains nothing, which also covers a negative hot width or a
        // padding-swallowed visible band.
        if (range1 > range2) {
            return false;
        }
        return n >= range1 && n <= range2;
    }

    public interface IconClickListener {
        void onIconClicked();
    }

}
