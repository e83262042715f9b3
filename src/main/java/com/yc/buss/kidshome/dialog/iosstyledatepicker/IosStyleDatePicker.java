/*
 * Combines three LoopView wheels for year, month and day, whose labels are numbers followed by 年,
 * 月 or 日. Both constructors inflate the child layout and set the year range to the 18 years ending
 * with the current one. onFinishInflate then finds the wheels, fills them through initData,
 * registers this view as their listener and sets the text size. When any wheel selection changes,
 * freshTime parses the selected labels, resizes the shared dayList to the chosen month's length,
 * resolves the day, and broadcasts the date. select positions the wheels by matching their labels.
 */
package com.yc.buss.kidshome.dialog.iosstyledatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview.LoopView;
import com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview.OnItemSelectedListener;
import com.yc.buss.kidshome.dialog.iosstyledatepicker.manager.WheelTimeChangedManager;
import com.yc.module.common.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


public class IosStyleDatePicker extends LinearLayout implements OnItemSelectedListener {
    // Hot-patch hook; when a patch is installed, calls are dispatched through it
    private static transient IpChange $ipChange;
    private static final String TAG = "IosStyleDatePicker";
    private Context context;
    /**
     * This holds a dimension resource id rather than a pixel size, and init passes it to
     * setTextSizeDimens.
     */
    private static final int Text_Size = R.dimen.child_normal_dp16;

    /**
     * Start_Year and Final_Year are static, so all instances share them, and each constructor
     * overwrites both; the initializers hold only until the first construction.
     */
    public static int Start_Year = 1990;
    //起始年
    private static int Final_Year = 2019;  //尾年
    LoopView yearView;
    LoopView monthView;
    LoopView dayView;
    /**
     * This single list is built in initData, resized in place by getDay and handed to the day
     * wheel as its items.
     */
    private ArrayList<String> dayList;

    private View mView;

