/*
 * Called when a wheel's selected time changes.
 */
package com.dalroria.android.guide.datepicker;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
