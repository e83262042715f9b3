/*
 * Inflates a date picker layout and drives a WheelTime from a PickerOptions object. Nothing is
 * configured until setPickerOptions is called, and it then runs a fixed sequence. That sequence
 * sets an optional year range and hooks the change listener. It then validates and applies the
 * date range, picks a default selected date, and finally pushes year, month and day to the wheels.
 * Invalid date ranges throw IllegalArgumentException during that call.
 */
package com.dalroria.android.guide.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalroria.android.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends LinearLayout {

    private PickerOptions mPickerOptions;
    private WheelTime wheelTime;

    public TimePickerView(Context context) {
        super(context);
        init();
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout must be inflated into this view before WheelTime is built on it.
        LayoutInflater.from(getContext()).inflate(R.layout.guide_picker_time, this);// 时间选择器

        //分别获取每个滚动条控件
        wheelTime = new WheelTime(this);
    }

    /**
     * Calling this again re-runs the whole setup with the new options.
     */
    public void setPickerOptions(PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
        initWheelTime();
    }

    private void initWheelTime() {

        // 设置年份
        if (mPickerOptions.startYear != 0 && mPickerOptions.endYear != 0
                && mPickerOptions.startYear <= mPickerOptions.endYear) {
            setRange();
        }
        if (mPickerOptions.timeSelectListener != null) { //设置了选中监听
            wheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
                @Override
                public void onTimeSelectChanged() {
                    try {
                        // The wheel's text is parsed back with WheelTime.dateFormat. On a
                        // ParseException the listener is not called.
                        Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                        mPickerOptions.timeSelectListener.onTimeSelectChanged(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        //判断startDate 、endDate 、选中时间  时间范围是否合乎逻辑
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            if (mPickerOptions.startDate.getTimeInMillis() > mPickerOptions.endDate.getTimeInMillis()) {
                throw new IllegalArgumentException("startDate can't be later than endDate");
            } else {
                setRangDate();
            }
        } else if (mPickerOptions.startDate != null) {//有开始时间
            if (mPickerOptions.startDate.get(Calendar.YEAR) < 1900) {
                throw new IllegalArgumentException("The startDate can not as early as 1900");
            } else {
                setRangDate();
            }
        } else if (mPickerOptions.endDate != null) {//有结束时间
            if (mPickerOptions.endDate.get(Calendar.YEAR) > 2100) {
                throw new IllegalArgumentException("The endDate should not be later than 2100");
            } else {
                setRangDate();
            }
        } else {
            // With no bounds, setRangDate still runs and passes both null dates to the wheel.
            setRangDate();
        }
        // 设置控件初始显示的时间
        setTime();
    }

    private void setRange() {
        wheelTime.setStartYear(mPickerOptions.startYear);
        wheelTime.setEndYear(mPickerOptions.endYear);
    }

    /**
     * 设置起始终始时间范围
     */
    private void setRangDate() {
        wheelTime.setRangeDate(mPickerOptions.startDate, mPickerOptions.endDate);
        initDefaultSelectedDate();
    }

    /**
     * 根据时间范围确定默认选中时间
     */
    private void initDefaultSelectedDate() {
        //如果手动设置了时间范围
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            //若默认时间未设置
            //默认选中时间范围内,开始的时间
            if (mPickerOptions.selectedDate == null
                    || mPickerOptions.selectedDate.getTimeInMillis() < mPickerOptions.startDate.getTimeInMillis()
                    || mPickerOptions.selectedDate.getTimeInMillis() > mPickerOptions.endDate.getTimeInMillis()) {
                mPickerOptions.selectedDate = mPickerOptions.startDate;
            }
        } else if (mPickerOptions.startDate != null) {//仅设置了起始时间
            mPickerOptions.selectedDate = mPickerOptions.startDate;
        } else if (mPickerOptions.endDate != null) {//仅设置了最晚时间
            mPickerOptions.selectedDate = mPickerOptions.endDate;
        }
    }

    /**
     * 设置控件显示的时间
     */
    private void setTime() {
        int dYear,dMonth,dDay;
        Calendar calendar = Calendar.getInstance();
        // With no selection, the wheels show today's date.
        if (mPickerOptions.selectedDate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            dYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (January is 0), and it is passed through unchanged.
            dMonth = calendar.get(Calendar.MONTH);
            dDay = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            dYear = mPickerOptions.selectedDate.get(Calendar.YEAR);
            dMonth = mPickerOptions.selectedDate.get(Calendar.MONTH);
            dDay = mPickerOptions.selectedDate.get(Calendar.DAY_OF_MONTH);
        }
        wheelTime.setTime(dYear, dMonth, dDay);
    }
}
