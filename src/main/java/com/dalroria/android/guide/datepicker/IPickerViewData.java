/*
 * Supplies the text a picker shows for one item.
 */
package com.dalroria.android.guide.datepicker;

public interface IPickerViewData {
    String getPickerViewText();
}
