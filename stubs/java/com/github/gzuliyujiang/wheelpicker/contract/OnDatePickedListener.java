// Stand-in for AndroidPicker (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

/** Gets the date confirmed in a date picker; month and day are 1-based. */
public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
