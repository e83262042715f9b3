/*
 * Puts a Drawable divider after each item of a RecyclerView. getItemOffsets reserves the gap:
 * mDividerHeight below each item when mOrientation is 1, or mDividerWidth to its right otherwise.
 * onDraw then uses drawVertical or drawHorizontal to paint mDivider into that gap across the
 * parent's padded width or height.
 */
package com.youku.player2.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{

	private static final int[] ATTRS =  new int[]{android.R.attr.listDivider};

	private Drawable mDivider;

	private int mOrientation;
	
	private int mDividerWidth;
	
	private int mDividerHeight;

	@Override
	public void onDraw(Canvas c, RecyclerView parent) {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"7775")){
			ipChange.ipc$dispatch("7775",new Object[]{this,c,parent});
			return;
		}
		// 1 = vertical
		if (mOrientation == 1) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}
	
	public void drawVertical(Canvas c, RecyclerView parent) {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"7764")){
			ipChange.ipc$dispatch("7764",new Object[]{this,c,parent});
			return;
		}
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		// Only children currently attached to the RecyclerView are visited, so dividers are drawn
		// just for laid-out items.
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The divider starts just past the child's bottom margin, e.g. bottom 200,
			// bottomMargin 8 and mDividerHeight 2 give bounds from top 208 to bottom 210.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + mDividerHeight;
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"7756")){
			ipChange.ipc$dispatch("7756",new Object[]{this,c,parent});
			return;
		}
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Works like drawVertical on the x axis, e.g. right 300, rightMargin 4 and
			// mDividerWidth 2 give left 304 and right 306.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + mDividerWidth;
			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"7769")){
			ipChange.ipc$dispatch("7769",new Object[]{this,outRect,itemPosition,parent});
			return;
		}
		// Only the trailing edge is offset, so even the last item gets the gap, matching where the
		// draw methods paint.
		if (mOrientation == 1) {
			outRect.set(0, 0, 0, mDividerHeight);
		} else {
			outRect.set(0, 0, mDividerWidth, 0);
		}
	}
	static transient private IpChange $ipChange;
}
