// Stand-in for AndroidPicker's TimeWheelLayout (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.gzuliyujiang.wheelpicker.annotation.TimeMode;
import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Hour (0 to 23) and minute wheels kept within a time range ({@link TimeMode#HOUR_24_NO_SECOND},
 * the one mode the app uses): there is no second wheel, so the selected second is always 0.
 */
public class TimeWheelLayout extends BaseWheelLayout {
    private final WheelView hourWheelView;
    private final WheelView minuteWheelView;

    private TimeEntity startValue = TimeEntity.target(0, 0, 0);
    private TimeEntity endValue = TimeEntity.target(23, 59, 59);
    private int selectedHour;
    private int selectedMinute;
    private TimeFormatter timeFormatter;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hourWheelView = addWheel(new WheelView(context));
        minuteWheelView = addWheel(new WheelView(context));
        hourWheelView.setFormatter(item -> timeFormatter == null ? item.toString() : timeFormatter.formatHour((Integer) item));
        minuteWheelView.setFormatter(item -> timeFormatter == null ? item.toString() : timeFormatter.formatMinute((Integer) item));
        hourWheelView.setOnWheelChangedListener(new DateWheelLayout.WheelSelected() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                selectedHour = hourWheelView.<Integer>getCurrentItem();
                fillMinutes();
            }
        });
        minuteWheelView.setOnWheelChangedListener(new DateWheelLayout.WheelSelected() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                selectedMinute = minuteWheelView.<Integer>getCurrentItem();
            }
        });
        Calendar now = Calendar.getInstance();
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinute = now.get(Calendar.MINUTE);
        fillAll();
    }

    @Override
    protected List<WheelView> provideWheelViews() {
        return Arrays.asList(hourWheelView, minuteWheelView);
    }

    /** {@link TimeMode#HOUR_24_NO_SECOND} shows the hour and minute wheels. */
    public void setTimeMode(int timeMode) {
        // Any mode other than HOUR_24_NO_SECOND hides both wheels in this stub, unlike
        // AndroidPicker, whose other modes also show a second wheel or a 12-hour layout.
        int visibility = timeMode == TimeMode.HOUR_24_NO_SECOND ? VISIBLE : GONE;
        hourWheelView.setVisibility(visibility);
        minuteWheelView.setVisibility(visibility);
    }

    public void setTimeFormatter(TimeFormatter timeFormatter) {
        this.timeFormatter = timeFormatter;
        for (WheelView wheel : provideWheelViews()) {
            wheel.requestLayout();
            wheel.invalidate();
        }
    }

    /** Limits the selectable times to {@code startValue} through {@code endValue} (to the minute). */
    public void setRange(TimeEntity startValue, TimeEntity endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        fillAll();
    }

    public void setDefaultValue(TimeEntity value) {
        if (value == null) {
            return;
        }
        selectedHour = value.getHour();
        selectedMinute = value.getMinute();
        fillAll();
    }

    public int getSelectedHour() {
        return selectedHour;
    }

    public int getSelectedMinute() {
        return selectedMinute;
    }

    public int getSelectedSecond() {
        return 0;
    }

    private void fillAll() {
        int start = startValue.getHour() * 60 + startValue.getMinute();
        int end = endValue.getHour() * 60 + endValue.getMinute();
        int selected = selectedHour * 60 + selectedMinute;
        if (selected < start) {
            selectedHour = startValue.getHour();
            selectedMinute = startValue.getMinute();
        } else if (selected > end) {
            selectedHour = endValue.getHour();
            selectedMinute = endValue.getMinute();
        }
        List<Integer> hours = range(startValue.getHour(), endValue.getHour());
        hourWheelView.setData(hours);
        hourWheelView.setDefaultPosition(hours.indexOf(selectedHour));
        fillMinutes();
    }

    private void fillMinutes() {
        int first = selectedHour == startValue.getHour() ? startValue.getMinute() : 0;
        int last = selectedHour == endValue.getHour() ? endValue.getMinute() : 59;
        selectedMinute = Math.max(first, Math.min(selectedMinute, last));
        List<Integer> minutes = range(first, last);
        minuteWheelView.setData(minutes);
        minuteWheelView.setDefaultPosition(minutes.indexOf(selectedMinute));
    }

    private static List<Integer> range(int first, int last) {
        List<Integer> list = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            list.add(i);
        }
        return list;
    }
}
