/*
 * Combines three LoopView wheels into a year, month and day picker whose entries are numbers
 * followed by a one-character unit suffix. The constructors set the static year range to run from
 * the current year minus 17 to the current year. onFinishInflate finds the wheels, fills them and
 * registers this view as the listener of each. Any wheel selection runs getSelectedDate, which
 * parses the chosen year and month, resizes the day list to that month's length, clamps the day
 * index and hands the date to the DateSelectionHandler singleton.
 */
package com.dalroria.android.management.iosstyledatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalroria.android.R;
import com.dalroria.android.management.iosstyledatepicker.selection.DateSelectionHandler;
import com.dalroria.android.management.iosstyledatepicker.loopview.LoopView;
import com.dalroria.android.management.iosstyledatepicker.loopview.LoopViewListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IosStyleDatePicker extends LinearLayout implements LoopViewListener {
    private static final String TAG = IosStyleDatePicker.class.getSimpleName();
    LinearLayout timePickerLayout;
    LoopView yearView;
    LoopView monthView;
    LoopView dayView;
    // 开始年份
    public static int startYear = 1990;
    // 结束年份
    private static int endYear = 2019;
    private View mView;
    /**
     * The same list object is given to dayView in setPickerItems, so updateDaysForMonth edits the
     * wheel's items in place; it holds "1日" up to the month's last day, in order.
     */
    private ArrayList<String> dayItems;
    private Context context;

    public IosStyleDatePicker(Context context) {
        super(context);
        // startYear and endYear are static, so every construction resets the range for all
        // pickers; if the current year is Y, the year wheel lists Y-17 through Y, which is 18
        // entries.
        mView = inflate(context, R.layout.custom_date_picker_new, this);
        // 今年往前17年至今年
        startYear = Calendar.getInstance().get(Calendar.YEAR) - 17;
        endYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public IosStyleDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, R.layout.custom_date_picker_new, this);
        // 今年往前17年至今年
        startYear = Calendar.getInstance().get(Calendar.YEAR) - 17;
        endYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timePickerLayout = (LinearLayout) findViewById(R.id.timepicker);
        dayView = (LoopView) findViewById(R.id.day);
        monthView = (LoopView) findViewById(R.id.month);
        yearView = (LoopView) findViewById(R.id.year);

        // The wheels must be looked up first, because populateItems calls setItems and setListener
        // on them.
        populateItems(startYear, endYear);
        init(context);
    }

    private void init(Context context){
        yearView.setTextSizeDimens(R.dimen.child_normal_dp16);
        monthView.setTextSizeDimens(R.dimen.child_normal_dp16);
        dayView.setTextSizeDimens(R.dimen.child_normal_dp16);
    }

    @Override
    public void onItemSelected(LoopView loopView) {
        getSelectedDate();
    }

    public int[] getSelectedDate() {
        String selectedYear = yearView.getItems().get(yearView.getSelectedItem());
        // Drops the trailing unit character before parsing, e.g. "12月" becomes "12"; month and day
        // are handled the same way.
        selectedYear = selectedYear.substring(0, selectedYear.length() - 1);

        String selectedMonth = monthView.getItems().get(monthView.getSelectedItem());
        selectedMonth = selectedMonth.substring(0, selectedMonth.length() - 1);

        // Sizes dayItems to this month, and the setItems call below then recomputes the day
        // wheel's layout for the new length.
        updateDaysForMonth(Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth));
        dayView.setItems(dayItems);
        String selectedDay;

        // The index is -1 when indexOf did not find the row centred at the last draw; the last day
        // is then read and made the day wheel's initial position.
        if(dayView.getSelectedItem() == -1){
            dayView.setInitPosition(dayItems.size() - 1);
            selectedDay = dayView.getItems().get(dayItems.size() - 1);
        } else if(dayView.getSelectedItem() == dayItems.size() || dayView.getSelectedItem() > dayItems.size()){
            selectedDay = dayView.getItems().get(dayItems.size() - 1);
        } else {
            selectedDay = dayView.getItems().get(dayView.getSelectedItem());
        }

        selectedDay = selectedDay.substring(0, selectedDay.length() - 1);

        DateSelectionHandler.getInstance().setSelectedDate(Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth), Integer.parseInt(selectedDay));

        return new int[]{Integer.parseInt(selectedYear),Integer.parseInt(selectedMonth),Integer.parseInt(selectedDay)};
    }

    private void populateItems(int showStartYear, int showEndYear) {
        List<String> years = new ArrayList<String>();
        List<String> months = new ArrayList<String>();
        dayItems = new ArrayList<String>();
        for (int i = showStartYear; i < showEndYear + 1; i++) {
            years.add(i + "年");
        }
        for (int i = 1; i < 13; i++) {
            months.add(i + "月");
        }
        for (int i = 1; i < 32; i++)
            dayItems.add(i + "日");

        setPickerItems(years, months, dayItems);
        setListeners();
    }

    private void setPickerItems(List<String> years, List<String> months, List<String> dayItems) {
        yearView.setItems(years);
        // A null list hides that column; populateItems always passes all three lists.
        if (months == null) {
            monthView.setVisibility(View.GONE);
        } else {
            monthView.setItems(months);
        }
        if (dayItems == null) {
            dayView.setVisibility(View.GONE);
        } else {
            dayView.setItems(dayItems);
        }
    }

    private void setListeners() {
        yearView.setListener(this);
        monthView.setListener(this);
        dayView.setListener(this);
    }

    public LoopView getYearView() {
        return yearView;
    }

    public LoopView getMonthView() {
        return monthView;
    }

    public LoopView getDayView() {
        return dayView;
    }

    /**
     * Appends to or trims the end of dayItems, starting from its current size i, until it fits the
     * month.
     */
    private int updateDaysForMonth(int year, int month) {
        int maxDay = 31;
        int i = dayItems.size();
        boolean isLeap = false;
        // Gregorian rule: 1900 is not leap (divisible by 100 but not by 400), 2000 is.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            isLeap = true;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                while (i < 31)
                    dayItems.add(++i + "日");
                break;
            case 2:
                maxDay = isLeap ? 29 : 28;
                // Removes i - maxDay entries, e.g. 31 entries in a leap February: j takes 29 and
                // 30, dropping two and leaving 29.
                for (int j = maxDay; j < i; j++)
                    dayItems.remove(dayItems.size() - 1);
                // Growing from a common February: 28 entries in a leap year get "29日" appended.
                if (i == 28 && isLeap)
                    dayItems.add("29日");
                break;

            default:
                while (i < 30)
                    dayItems.add(++i + "日");
                // Coming from a 31-day month, i is still 31, so index 30 is removed, leaving 30
                // entries.
                if (i == 31)
                    dayItems.remove(i - 1);
                maxDay = 30;
                break;
        }
        return maxDay;
    }
}
