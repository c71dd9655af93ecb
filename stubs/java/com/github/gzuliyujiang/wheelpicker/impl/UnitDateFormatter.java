// Stand-in for AndroidPicker (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;

/** Numbers with their Chinese unit: "2024年", "03月", "05日". */
public class UnitDateFormatter implements DateFormatter {
    @Override
    public String formatYear(int year) {
        return year + "年";
    }

    @Override
    public String formatMonth(int month) {
        return (month < 10 ? "0" + month : String.valueOf(month)) + "月";
    }

    @Override
    public String formatDay(int day) {
        return (day < 10 ? "0" + day : String.valueOf(day)) + "日";
    }
}
