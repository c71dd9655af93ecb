// Stand-in for NCalendar (com.necer is not served on Maven Central): only the members this app calls.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.necer.enumeration.CalendarState;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnClickDisableDateListener;
import com.necer.painter.CalendarPainter;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.calendar.core.CalendarController;
import common.calendar.listener.OnCalendarStateChangeListener;
import common.calendar.listener.OnDateChangedListener;

/**
 * A calendar: a grid of date cells (weeks start on Sunday) drawn through the {@link CalendarPainter},
 * shown as one week, the month, or the month with tall rows. A tap selects a date, a horizontal
 * swipe turns to the previous or next month (or week). Dates outside the date interval are drawn as
 * disabled and cannot be selected. Child views from the layout sit below the grid.
 */
public class NCalendar extends LinearLayout implements CalendarController {
    private static final float ROW_HEIGHT_DP = 72f;
    private static final float STRETCH_ROW_HEIGHT_DP = 120f;

    private final GridView gridView;
    private CalendarPainter calendarPainter;
    private CheckModel checkModel = CheckModel.SINGLE_DEFAULT_CHECKED;
    private CalendarState calendarState = CalendarState.MONTH;
    private LocalDate startDate = LocalDate.of(1901, 2, 1);
    private LocalDate endDate = LocalDate.of(2099, 12, 31);
    /** A date on the page being shown: its month in the month states, its week in WEEK. */
    private LocalDate pageDate = LocalDate.now();
    private LocalDate checkedDate;
    /** True once a date was chosen by a tap or a call, rather than by the check model's default. */
    private boolean checkedByUser;

    private OnDateChangedListener onCalendarChangedListener;
    private OnCalendarStateChangeListener onCalendarStateChangedListener;
    private OnClickDisableDateListener onClickDisableDateListener;

    public NCalendar(Context context) {
        this(context, null);
    }

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        checkedDate = pageDate;
        gridView = new GridView(context);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // ---- setup ----

    public void setCalendarPainter(CalendarPainter calendarPainter) {
        this.calendarPainter = calendarPainter;
        gridView.invalidate();
    }

    public void setCheckMode(CheckModel checkModel) {
        this.checkModel = checkModel;
        if (!checkedByUser) {
            checkedDate = checkModel == CheckModel.SINGLE_DEFAULT_CHECKED ? pageDate : null;
        }
        gridView.invalidate();
    }

    public void setOnCalendarChangedListener(OnDateChangedListener listener) {
        this.onCalendarChangedListener = listener;
    }

    public void setOnCalendarStateChangedListener(OnCalendarStateChangeListener listener) {
        this.onCalendarStateChangedListener = listener;
    }

    public void setOnClickDisableDateListener(OnClickDisableDateListener listener) {
        this.onClickDisableDateListener = listener;
    }

    /**
     * Limits the selectable dates to {@code startFormatDate} through {@code endFormatDate}
     * ("yyyy-MM-dd"); a null or empty end keeps 2099-12-31.
     */
    public void setDateInterval(String startFormatDate, String endFormatDate) {
        startDate = LocalDate.parse(startFormatDate);
        endDate = endFormatDate == null || endFormatDate.isEmpty() ? LocalDate.of(2099, 12, 31) : LocalDate.parse(endFormatDate);
        pageDate = clamp(pageDate);
        if (checkedDate != null && isDisabled(checkedDate)) {
            checkedDate = checkModel == CheckModel.SINGLE_DEFAULT_CHECKED ? pageDate : null;
        }
        requestGridLayout();
    }

    /** As {@link #setDateInterval(String, String)}, then selects {@code formatInitializeDate} and shows its page. */
    public void setDateInterval(String startFormatDate, String endFormatDate, String formatInitializeDate) {
        setDateInterval(startFormatDate, endFormatDate);
        LocalDate initial = LocalDate.parse(formatInitializeDate);
        if (!isDisabled(initial)) {
            select(initial, DateChangeBehavior.INITIALIZE);
        }
    }

