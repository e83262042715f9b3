package com.dalroria.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

public class MyGridLayout extends GridLayout{
	public MyGridLayout(Context context) {
		super(context);
	}

	public MyGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The shift keeps the size within the 30 bits a measure spec leaves beside its two mode bits;
	 * MAX_VALUE itself would spill into the mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with an effectively unbounded AT_MOST spec so the grid takes its full content size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(expandSpec, expandSpec);
	}
}
