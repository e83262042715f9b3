package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin loading line over the passport's web page: setStart shows it empty, setProcess fills
 * it to a percentage in the theme colour, setFinish fills it and hides it.
 */
public class ProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF2692FF);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setStart() {
        mProgress = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void setProcess(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setFinish() {
        mProgress = 100;
        invalidate();
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
