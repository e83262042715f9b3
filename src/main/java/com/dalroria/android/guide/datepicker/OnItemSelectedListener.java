/*
 * Receives the index of the newly selected wheel item.
 */
package com.dalroria.android.guide.datepicker;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
