/*
 * Shows a date of birth as three side-by-side number pickers for year, month and day, drawn over a
 * rounded band. The year range runs from 18 years before the current year up to the current year.
 * The picker starts two years back, on today's month and day. Changing the year or month runs
 * onValueChange, which resets the month and day maximums so no date after today can be picked and
 * the day fits the month. The choice is read back as separate values or as epoch milliseconds.
 */
package com.dalroria.android.dialog.child_fill_birth_and_choose_mode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.foundation.util.ScreenUtils;

import java.util.Calendar;

public class BirthDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    /**
     * Children of this layout, added in year, month, day order, which sets their left-to-right
     * order.
     */
    private CustomNumberPicker mYearPicker, mMonthPicker, mDayPicker;

    /**
     * Snapshot of today's date taken once in initPickersValue, with the month 1-based;
     * onValueChange compares against it.
     */
    private int currentYear, currentMonth, currentDay;

    public BirthDatePicker(Context context) {
        super(context);
        initViews();
    }

    public BirthDatePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BirthDatePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public int getYear() {
        return mYearPicker.getValue();
    }

    public int getMonth() {
        return mMonthPicker.getValue();
    }

    public int getDay() {
        return mDayPicker.getValue();
    }

    /**
     * The 1-based month is turned back into Calendar's 0-based month, so a choice of year Y, month
     * 3, day 5 becomes set(Y, 2, 5). Hours, minutes and seconds keep the current time from
     * getInstance, not midnight.
     */
    public long getSelectedDateTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(getYear(), getMonth() - 1, getDay());

        return calendar.getTimeInMillis();
    }

    private void initViews() {
        this.setPadding(ScreenUtils.dip2px(20), 0, ScreenUtils.dip2px(20), 0);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackground(new RoundedBackgroundDrawable());

        mYearPicker = new CustomNumberPicker(getContext());
        mMonthPicker = new CustomNumberPicker(getContext());
        mDayPicker = new CustomNumberPicker(getContext());
        addView(mYearPicker);
        addView(mMonthPicker);
        addView(mDayPicker);

        // The day picker gets no listener, because a day change never alters the other pickers'
        // limits.
        mYearPicker.setOnValueChangedListener(this);
        mMonthPicker.setOnValueChangedListener(this);

        initPickersValue();
    }

    private void initPickersValue() {
        // Month bounds are fixed at 1..12 here; onValueChange later lowers the upper bound to
        // currentMonth while the current year is selected.
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mDayPicker.setMinValue(1);

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        mYearPicker.setMaxValue(currentYear);
        // With current year Y the range is Y-18..Y, 19 values, and the default Y-2 lies inside it.
        mYearPicker.setMinValue(currentYear - 18);
        mYearPicker.setValue(currentYear - 2);

        mMonthPicker.setValue(currentMonth);
        // The day limit uses the default year Y-2, not Y, because that is the year shown first.
        mDayPicker.setMaxValue(getMaxDayOfMonth(currentYear - 2, currentMonth));
        mDayPicker.setValue(currentDay);
    }

    private int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set first so the month cannot roll over; on the 31st, setting a 30-day month
        // with the current day would move the date into the next month.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // With today at month 5 day 10, choosing the current year caps the month at 5. If month 5
        // is selected the day is capped at 10; otherwise it is capped at the chosen month's
        // length. For any other year the limits go back to 12 months and full month lengths.
        int maxDay = getMaxDayOfMonth(mYearPicker.getValue(), mMonthPicker.getValue());
        if (mYearPicker.getValue() == currentYear) {
            mMonthPicker.setMaxValue(currentMonth);
            if (mMonthPicker.getValue() == currentMonth) {
                mDayPicker.setMaxValue(currentDay);
            } else {
                mDayPicker.setMaxValue(maxDay);
            }
        } else {
            mMonthPicker.setMaxValue(12);
            mDayPicker.setMaxValue(maxDay);
        }
    }

    /**
     * Fills only a centered horizontal band, not the whole bounds, and sizes it from the outer
     * view's measured size.
     */
    private class RoundedBackgroundDrawable extends Drawable {
        private final Paint mPaint;
        private final float cornerRadius;

        public RoundedBackgroundDrawable() {
            mPaint = new Paint();
            cornerRadius = ScreenUtils.dip2px(16);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#FFEDF5FA"));
            mPaint.setAntiAlias(true);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            int width = getMeasuredWidth();
            float height = getMeasuredHeight();
            // The band is 1/2.5 of the height: for height 250 it is 100 tall, from top 75 to 175.
            float top = (height - height / 2.5f) / 2;
            RectF rectF = new RectF(0, top, width, height - top);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because everything outside the rounded band is left
            // unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