    /** Same as {@link #setDateInterval(String, String, String)}. */
    public void bPjanĜbPjanໞĜ(String startFormatDate, String endFormatDate, String formatInitializeDate) {
        setDateInterval(startFormatDate, endFormatDate, formatInitializeDate);
    }

    // ---- moving ----

    /** Selects the date ("yyyy-MM-dd") and shows its page; a date outside the interval is ignored. */
    public void jumpDate(String formatDate) {
        jumpDate(LocalDate.parse(formatDate));
    }

    /** Same as {@link #jumpDate(String)}. */
    public void H9SjYĘH9SjYǪĘ(String formatDate) {
        jumpDate(formatDate);
    }

    public void jumpDate(int year, int month, int day) {
        jumpDate(LocalDate.of(year, month, day));
    }

    private void jumpDate(LocalDate date) {
        if (isDisabled(date)) {
            return;
        }
        select(date, DateChangeBehavior.API);
    }

    /** Unfolds to the month grid. */
    public void fwXqhğfwXqhŽğ() {
        setState(CalendarState.MONTH);
    }

    /** Unfolds to the month grid with tall rows. */
    public void FhPC8ġFhPC8ڦġ() {
        setState(CalendarState.MONTH_STRETCH);
    }

    /** Folds to the week of the selected date (or of the page's first day). */
    public void UvbRxĤUvbRxཇĤ() {
        setState(CalendarState.WEEK);
    }

    @Override
    public CalendarState getCalendarState() {
        return calendarState;
    }

    @Override
    public void refresh() {
        gridView.invalidate();
    }

    private void setState(CalendarState state) {
        if (state == calendarState) {
            return;
        }
        if (state == CalendarState.WEEK && calendarState != CalendarState.WEEK) {
            pageDate = checkedDate != null && onPage(checkedDate) ? checkedDate : pageDate.withDayOfMonth(1);
            pageDate = clamp(pageDate);
        }
        calendarState = state;
        requestGridLayout();
        if (onCalendarStateChangedListener != null) {
            onCalendarStateChangedListener.onStateChanged(state);
        }
    }

    private void select(LocalDate date, DateChangeBehavior behavior) {
        checkedDate = date;
        checkedByUser = true;
        pageDate = date;
        requestGridLayout();
        notifyDateChanged(date.getYear(), date.getMonthValue(), date, behavior);
    }

    /** Turns to the next ({@code +1}) or previous ({@code -1}) month, or week when folded. */
    private void turnPage(int direction) {
        LocalDate target = calendarState == CalendarState.WEEK ? pageDate.plusWeeks(direction) : pageDate.withDayOfMonth(1).plusMonths(direction);
        List<LocalDate> dates = pageDates(target);
        if (dates.get(dates.size() - 1).isBefore(startDate) || dates.get(0).isAfter(endDate)) {
            return;
        }
        if (checkModel == CheckModel.SINGLE_DEFAULT_CHECKED) {
            LocalDate check = calendarState == CalendarState.WEEK ? target
                    : target.withDayOfMonth(Math.min(checkedDate == null ? 1 : checkedDate.getDayOfMonth(), target.lengthOfMonth()));
            check = clamp(check);
            checkedDate = check;
            pageDate = check;
        } else {
            pageDate = clamp(target);
        }
        requestGridLayout();
        LocalDate reported = checkedDate != null && onPage(checkedDate) ? checkedDate : null;
        notifyDateChanged(pageDate.getYear(), pageDate.getMonthValue(), reported, DateChangeBehavior.PAGE);
    }

