/*
 * Combines year, month and day wheels into one date picker and keeps their lists in step. After
 * inflation the year wheel is set three years before the current year, the month wheel to month 1,
 * and the day wheel to the days of that month. A real year change rebuilds the month list, and a
 * month change after the first one rebuilds the day list for the shown year. Optional YearListener
 * and YearChangeListener callbacks observe the year wheel. getCurrentDate reads the three wheels
 * back into a Date.
 */
package com.dalroria.android.widget.datepicker;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.yc.foundation.framework.ILayoutRes;
import com.yc.foundation.util.StringUtils2;
import com.dalroria.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DatePickerView extends LinearLayout implements ILayoutRes {
    private DPWheelView wheelYear;
    private DPWheelView wheelMonth;
    private DPWheelView wheelDay;
    private YearListener yearListener;

    public DatePickerView(Context context) {
        super(context);
        init(context);
    }

    public DPWheelView getWheelYear() {
        return wheelYear;
    }

    public void setYearListener(YearListener yearListener) {
        this.yearListener = yearListener;
    }
    /**
     * Each call adds one more listener. It fires on every selection, including picking the same
     * year again, and Integer.parseInt throws NumberFormatException on a null or non-numeric
     * value.
     */
    public void setYearChangeListener(final YearChangeListener changeListener){
        wheelYear.getDsResultView().addDataUpListener(new DPResultView.DataUpListener() {
            @Override
            public void onDataUp(@Nullable String lastValue, String nowValue) {
                if (changeListener != null) {
                    changeListener.onChange(Integer.parseInt(nowValue));
                }
            }
        });
    }

    /**
     * onDown fires on each touch-down on the year wheel; onUp fires with the parsed year whenever
     * the year wheel reports a non-empty value.
     */
    public interface YearListener {
        void onDown();

        void onUp(int year);
    }

    public interface YearChangeListener{
        void onChange(int year);
    }

    /**
     * A wheel with no content gives Integer.parseInt null and throws NumberFormatException. Parts
     * are joined without padding, so month "02" becomes 2; SimpleDateFormat parsing accepts that
     * and is lenient by default. Returns null only when parsing fails.
     */
    public Date getCurrentDate() {
        int year = Integer.parseInt(wheelYear.getContent());
        int month = Integer.parseInt(wheelMonth.getContent());
        int day = Integer.parseInt(wheelDay.getContent());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(year + "-" + month + "-" + day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // 确保数据初始化
        DatePickerData.getInstance();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutRes(), this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wheelYear = (DPWheelView) findViewById(R.id.wheel_year);
        wheelMonth = (DPWheelView) findViewById(R.id.wheel_month);
        wheelDay = (DPWheelView) findViewById(R.id.wheel_day);

        List<String> yearList = DatePickerData.getYears();
        // The initial year is three before the current year; if it is not in the list, indexOf
        // gives -1 and that index is passed on.
        int currentYear = DatePickerData.getCurrentYear() - 3;
        wheelYear.getDsListView().setDataList(yearList);
        wheelYear.getDsListView().setSelectedIndex(getYearIndex(yearList, currentYear));

        wheelYear.getDsResultView().addDataUpListener(new DPResultView.DataUpListener() {
            @Override
            public void onDataUp(@Nullable String lastValue, String nowValue) {
                // onUp is called before the month list is rebuilt.
                if (yearListener != null && !TextUtils.isEmpty(nowValue)) {
                    int year = Integer.parseInt(nowValue);
                    yearListener.onUp(year);
                }
                // The month list is rebuilt only when the year really changed, so picking the same
                // year again keeps it.
                if (!StringUtils2.isEqual(lastValue, nowValue) && !TextUtils.isEmpty(nowValue)) {
                    if (wheelMonth == null) {
                        return;
                    }
                    int currentYear = Integer.parseInt(nowValue);
                    wheelMonth.replaceData(DatePickerData.getMonthList(currentYear));
                }
            }
        });

        wheelYear.setEventMonitor(new EventMonitor() {
            @Override
            public void onEvent(MotionEvent ev) {
                // Only ACTION_DOWN reaches onDown; other events are ignored here.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (yearListener != null) {
                        yearListener.onDown();
                    }
                }
            }
        });

        if (wheelMonth != null) {
            List<String> monthList = DatePickerData.getMonths();
            // The month is looked up by its two-digit form from formatTwoDigits, which must match
            // the entries in monthList.
            int currentMonth = 1;

            wheelMonth.getDsListView().setDataList(monthList);
            wheelMonth.getDsListView().setSelectedIndex(getMonthIndex(monthList, currentMonth));

            wheelMonth.getDsResultView().addDataUpListener(new DPResultView.DataUpListener() {


                @Override
                public void onDataUp(@Nullable String lastValue, String nowValue) {
                    // No day list is built on the first selection, while lastValue is still empty;
                    // later changes read the year from the year wheel's current content.
                    if (!StringUtils2.isEqual(lastValue, nowValue) && !TextUtils.isEmpty(lastValue)) {
                        wheelDay.replaceData(DatePickerData.getDaysInMonth(wheelYear.getContent(), nowValue));
                    }
                }
            });

            if (wheelDay != null) {
                // currentYear here is already three years back, so these initial days match the
                // initial year and month 1 chosen above.
                List<String> dayList = DatePickerData.getDaysInMonth(currentYear, 1);
                int currentDay = 1;

                wheelDay.getDsListView().setDataList(dayList);
                wheelDay.getDsListView().setSelectedIndex(getDayIndex(dayList, currentDay));
            }
        }
    }

    public DatePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatePickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Returns -1 when the year is absent.
     */
    private int getYearIndex(List<String> yearList, int currentYear) {
        return yearList.indexOf(String.valueOf(currentYear));
    }

    private int getMonthIndex(List<String> monthList, int currentMonth) {
        return monthList.indexOf(DatePickerData.formatTwoDigits(currentMonth));
    }

    private int getDayIndex(List<String> dayList, int currentDay) {
        return dayList.indexOf(DatePickerData.formatTwoDigits(currentDay));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dp_date;
    }

}
