package com.cynovik.wxbz.view.picker;

/**
 * Gets the date confirmed in a {@link CalenderDatePicker}; month and day are 1-based.
 */
public interface DatePickedListener {
    void onDatePicked(int year, int month, int day);
}
