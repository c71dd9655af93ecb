/*
 * Bottom popup that lets the user pick a year, month and day on three wheels and hands the result
 * to a TimePickerListener. The constructor seeds curYear, curMonth and curDay. onCreate binds the
 * views and fills the wheels through initWheel, and each wheel's selection writes back into those
 * same fields. Changing the year or month resizes the day wheel to that month's length and pulls a
 * day past the end back to the last day. Confirm then passes the three fields to the listener and
 * closes the popup.
 */
package com.cynovik.wxbz.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.core.BottomPopupView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.cynovik.wxbz.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.common.base.ResourceLookup.click.ClickUtil;

public class TimePickerDialog extends BottomPopupView {
    @BindView(R.id.wp_year)
    public WheelPicker wp_year;
    @BindView(R.id.wp_month)
    public WheelPicker wp_month;
    @BindView(R.id.wp_day)
    public WheelPicker wp_day;
    @BindView(R.id.btn_left)
    public RadioButton btn_left;
    @BindView(R.id.btn_right)
    public RadioButton btn_right;
    @BindView(R.id.btn_cancel)
    public QMUIAlphaTextView btn_cancel;
    @BindView(R.id.btn_confirm)
    public QMUIAlphaTextView btn_confirm;
    /**
     * Currently selected date; month and day are 1-based to match the wheel labels, and every
     * wheel listener reads and overwrites them.
     */
    public int curYear,curMonth,curDay;
    /**
     * Master list of day labels from "1日" to "31日"; the day wheel always shows a prefix of it
     * sized to the current month.
     */
    public List<String> days=new ArrayList<>();
    private TimePickerListener listener;

    /**
     * Values are only stored here; the wheels are not built until onCreate runs, after the views
     * are bound.
     */
    public TimePickerDialog(Context context,int curYear,int curMonth,int curDay){
        super(context);
        this.curYear=curYear;
        this.curMonth=curMonth;
        this.curDay=curDay;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_timepicker_dialog;
    }

    /**
     * Returns this so it can be chained after the constructor; without a listener, confirm neither
     * reports nor closes.
     */
    public TimePickerDialog addListener(TimePickerListener timePickerListener){
        this.listener=timePickerListener;
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any listener or initWheel call, because those use the bound view
        // fields.
        ButterKnife.bind(this);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either radio button rebuilds the wheels from the current fields, but only when
                // the click leaves it checked.
                if(!btn_left.isChecked())return;
                initWheel();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!btn_right.isChecked())return;
                initWheel();
            }
        });
        initWheel();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtil reports as too quick are dropped, so the listener is not
                // told twice.
                if(ClickUtil.isFastClick())return;
                // The popup only closes when a listener is set; otherwise it stays open.
                if(listener!=null){
                    listener.onConfirm(curYear,curMonth,curDay);
                    dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds all three wheels from curYear, curMonth and curDay and registers their listeners
     * again on every call.
     */
    private void initWheel(){
        // Emptied here and refilled below, before the day wheel reads it, so repeated calls do not
        // pile up duplicate labels.
        days.clear();
        List<String>years=new ArrayList<>();
        for (int i = 1902; i <= 2037; i++) {
            years.add(i+"年");
        }
        wp_year.setData(years);
        wp_year.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Drops the one-character suffix and parses the rest, e.g. "2024年" gives 2024.
                curYear= Integer.parseInt(data.toString().substring(0,data.toString().length()-1));
                int daysOfMonth=getDaysOfMonth(curYear,curMonth);
                // Resizes only when the length changes; e.g. with curDay 31, moving to a 30-day
                // month trims the list to "30日" and clamps curDay to 30, so the reselect below
                // finds it.
                if(daysOfMonth!=wp_day.getData().size()) {
                    wp_day.setData(days.subList(0, daysOfMonth));
                    if(curDay>daysOfMonth){
                        curDay=daysOfMonth;
                    }
                }
                wp_day.setSelectedItemPosition(wp_day.getData().indexOf((curDay+"日").toString()));
            }
        });
        // Found by matching label text, so curYear has to lie within 1902..2037 to be located.
        wp_year.setSelectedItemPosition(years.indexOf(curYear+"年"),false);

        List<String>months=new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i+"月");
        }
        wp_month.setData(months);
        wp_month.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                curMonth= Integer.parseInt(data.toString().substring(0,data.toString().length()-1));
                int daysOfMonth=getDaysOfMonth(curYear,curMonth);
                // Same resize and clamp as the year wheel, e.g. month 2 of 2023 gives 28 days, so
                // day 30 becomes 28 at index 27.
                if(wp_day.getData().size()!=daysOfMonth) {
                    wp_day.setData(days.subList(0, daysOfMonth));
                    if(curDay>daysOfMonth){
                        curDay=daysOfMonth;
                    }
                }
                wp_day.setSelectedItemPosition(wp_day.getData().indexOf((curDay+"日").toString()));
            }
        });
        wp_month.setSelectedItemPosition(months.indexOf(curMonth+"月"),false);
        // Filled only after the year and month wheels are set up; their listeners read days later,
        // when the user scrolls.
        for (int i = 1; i <= 31; i++) {
            days.add(i+"日");
        }
        // Initial length comes from the seeded year and month, e.g. 2024 and 2 give "1日" to "29日".
        wp_day.setData(days.subList(0,getDaysOfMonth(curYear,curMonth)));
        wp_day.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Only updates curDay; this wheel never changes the day count.
                curDay= Integer.parseInt(data.toString().substring(0,data.toString().length()-1));
            }
        });
        wp_day.setSelectedItemPosition(wp_day.getData().indexOf((curDay+"日").toString()),false);
    }

    /**
     * Receives the confirmed date with 1-based month and day.
     */
    public interface TimePickerListener{
        void onConfirm(int curYear,int curMonth,int curDay);
    }

    // month is 1-based: going one day back from the first of the following month gives this month's last day
    private int getDaysOfMonth(int year, int month) {
        // Worked example: year 2024, month 2 sets the calendar to 1 March 2024, because Calendar
        // months are 0-based, and one day back is 29 February, so 29 is returned.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DATE, -1);
        return c.get(Calendar.DAY_OF_MONTH);
    }
}
