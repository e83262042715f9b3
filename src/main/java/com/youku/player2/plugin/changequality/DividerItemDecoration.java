/*
 * Draws a one-pixel divider after each item of a RecyclerView laid out by LinearLayoutManager, and
 * reserves room for it. The divider drawable comes from the theme's listDivider attribute. The
 * orientation, checked in setOrientation, decides two things. In onDraw it picks whether a
 * horizontal strip goes below each child or a vertical strip goes to its right. In getItemOffsets
 * it picks whether space is added at the bottom or the right.
 */
package com.youku.player2.plugin.changequality;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * When AndroidInstantRuntime.support reports a method's key, that method passes its arguments
     * to ipc$dispatch and skips its own body. This applies to every method except the constructor.
     */
    private static transient IpChange $ipChange;

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * One drawable is shared by all items; its bounds are reset before each draw.
     */
    private Drawable mDivider;

    private int mOrientation;

    private int mDividerWidth;
    /**
     * Thickness in pixels for both orientations. It is the strip's height in vertical lists and
     * its width in horizontal ones, and it matches the offset reserved in getItemOffsets.
     */
    private int mDividerHeight;

    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray must be recycled after reading. The drawable is taken before recycling,
        // because the array cannot be used afterward.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // Runs before any drawing, so mOrientation always holds a validated value once
        // construction succeeds.
        setOrientation(orientation);
        mDividerWidth = mDivider.getIntrinsicWidth();
        mDividerHeight = 1;
    }

    public void setOrientation(int orientation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3829")) {
            change.ipc$dispatch("3829", new Object[]{this, orientation});
            return;
        }
        // Any value other than the two LinearLayoutManager constants is rejected with an
        // exception, leaving the previous orientation in place.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3815")) {
            change.ipc$dispatch("3815", new Object[]{this, c, parent});
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Visits only the children currently attached to the parent. Each strip spans the parent's
     * padded width and starts just below the child's bottom margin: a child ending at 200 with a
     * margin of 10 gets a strip from 210 to 211.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3801")) {
            change.ipc$dispatch("3801", new Object[]{this, c, parent});
            return;
        }
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Mirrors drawVertical across the axes. Each strip spans the padded height and starts just
     * right of the child's right margin, with mDividerHeight as its width.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3792")) {
            change.ipc$dispatch("3792", new Object[]{this, c, parent});
            return;
        }
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * The same thickness is reserved after every item, including the last, so drawn strips never
     * overlap the next item.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3807")) {
            change.ipc$dispatch("3807", new Object[]{this, outRect, itemPosition, parent});
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }
}
