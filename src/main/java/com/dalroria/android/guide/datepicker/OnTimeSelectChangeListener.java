/*
 * Receives the newly selected time as a Date.
 */
package com.dalroria.android.guide.datepicker;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
