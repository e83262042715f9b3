/*
 * Draws a stroked circle outline, 5 dp wide by default, inside bounds given through
 * updatePosition. Until that is called, all bounds are 0 and the circle has zero radius at the
 * origin. Neither setter redraws the view, so changes show on the next draw.
 */
package com.youku.xadsdk.bootad.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.youku.xadsdk.base.util2.ViewUtils;

public class SemicircleView extends View {

	private Paint paint;
	private RectF ovalRect;
	private float radius;
	private float mLeft;
	private float mTop;
	private float mRight;
	private float mBottom;

	public SemicircleView(Context context) {
		super(context);
		init();
	}

	public SemicircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SemicircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		int barWidth = ViewUtils.dp2px(getContext(), 5);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#99FFFFFF"));
		paint.setStrokeWidth(barWidth);
		paint.setStyle(Paint.Style.STROKE);

		ovalRect = new RectF();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		radius = Math.min(w / 2f, h / 2f);
	}

	public void updatePosition(float left, float top, float right, float bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;

		ovalRect.set(mLeft, mTop, mRight, mBottom);
	}

	/**
	 * Only the bounds width sets the radius; bounds (10, 20, 110, 80) give centre (60, 50) and
	 * radius 50 even though the height is 60.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// circle centred in the given bounds, diameter = bounds width
		canvas.drawCircle((mRight - mLeft) / 2 + mLeft, (mBottom - mTop) / 2 + mTop, (mRight - mLeft) / 2, paint);
	}

	/**
	 * This replaces the 5 dp width set in init.
	 */
	public void setStrokeWidth(float strokeWidth) {
		this.paint.setStrokeWidth(strokeWidth);
	}
}
