// Stand-in for AndroidPicker's DateWheelLayout (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Year, month and day wheels kept within a date range. Changing the year or month refills the
 * wheels after it with the months and days that exist and lie in the range.
 */
public class DateWheelLayout extends BaseWheelLayout {
    private final WheelView yearWheelView;
    private final WheelView monthWheelView;
    private final WheelView dayWheelView;

    private DateEntity startValue = DateEntity.target(1900, 1, 1);
    private DateEntity endValue = DateEntity.target(2100, 12, 31);
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private DateFormatter dateFormatter;
    private boolean resetWhenLinkage = true;
    private Runnable onDateChanged;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        yearWheelView = addWheel(new WheelView(context));
        monthWheelView = addWheel(new WheelView(context));
        dayWheelView = addWheel(new WheelView(context));
        yearWheelView.setFormatter(item -> dateFormatter == null ? item.toString() : dateFormatter.formatYear((Integer) item));
        monthWheelView.setFormatter(item -> dateFormatter == null ? item.toString() : dateFormatter.formatMonth((Integer) item));
        dayWheelView.setFormatter(item -> dateFormatter == null ? item.toString() : dateFormatter.formatDay((Integer) item));
        yearWheelView.setOnWheelChangedListener(new WheelSelected() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                selectedYear = yearWheelView.<Integer>getCurrentItem();
                fillMonths(resetWhenLinkage);
                fillDays(resetWhenLinkage);
                dateChanged();
            }
        });
        monthWheelView.setOnWheelChangedListener(new WheelSelected() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                selectedMonth = monthWheelView.<Integer>getCurrentItem();
                fillDays(resetWhenLinkage);
                dateChanged();
            }
        });
        dayWheelView.setOnWheelChangedListener(new WheelSelected() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                selectedDay = dayWheelView.<Integer>getCurrentItem();
                dateChanged();
            }
        });
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        fillAll();
    }

    @Override
    protected List<WheelView> provideWheelViews() {
        return Arrays.asList(yearWheelView, monthWheelView, dayWheelView);
    }

    /** {@link DateMode#YEAR_MONTH_DAY} shows the year, month and day wheels. */
    public void setDateMode(int dateMode) {
        // Any mode other than YEAR_MONTH_DAY hides all three wheels in this stub. In
        // AndroidPicker, YEAR_MONTH hides only the day wheel, MONTH_DAY hides only the year wheel,
        // and only NONE hides them all.
        int visibility = dateMode == DateMode.YEAR_MONTH_DAY ? VISIBLE : GONE;
        yearWheelView.setVisibility(visibility);
        monthWheelView.setVisibility(visibility);
        dayWheelView.setVisibility(visibility);
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
        for (WheelView wheel : provideWheelViews()) {
            wheel.requestLayout();
            wheel.invalidate();
        }
    }

    /** Limits the selectable dates to {@code startValue} through {@code endValue}, both included. */
    public void setRange(DateEntity startValue, DateEntity endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        fillAll();
    }

    public void setDefaultValue(DateEntity value) {
        if (value == null) {
            return;
        }
        selectedYear = value.getYear();
        selectedMonth = value.getMonth();
        selectedDay = value.getDay();
        fillAll();
    }

    /** When true (the default), changing the year or month moves the later wheels to their first item. */
    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    /** Runs after the user changes the date on a wheel (used by the date-time layout). */
    void setOnDateChanged(Runnable onDateChanged) {
        this.onDateChanged = onDateChanged;
    }

    private void dateChanged() {
        if (onDateChanged != null) {
            onDateChanged.run();
        }
    }

    private void fillAll() {
        DateEntity selected = DateEntity.target(selectedYear, selectedMonth, selectedDay);
        if (selected.compareTo(startValue) < 0) {
            selected = startValue;
        } else if (selected.compareTo(endValue) > 0) {
            selected = endValue;
        }
        selectedYear = selected.getYear();
        selectedMonth = selected.getMonth();
        selectedDay = selected.getDay();
        List<Integer> years = range(startValue.getYear(), endValue.getYear());
        yearWheelView.setData(years);
        yearWheelView.setDefaultPosition(years.indexOf(selectedYear));
        fillMonths(false);
        fillDays(false);
    }

    private void fillMonths(boolean reset) {
        int first = selectedYear == startValue.getYear() ? startValue.getMonth() : 1;
        int last = selectedYear == endValue.getYear() ? endValue.getMonth() : 12;
        selectedMonth = reset ? first : Math.max(first, Math.min(selectedMonth, last));
        List<Integer> months = range(first, last);
        monthWheelView.setData(months);
        monthWheelView.setDefaultPosition(months.indexOf(selectedMonth));
    }

    private void fillDays(boolean reset) {
        boolean startMonth = selectedYear == startValue.getYear() && selectedMonth == startValue.getMonth();
        boolean endMonth = selectedYear == endValue.getYear() && selectedMonth == endValue.getMonth();
        int first = startMonth ? startValue.getDay() : 1;
        int last = endMonth ? endValue.getDay()
                : new GregorianCalendar(selectedYear, selectedMonth - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        selectedDay = reset ? first : Math.max(first, Math.min(selectedDay, last));
        List<Integer> days = range(first, last);
        dayWheelView.setData(days);
        dayWheelView.setDefaultPosition(days.indexOf(selectedDay));
    }

    private static List<Integer> range(int first, int last) {
        List<Integer> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            list.add(i);
        }
        return list;
    }

    /** A wheel listener that only cares about the settled selection. */
    abstract static class WheelSelected implements OnWheelChangedListener {
        @Override
        public void onWheelScrolled(WheelView view, int offset) {
        }

        @Override
        public void onWheelScrollStateChanged(WheelView view, int state) {
        }

        @Override
        public void onWheelLoopFinished(WheelView view) {
        }
    }
}
