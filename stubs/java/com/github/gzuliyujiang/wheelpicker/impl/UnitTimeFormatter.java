// Stand-in for AndroidPicker (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter;

/** Numbers with their Chinese unit: "08时", "05分", "09秒". */
public class UnitTimeFormatter implements TimeFormatter {
    @Override
    public String formatHour(int hour) {
        return (hour < 10 ? "0" + hour : String.valueOf(hour)) + "时";
    }

    @Override
    public String formatMinute(int minute) {
        return (minute < 10 ? "0" + minute : String.valueOf(minute)) + "分";
    }

    @Override
    public String formatSecond(int second) {
        return (second < 10 ? "0" + second : String.valueOf(second)) + "秒";
    }
}
