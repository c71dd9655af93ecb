// Stand-in for AndroidPicker's DatimeWheelLayout (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DatimeEntity;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Date wheels followed by time wheels, kept within a date-time range: on the first day of the range
 * the times start at the range's start time, and on its last day they end at its end time.
 */
public class DatimeWheelLayout extends BaseWheelLayout {
    private final DateWheelLayout dateWheelLayout;
    private final TimeWheelLayout timeWheelLayout;
    private DatimeEntity startValue;
    private DatimeEntity endValue;

    public DatimeWheelLayout(Context context) {
        this(context, null);
    }

    public DatimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dateWheelLayout = new DateWheelLayout(context);
        timeWheelLayout = new TimeWheelLayout(context);
        addView(dateWheelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        addView(timeWheelLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
        dateWheelLayout.setOnDateChanged(this::applyTimeRange);
    }

    @Override
    protected List<WheelView> provideWheelViews() {
        List<WheelView> wheels = new ArrayList<>(dateWheelLayout.provideWheelViews());
        wheels.addAll(timeWheelLayout.provideWheelViews());
        return wheels;
    }

    public void setDateMode(int dateMode) {
        dateWheelLayout.setDateMode(dateMode);
    }

    public void setTimeMode(int timeMode) {
        timeWheelLayout.setTimeMode(timeMode);
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        dateWheelLayout.setDateFormatter(dateFormatter);
    }

    public void setTimeFormatter(TimeFormatter timeFormatter) {
        timeWheelLayout.setTimeFormatter(timeFormatter);
    }

    /** Limits the selectable moments to {@code startValue} through {@code endValue}. */
    public void setRange(DatimeEntity startValue, DatimeEntity endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        dateWheelLayout.setRange(startValue.getDate(), endValue.getDate());
        applyTimeRange();
    }

    public void setDefaultValue(DatimeEntity value) {
        if (value == null) {
            return;
        }
        dateWheelLayout.setDefaultValue(value.getDate());
        timeWheelLayout.setDefaultValue(value.getTime());
        applyTimeRange();
    }

    public int getSelectedYear() {
        return dateWheelLayout.getSelectedYear();
    }

    public int getSelectedMonth() {
        return dateWheelLayout.getSelectedMonth();
    }

    public int getSelectedDay() {
        return dateWheelLayout.getSelectedDay();
    }

    public int getSelectedHour() {
        return timeWheelLayout.getSelectedHour();
    }

    public int getSelectedMinute() {
        return timeWheelLayout.getSelectedMinute();
    }

    public int getSelectedSecond() {
        return timeWheelLayout.getSelectedSecond();
    }

    /** Narrows the time wheels when the selected day is the first or last day of the range. */
    private void applyTimeRange() {
        DateEntity selected = DateEntity.target(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        TimeEntity start = TimeEntity.target(0, 0, 0);
        TimeEntity end = TimeEntity.target(23, 59, 59);
        if (startValue != null && startValue.getTime() != null && selected.compareTo(startValue.getDate()) == 0) {
            start = startValue.getTime();
        }
        if (endValue != null && endValue.getTime() != null && selected.compareTo(endValue.getDate()) == 0) {
            end = endValue.getTime();
        }
        timeWheelLayout.setRange(start, end);
    }
}
