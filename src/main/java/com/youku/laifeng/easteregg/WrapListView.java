/*
 * A ListView whose measured width is the widest child row measured so far, or the width set by
 * setListWidth if that is larger; the height comes from ListView's own measurement.
 */
package com.youku.laifeng.easteregg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class WrapListView extends ListView {
	
	private int mWidth = 0;

	public WrapListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public WrapListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = getMeasuredHeight();
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// width is the widest child seen so far, or the width set by setListWidth
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int viewWidth = view.getMeasuredWidth();
			// mWidth only grows here. For example, rows of 120 and 180 px give 180, but after
			// setListWidth(600) they give 600.
			mWidth = Math.max(mWidth, viewWidth);
		}
		setMeasuredDimension(mWidth, height);
	}
	
	protected void setListWidth(int width) {
		mWidth = width;
		System.out.println("setWidth");
	}
}
