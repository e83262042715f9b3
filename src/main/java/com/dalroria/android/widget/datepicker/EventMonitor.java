/*
 * Receives each touch event a DPWheelView dispatches, before dispatch continues.
 */
package com.dalroria.android.widget.datepicker;

import android.view.MotionEvent;

public interface EventMonitor {
    void onEvent(MotionEvent ev);
}
