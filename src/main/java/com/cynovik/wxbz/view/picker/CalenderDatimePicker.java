/*
 * A modal dialog whose body is a date-and-time wheel. ModalDialog builds the body through
 * createBodyView and reports confirm and cancel through onOk and onCancel. On confirm, six
 * selected fields, from year down to second, go to the listener; on cancel, only the cancel
 * listener is called. Both listeners are optional and can be replaced at any time through their
 * setters.
 */
package com.cynovik.wxbz.view.picker;

import android.app.Activity;
import android.view.View;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatimePickedListener;

public class CalenderDatimePicker extends ModalDialog {

    private OnDatimePickedListener onDatimePickedListener;
    private OnClickCancelListener onCancelListener;

    public CalenderDatimePicker(Activity activity) {
        super(activity);
    }

    public CalenderDatimePicker(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public View createBodyView() {
        // The wheel is created here, and getWheelLayout returns null until this has run.
        wheelLayout = new DatimeWheelLayout(activity);
        return wheelLayout;
    }

    public DatimeWheelLayout wheelLayout;

    public final DatimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }


    @Override
    public void onCancel() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    @Override
    public void onOk() {
        // Without a listener, confirming reads nothing and the selection is dropped.
        if (onDatimePickedListener != null) {
            int year = wheelLayout.getSelectedYear();
            int month = wheelLayout.getSelectedMonth();
            int dayOfMonth = wheelLayout.getSelectedDay();
            int hour = wheelLayout.getSelectedHour();
            int minute = wheelLayout.getSelectedMinute();
            int second = wheelLayout.getSelectedSecond();
            // The listener gets the values in the order year, month, day, hour, minute, second.
            onDatimePickedListener.onDatimePicked(year, month, dayOfMonth, hour, minute, second);
        }
    }

    public void setOnClickCancelListener(OnClickCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnDatimePickedListener(OnDatimePickedListener onDatimePickedListener) {
        this.onDatimePickedListener = onDatimePickedListener;
    }
}
