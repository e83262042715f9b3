/*
 * Binds the date picker's five annotated fields to views found by id in a source view, and clears
 * them again. inject uses findRequiredView, whose string argument names the field in the failure
 * message if an id is missing. reset nulls every field so the picker no longer holds its views.
 */
package com.dalroria.android.Management.CustomDatePicker;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview.LoopView;
import com.dalroria.android.R;

public class CustomDatePicker$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CustomDatePicker target, Object source) {
        target.timepicker = (LinearLayout) finder.findRequiredView(source, R.id.timepicker, "field 'timepicker'");
        target.yearView = (LoopView) finder.findRequiredView(source, R.id.year, "field 'yearView'");
        target.monthView = (LoopView) finder.findRequiredView(source, R.id.month, "field 'monthView'");
        target.dayView = (LoopView) finder.findRequiredView(source, R.id.day, "field 'dayView'");
        target.timpickerCover = (ImageView) finder.findRequiredView(source, R.id.timepicker_cover, "field 'timpickerCover'");
    }

    public static void reset(CustomDatePicker target) {
        target.timepicker = null;
        target.yearView = null;
        target.monthView = null;
        target.dayView = null;
        target.timpickerCover = null;
    }
}
