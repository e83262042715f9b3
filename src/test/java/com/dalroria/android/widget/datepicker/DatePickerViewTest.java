/*
 * Inflates the birthday guide layout, attaches a year listener to its DatePickerView, moves the
 * year wheel to its second entry and expects the listener to get that entry as a number.
 */
package com.dalroria.android.widget.datepicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dalroria.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The date wheels of the birthday guide step: choosing another year tells the caller's year change listener. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerViewTest {

    @Test
    public void choosingAYearReachesTheChangeListener() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated without a parent, since only the picker inside it is used.
        View birthday = LayoutInflater.from(home).inflate(R.layout.fragment_new_guide_birthday, null);
        DatePickerView picker = birthday.findViewById(R.id.birth_dp);
        final int[] changed = new int[1];
        picker.setYearChangeListener(new DatePickerView.YearChangeListener() {
            @Override
            public void onChange(int year) {
                changed[0] = year;
            }
        });
        List<String> years = DatePickerData.getYears();
        picker.getWheelYear().getDsListView().setSelectedIndex(1);
        // DatePickerData.getYears holds the entries as strings, so entry 1 is parsed to the int
        // the listener should have received; nothing is idled first, so the listener must run
        // within setSelectedIndex.
        assertEquals(Integer.parseInt(years.get(1)), changed[0]);
    }
}
