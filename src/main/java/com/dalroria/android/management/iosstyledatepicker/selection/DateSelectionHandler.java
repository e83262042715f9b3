/*
 * One instance is created eagerly when the class loads, and getInstance always returns it.
 */
package com.dalroria.android.management.iosstyledatepicker.selection;

/**
 * Holds the date last picked on the year/month/day wheels.
 */
public class DateSelectionHandler {
    private static final DateSelectionHandler INSTANCE = new DateSelectionHandler();

    private int year;
    private int month;
    private int day;

    public static DateSelectionHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so all three fields are written together under the instance's lock.
     */
    public synchronized void setSelectedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
