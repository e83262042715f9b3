/*
 * Rearranges a LinearLayout of controls to suit the screen: horizontal in portrait, vertical in
 * landscape. It re-checks this when inflation finishes and on each configuration change. On a
 * switch it rewrites each child's gravity and padding for the new axis, changes the orientation
 * and reverses the child order. After every layout it gives each MultiToggleImageButton child the
 * size of the layout's cross axis and an animation direction, which that button uses when it
 * builds its transition bitmap.
 */
package com.youku.laifeng.easteregg;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TopRightWeightedLayout extends LinearLayout {

	public TopRightWeightedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onFinishInflate() {
    super.onFinishInflate();
    int orientation = getContext().getResources().getConfiguration().orientation;
    applyOrientation(orientation);
	}

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    applyOrientation(newConfig.orientation);
  }
  
	/**
	 * Match the layout orientation to the phone's current orientation by swapping
	 * elements as we transition from landscape to portrait and back.
	 * 
	 * @param orientation current configuration (Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT)
	 */
	private void applyOrientation(int orientation) {
		// figure out the current configuration orientation and the current layout orientation
		final boolean isHorizontal = getOrientation() == HORIZONTAL;
		// Only a mismatch between screen rotation and current layout orientation triggers a
		// change, so repeated calls with the same orientation do nothing.
		final boolean isRotationPortrait = Configuration.ORIENTATION_PORTRAIT == orientation;
		// portrait mode
		if (isRotationPortrait && !isHorizontal) {
			// Gravity is rewritten for the target orientation before it is set; the order of
			// children is then reversed and a new layout requested so the changes take effect.
			swapChildGravity(HORIZONTAL);
			setOrientation(HORIZONTAL);
			reverseChildOrder();
			requestLayout();
		}
		// landscape mode
		else if (!isRotationPortrait && isHorizontal) {
			// Same steps as in portrait, mapped the other way for a vertical layout.
			swapChildGravity(VERTICAL);
			setOrientation(VERTICAL);
			reverseChildOrder();
			requestLayout();
		}
	}

	private void reverseChildOrder() {
		/*
		 * Iterate the child views, starting from the end.
		 * Raise each to the front, thereby reversing their order.
		 */
		List<View> children = new ArrayList<View>();
		// Children are collected first because bringChildToFront moves a child to the end and
		// shifts indexes. For A,B,C the list is C,B,A; bringing C, then B, then A to the front
		// yields C,B,A.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			children.add(getChildAt(i));
		}
		for (View child : children) {
			bringChildToFront(child);
		}
	}

	private void swapChildGravity(int newOrientation) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// Assumes every child carries LinearLayout.LayoutParams.
			LayoutParams lp = (LayoutParams)view.getLayoutParams();
			int gravity = lp.gravity;
			if (newOrientation == VERTICAL) {
				// Going vertical, any gravity sharing bits with LEFT has those bits cleared and
				// BOTTOM set; going horizontal, BOTTOM bits become LEFT.
				if ((gravity & Gravity.LEFT) != 0) {
					// clear LEFT and set BOTTOM
					gravity = (gravity & ~Gravity.LEFT) | Gravity.BOTTOM;
				}
			}
			else {
				if ((gravity & Gravity.BOTTOM) != 0) {
					// clear BOTTOM and set LEFT
					gravity = (gravity & ~Gravity.BOTTOM) | Gravity.LEFT;
				}
			}
			// In the same way, RIGHT becomes TOP going vertical, and TOP becomes RIGHT going
			// horizontal.
			if (newOrientation == VERTICAL) {
				if ((gravity & Gravity.RIGHT) != 0) {
					gravity = (gravity & ~Gravity.RIGHT) | Gravity.TOP;
				}
			}
			else {
				if ((gravity & Gravity.TOP) != 0) {
					gravity = (gravity & ~Gravity.TOP) | Gravity.RIGHT;
				}
			}
			// Skipped when the gravity is fully centered; otherwise single-axis centering moves to
			// the other axis.
			if ((gravity & Gravity.CENTER) != Gravity.CENTER) {
				if (newOrientation == VERTICAL) {
					if ((gravity & Gravity.CENTER_VERTICAL) != 0) {
						gravity = (gravity & ~Gravity.CENTER_VERTICAL) | Gravity.CENTER_HORIZONTAL;
					}
				}
				else {
					if ((gravity & Gravity.CENTER_HORIZONTAL) != 0) {
						gravity = (gravity & ~Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL;
					}
				}
			}
			lp.gravity = gravity;
			int left = view.getPaddingLeft();
			int top = view.getPaddingTop();
			int right = view.getPaddingRight();
			int bottom = view.getPaddingBottom();
			// Padding is rotated; left, top, right, bottom of 1, 2, 3, 4 become 4, 3, 2, 1.
			view.setPadding(bottom, right, top, left);
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int orientation = getResources().getConfiguration().orientation;
		boolean portrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
		// The cross-axis size: in portrait the row is horizontal, so its height is passed; for
		// example, a 200 px tall row gives each toggle button a parentSize of 200.
		int parentSize = portrait ? getHeight() : getWidth();
		int animDirection = portrait ? HORIZONTAL : VERTICAL;
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof MultiToggleImageButton) {
				MultiToggleImageButton mToggle = (MultiToggleImageButton)view;
				mToggle.setParentSize(parentSize);
				mToggle.setAnimDirection(animDirection);
			}
		}
	}
}
