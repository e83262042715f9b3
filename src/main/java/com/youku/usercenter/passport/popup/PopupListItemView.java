/*
 * A centred text row for the dialog's list that takes its colour, text size and height from
 * resources. It draws a 1-pixel divider along its bottom edge and, when told to, along its top
 * edge as well.
 */
package com.youku.usercenter.passport.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dalroria.android.R;

@SuppressLint("AppCompatCustomView")
public class PopupListItemView extends TextView {

    /**
     * Set by the adapter on each bind; true only for row 0.
     */
    private boolean mDrawTop = false;
    private Paint mPaint = new Paint();

    public PopupListItemView(Context context) {
        super(context);

        mPaint.setColor(context.getResources().getColor(R.color.passport_popup_divider_color));
        mPaint.setStrokeWidth(1);
        setGravity(Gravity.CENTER);
        setTextColor(context.getResources().getColor(R.color.passport_popup_button_color));
        // getDimensionPixelSize already gives pixels, so COMPLEX_UNIT_PX stops a second scaling
        // that the default sp unit would apply.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.passport_popup_text_size));
        setHeight(getResources().getDimensionPixelSize(R.dimen.passport_popup_listitem_height));
    }

    public void setDrawTopLine(boolean isDrawTop) {
        mDrawTop = isDrawTop;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawTop) {
            // Only the first row draws a top line. Each row draws just its own bottom line, so
            // lines between rows are never doubled.
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, mPaint);
        }
        // Drawn at height minus 1 so the line stays inside the view. For example, a 96-pixel row
        // draws at y = 95.
        canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, mPaint);
    }
}
