/*
 * A modal dialog whose body is a date wheel. ModalDialog builds the body through createBodyView,
 * and its confirm and cancel actions arrive as onOk and onCancel. On confirm, the chosen year,
 * month and day go to the date listener; on cancel, only the cancel listener is told.
 */
package com.cynovik.wxbz.view.picker;

import android.app.Activity;
import android.view.View;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

import com.cynovik.wxbz.view.picker.DatePickedListener;

public class CalenderDatePicker extends ModalDialog {

    private DatePickedListener onDatePickedListener;
    private OnClickCancelListener onCancelListener;

    public CalenderDatePicker(Activity activity) {
        super(activity);
    }

    public CalenderDatePicker(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public View createBodyView(){
        // wheelLayout is only set here, so getWheelLayout returns null until the dialog has built
        // its body.
        wheelLayout = new DateWheelLayout(activity);
        return wheelLayout;
    }

    public DateWheelLayout wheelLayout;

    public final DateWheelLayout getWheelLayout() {
        return wheelLayout;
    }



    @Override
    public void onCancel() {
        // With no cancel listener set, cancelling does nothing further here.
        if(onCancelListener != null){
            onCancelListener.onCancel();
        }
    }

    @Override
    public void onOk() {
        // The wheel is read only when a listener is set, so without one a confirmed choice is
        // dropped.
        if(onDatePickedListener != null){
            int year = wheelLayout.getSelectedYear();
            int month = wheelLayout.getSelectedMonth();
            int dayOfMonth = wheelLayout.getSelectedDay();
            onDatePickedListener.onDatePicked(year, month, dayOfMonth);
        }
    }

    public void setOnClickCancelListener(OnClickCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnDatePickedListener(DatePickedListener onDatePickedListener) {
        this.onDatePickedListener = onDatePickedListener;
    }
}
