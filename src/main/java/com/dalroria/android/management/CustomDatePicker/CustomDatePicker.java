/*
 * A horizontal layout of three wheels for year, month and day, plus a cover image, built from one
 * layout resource. After inflation it binds the views, fills the wheels with labels that carry a
 * unit suffix, and registers itself as the listener of each wheel. Any wheel change parses the
 * three selected labels, resizes the shared day list to the chosen month, and reports the year,
 * month and day to the time-change manager singleton. showTimePicker and hideTimePicker show or
 * hide the wheel container and its cover together.
 */
package com.dalroria.android.Management.CustomDatePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview.LoopView;
import com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview.OnItemSelectedListener;
import com.dalroria.android.Management.CustomDatePicker.Manager.WheelTimeChangedManager;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDatePicker extends LinearLayout implements OnItemSelectedListener {
    private static final String TAG = CustomDatePicker.class.getSimpleName();

    @InjectView(R.id.timepicker)
    LinearLayout timepicker;
    @InjectView(R.id.year)
    LoopView yearView;
    @InjectView(R.id.month)
    LoopView monthView;
    @InjectView(R.id.day)
    LoopView dayView;
    @InjectView(R.id.timepicker_cover)
    ImageView timpickerCover;
    private Context context;

    private View rootView;
    /**
     * Day labels shared with the day wheel: populateDates creates the list with 31 entries, and
     * updateDayCount then resizes it in place, so after each update its size equals that month's
     * day count.
     */
    private ArrayList<String> dayItems;

    public CustomDatePicker(Context context) {
        super(context);
        rootView = LinearLayout.inflate(context, R.layout.custom_date_picker, this);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LinearLayout.inflate(context, R.layout.custom_date_picker, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound before the wheels are filled, since populateDates and setupTextSize
        // both use the injected fields.
        ButterKnife.inject(this);
        // Years run from 2002 to 2100 inclusive, giving 99 year labels.
        populateDates(2002, 2100);
        setupTextSize(context);
    }

    private void setupTextSize(Context context) {
        yearView.setTextSize(16);
        monthView.setTextSize(16);
        dayView.setTextSize(16);
    }

    @Override
    public void onItemSelected(LoopView loopView) {
        // Each label ends in a one-character unit suffix, so dropping the last character leaves
        // the number, e.g. "2024年" becomes "2024".
        String yearSelected = yearView.getItems().get(yearView.getSelectedItem());
        String year_text = yearSelected.substring(0, yearSelected.length() - 1);
        String monthSelected = monthView.getItems().get(monthView.getSelectedItem());
        String month_text = monthSelected.substring(0, monthSelected.length() - 1);
        updateDayCount(Integer.parseInt(year_text), Integer.parseInt(month_text));
        // The day list is set again after resizing so the wheel shows the new month length.
        dayView.setItems(dayItems);
        String day_text;
        String daySelected;
        // With no selection (-1) the wheel is moved to the last day. A selection at or past the
        // end of the new list, e.g. day index 30 after switching to a 30-day month, is reported as
        // the last day instead.
        if (dayView.getSelectedItem() == -1) {
            dayView.setInitPosition(dayItems.size() - 1);
            daySelected = dayView.getItems().get(dayItems.size() - 1);
            day_text = daySelected.substring(0, daySelected.length() - 1);
        } else if (dayView.getSelectedItem() == dayItems.size() || dayView.getSelectedItem() > dayItems.size()) {
            daySelected = dayView.getItems().get(dayItems.size() - 1);
            day_text = daySelected.substring(0, daySelected.length() - 1);
        } else {
            daySelected = dayView.getItems().get(dayView.getSelectedItem());
            day_text = daySelected.substring(0, daySelected.length() - 1);
        }
        WheelTimeChangedManager.getInstance().notifyTimeChanged(Integer.parseInt(year_text), Integer.parseInt(month_text), Integer.parseInt(day_text));
    }

    private void populateDates(int startYear, int endYear) {

        List<String> years = new ArrayList<>();
        List<String> months = new ArrayList<>();
        dayItems = new ArrayList<>();

        for (int i = startYear; i < (endYear + 1); i++) {
            years.add(i + "年");
        }

        for (int i = 1; i < 13; i++) {
            months.add(i + "月");
        }

        for (int i = 1; i < 32; i++) {
            dayItems.add(i + "日");
        }

        setItems(years, months, dayItems);

        bindListeners();
    }

    private void setItems(List<String> years, List<String> months, List<String> days) {
        // A null month or day list hides that wheel instead of setting its items.
        yearView.setItems(years);
        if (months == null) {
            monthView.setVisibility(View.GONE);
        } else {
            monthView.setItems(months);
        }

        if (days == null) {
            dayView.setVisibility(View.GONE);
        } else {
            dayView.setItems(days);
        }
    }

    private void bindListeners() {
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

    // Grows or shrinks the day list to fit the given month and returns its day count.
    private int updateDayCount(int year, int month) {
        int dayCount = 0;
        int days = dayItems.size();
        // Gregorian rule: divisible by 4, except centuries not divisible by 400, so 2000 is a leap
        // year but 2100, the last selectable year, is not.
        boolean isLeapYear = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                for (int i = days; i < 31; i++) {
                    dayItems.add(i + 1 + "日");
                }
                dayCount = 31;
                break;
            case 2:
                dayCount = 28;
                if (isLeapYear) {
                    dayCount = 29;
                }
                // Trims from the end down to 28 or 29 entries; e.g. 31 labels in a leap year loses
                // two, leaving "29日" last.
                for (int i = dayCount; i < days; i++) {
                    dayItems.remove(dayItems.size() - 1);
                }
                if (days == 28 && isLeapYear) {
                    dayItems.add("29日");
                }
                break;
            default:
                for (int i = days; i < 30; i++) {
                    dayItems.add(i + 1 + "日");
                }
                // Only a 31-entry list needs shrinking here: removing index 30 drops "31日", while
                // shorter lists were padded up to 30 by the loop above.
                if (days == 31) {
                    dayItems.remove(days - 1);
                }
                dayCount = 30;
                break;
        }
        return dayCount;
    }


    public void showTimePicker() {
        timepicker.setVisibility(View.VISIBLE);
        timpickerCover.setVisibility(View.VISIBLE);
    }


    public void hideTimePicker() {
        if (timepicker.isShown()) {
            timepicker.setVisibility(View.GONE);
        }

        if (timpickerCover.isShown()) {
            timpickerCover.setVisibility(View.GONE);
        }
    }
}