    private void notifyDateChanged(int year, int month, LocalDate date, DateChangeBehavior behavior) {
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onDateChanged(year, month, date, behavior);
        }
    }

    // ---- dates ----

    private boolean isDisabled(LocalDate date) {
        return date.isBefore(startDate) || date.isAfter(endDate);
    }

    private LocalDate clamp(LocalDate date) {
        return date.isBefore(startDate) ? startDate : date.isAfter(endDate) ? endDate : date;
    }

    private boolean onPage(LocalDate date) {
        if (calendarState == CalendarState.WEEK) {
            return pageDates(pageDate).contains(date);
        }
        return date.getYear() == pageDate.getYear() && date.getMonthValue() == pageDate.getMonthValue();
    }

    /** The dates of the page holding {@code anchor}: its Sunday-first week, or its month's full weeks. */
    private List<LocalDate> pageDates(LocalDate anchor) {
        List<LocalDate> dates = new ArrayList<>();
        if (calendarState == CalendarState.WEEK) {
            // getValue() gives Monday 1 through Sunday 7, so % 7 makes Sunday 0. A Wednesday (3)
            // therefore steps back 3 days to its Sunday. The week start is fixed here, whereas the
            // library lets it be set to Monday.
            LocalDate sunday = anchor.minusDays(anchor.getDayOfWeek().getValue() % 7);
            for (int i = 0; i < 7; i++) {
                dates.add(sunday.plusDays(i));
            }
            return dates;
        }
        LocalDate first = anchor.withDayOfMonth(1);
        int offset = first.getDayOfWeek().getValue() % 7;
        int rows = (offset + first.lengthOfMonth() + 6) / 7;
        LocalDate start = first.minusDays(offset);
        for (int i = 0; i < rows * 7; i++) {
            dates.add(start.plusDays(i));
        }
        return dates;
    }

    private void requestGridLayout() {
        gridView.requestLayout();
        gridView.invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The grid of date cells. */
    private class GridView extends View {
        private final GestureDetector gestureDetector;
        private final RectF rectF = new RectF();

        GridView(Context context) {
            super(context);
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onTap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                        // A fling swaps the page in one redraw, with no sliding pages as in the
                        // library's pager. A leftward fling has negative velocity and turns
                        // forward.
                        turnPage(velocityX < 0 ? 1 : -1);
                        return true;
                    }
                    return false;
                }
            });
        }

        private float rowHeight() {
            return dp(calendarState == CalendarState.MONTH_STRETCH ? STRETCH_ROW_HEIGHT_DP : ROW_HEIGHT_DP);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int rows = pageDates(pageDate).size() / 7;
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (rows * rowHeight()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (calendarPainter == null) {
                return;
            }
            List<LocalDate> dates = pageDates(pageDate);
            List<LocalDate> checked = checkedDate == null ? Collections.emptyList() : Collections.singletonList(checkedDate);
            float cellWidth = getWidth() / 7f;
            float rowHeight = rowHeight();
            LocalDate today = LocalDate.now();
            for (int i = 0; i < dates.size(); i++) {
                LocalDate date = dates.get(i);
                rectF.set((i % 7) * cellWidth, (i / 7) * rowHeight, (i % 7 + 1) * cellWidth, (i / 7 + 1) * rowHeight);
                if (isDisabled(date)) {
                    calendarPainter.onDrawDisableDate(canvas, rectF, date);
                } else if (!onPage(date)) {
                    calendarPainter.onDrawLastOrNextMonth(canvas, rectF, date, checked);
                } else if (date.equals(today)) {
                    calendarPainter.onDrawToday(canvas, rectF, date, checked);
                } else {
                    calendarPainter.onDrawCurrentMonthOrWeek(canvas, rectF, date, checked);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = gestureDetector.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            return handled || super.onTouchEvent(event);
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        private void onTap(float x, float y) {
            List<LocalDate> dates = pageDates(pageDate);
            int column = (int) (x / (getWidth() / 7f));
            int row = (int) (y / rowHeight());
            int index = row * 7 + Math.max(0, Math.min(column, 6));
            if (index < 0 || index >= dates.size()) {
                return;
            }
            LocalDate date = dates.get(index);
            if (isDisabled(date)) {
                if (onClickDisableDateListener != null) {
                    onClickDisableDateListener.onClickDisableDate(date);
                }
                return;
            }
            select(date, DateChangeBehavior.CLICK);
        }
    }
}
