/*
 * Connects a TimePickerDialog to its layout: the constructor finds each of the seven views by id
 * and stores it in the dialog's matching public field, and unbind clears those fields again. The
 * one-argument constructor searches inside the dialog itself, since the dialog is also the root
 * view.
 */
package com.cynovik.wxbz.view;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;

import com.aigestudio.wheelpicker.WheelPicker;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.cynovik.wxbz.R;

public class TimePickerDialog_ViewBinding implements Unbinder {
    private TimePickerDialog target;

    public TimePickerDialog_ViewBinding(TimePickerDialog target) {
        this(target, target);
    }

    public TimePickerDialog_ViewBinding(TimePickerDialog target, View source) {
        this.target = target;

        // Each lookup requires the id to exist with the given type; the quoted field name is used
        // in butterknife's error message when it does not.
        target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", QMUIAlphaTextView.class);
        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", QMUIAlphaTextView.class);
        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", RadioButton.class);
        target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", RadioButton.class);
        target.wp_year = Utils.findRequiredViewAsType(source, R.id.wp_year, "field 'wp_year'", WheelPicker.class);
        target.wp_month = Utils.findRequiredViewAsType(source, R.id.wp_month, "field 'wp_month'", WheelPicker.class);
        target.wp_day = Utils.findRequiredViewAsType(source, R.id.wp_day, "field 'wp_day'", WheelPicker.class);
    }

    @Override
    public void unbind() {
        TimePickerDialog target = this.target;
        // A second unbind is rejected rather than silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeat call hits the check above.
        this.target = null;

        target.btn_cancel = null;
        target.btn_confirm = null;
        target.btn_left = null;
        target.btn_right = null;
        target.wp_year = null;
        target.wp_month = null;
        target.wp_day = null;
    }
}