    public IosStyleDatePicker(Context context) {
        super(context);
        mView = inflate(context, R.layout.custom_date_picker_new, this);
        // The range runs from the current year minus 17 to the current year; initData includes
        // both ends, giving 18 year labels.
        this.Start_Year = Calendar.getInstance().get(Calendar.YEAR) - 17;
        this.Final_Year = Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3818")) {
            ipChange.ipc$dispatch("3818", new Object[]{this});
            return;
        }
        {
            super.onFinishInflate();
            dayView = findViewById(R.id.day);
            monthView = findViewById(R.id.month);
            yearView = findViewById(R.id.year);
            // initData must run before init, select or freshTime, because those methods use the
            // wheels' items and listeners.
            initData(Start_Year, Final_Year);
            init(context);
        }
    }

    public IosStyleDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, R.layout.custom_date_picker_new, this);
        this.Start_Year = Calendar.getInstance().get(Calendar.YEAR) - 17;
        this.Final_Year = Calendar.getInstance().get(Calendar.YEAR);
    }


    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3800")) {
            ipChange.ipc$dispatch("3800", new Object[]{this, context});
            return;
        }
        {
            yearView.setTextSizeDimens(Text_Size);
            monthView.setTextSizeDimens(Text_Size);
            dayView.setTextSizeDimens(Text_Size);
        }
    }

    @Override
    public void onItemSelected(LoopView loopView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3820")) {
            ipChange.ipc$dispatch("3820", new Object[]{this, loopView});
            return;
        }
        // The returned array is ignored here; the call is made for the day wheel resize and the
        // broadcast.
        freshTime();
    }

    public int[] freshTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3718")) {
            return (int[]) ipChange.ipc$dispatch("3718", new Object[]{this});
        }
        {
            String sy = yearView.getItems().get(yearView.getSelectedItem());
            // Dropping the one-character suffix leaves the number, for example "12月" becomes "12".
            sy = sy.substring(0, sy.length() - 1);
            String sm = monthView.getItems().get(monthView.getSelectedItem());
            sm = sm.substring(0, sm.length() - 1);
            //更新当月的天数
            getDay(Integer.parseInt(sy), Integer.parseInt(sm));
            dayView.setItems(dayList);
            String day;
            // With no day selected, the wheel moves to the last day of the month.
            if (dayView.getSelectedItem() == -1) {
                dayView.setInitPosition(dayList.size() - 1);
                day = dayView.getItems().get(dayList.size() - 1);
            } else if (dayView.getSelectedItem() == dayList.size() || (dayView.getSelectedItem() > dayList.size())) {
                day = dayView.getItems().get(dayList.size() - 1);
            } else {
                day = dayView.getItems().get(dayView.getSelectedItem());
            }
            day = day.substring(0, day.length() - 1);
            WheelTimeChangedManager.getInstance().notifyTimeChanged(Integer.parseInt(sy), Integer.parseInt(sm), Integer.parseInt(day));
            return new int[]{Integer.parseInt(sy), Integer.parseInt(sm), Integer.parseInt(day)};
        }
    }


    /**
     * The year labels cover start through end inclusive, the month labels run 1 to 12, and dayList
     * starts at 31 entries so that getDay can trim it later.
     */
    private void initData(int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3809")) {
            ipChange.ipc$dispatch("3809", new Object[]{this, start, end});
            return;
        }

        List<String> yearList = new ArrayList<>();
        List<String> monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        for (int i = start; i < end + 1; i++)
            yearList.add(i + "年");
        for (int i = 1; i < 13; i++)
            monthList.add(i + "月");
        for (int i = 1; i < 32; i++)
            dayList.add(i + "日");

        initDateViews(yearList, monthList, dayList);
        initLoopViewListener();
    }

    /**
     * A null list hides its wheel instead of filling it; initData always passes non-null lists.
     */
    private void initDateViews(List<String> year, List<String> month, List<String> day) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3812")) {
            ipChange.ipc$dispatch("3812", new Object[]{this, year, month, day});
            return;
        }

        yearView.setItems(year);
        if (month == null)
            monthView.setVisibility(GONE);
        else
            monthView.setItems(month);
        if (day == null)
            dayView.setVisibility(GONE);
        else
            dayView.setItems(day);
    }

    private void initLoopViewListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3815")) {
            ipChange.ipc$dispatch("3815", new Object[]{this});
            return;
        }

        // Registering this view as the listener lets a change on any wheel run freshTime.
        yearView.setListener(this);
        monthView.setListener(this);
        dayView.setListener(this);

    }

    public LoopView getYearView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3796")) {
            return (LoopView) ipChange.ipc$dispatch("3796", new Object[]{this});
        }
        return yearView;
    }

    public LoopView getMonthView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3779")) {
            return (LoopView) ipChange.ipc$dispatch("3779", new Object[]{this});
        }
        return monthView;
    }

    public LoopView getDayView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3776")) {
            return (LoopView) ipChange.ipc$dispatch("3776", new Object[]{this});
        }
        return dayView;
    }


    /**
     * Grows or shrinks dayList in place to the month's length and returns that length. For 31-day
     * months it appends up to 31 entries. For February it trims to 28 or 29, and it appends "29日"
     * when a list of 28 meets a leap year. Other months are brought to 30, either by appending
     * from 28 or 29 or by removing one entry from 31. Example: 31 entries in a non-leap February
     * removes three entries, leaving 28.
     */
    private int getDay(int year, int month) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3770")) {
            return (Integer) ipChange.ipc$dispatch("3770", new Object[]{this, year, month});
        }

        int dayInMouth = 1;
        int size = dayList.size();
        // This is the Gregorian rule: 2000 is a leap year, and 1900 is not.
        boolean isLeapYear = ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) ? true : false;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                for (int i = size; i < 31; i++)
                    dayList.add((i + 1) + "日");
                dayInMouth = 31;
                break;
            case 2:
                dayInMouth = isLeapYear == true ? 29 : 28;
                for (int i = dayInMouth; i < size; i++)
                    dayList.remove(dayList.size() - 1);
                if (size == 28 && isLeapYear)
                    dayList.add("29日");
                break;
            default:
                for (int i = size; i < 30; i++)
                    dayList.add((i + 1) + "日");
                if (size == 31)
                    dayList.remove(size - 1);
                dayInMouth = 30;
                break;
        }
        return dayInMouth;
    }

    /**
     * A value of 0 or less skips its wheel. A label that is not found (indexOf returns -1) or is
     * found at the first position leaves that wheel unchanged. The day is matched against the
     * current dayList without adjusting it for the new month.
     */
    public void select(int year, int month, int day) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3821")) {
            ipChange.ipc$dispatch("3821", new Object[]{this, year, month, day});
            return;
        }
        if (year > 0) {
            int position = yearView.getItems().indexOf(year + "年");
            if (position > 0) {
                yearView.setCurrentItem(position);
            }
        }

        if (month > 0) {
            int position = monthView.getItems().indexOf(month + "月");
            if (position > 0) {
                monthView.setCurrentItem(position);
            }
        }

        if (day > 0) {
            int position = dayView.getItems().indexOf(day + "日");
            if (position > 0) {
                dayView.setCurrentItem(position);
            }
        }
    }
}
