// Stand-in for AndroidPicker (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

/** Text shown on the year, month and day wheels. */
public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
