/*
 * Exposes a wheel's items by count, index, and reverse lookup.
 */
package com.dalroria.android.guide.datepicker;

/**
 * option选项接口
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
