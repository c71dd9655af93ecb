/*
 * Builds a horizontal row of four rounded boxes split by ":", ":" and "." separators, and fills
 * them with hours, minutes, seconds and tenths of a second each time the base class reports the
 * remaining time. The constructor adds boxes and separators in the order they appear on screen,
 * keeps the four boxes as fields, and then draws zero. All boxes and separators share one text
 * size, and the box background colour is reused for the separator text.
 */
package com.cynovik.wxbz.view.countdowntime;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown shown as boxed hours, minutes, seconds and tenths: "01 : 23 : 45 . 6". Hours can pass
 * 99 for long activities.
 */
public class CountDownTimerView extends BaseCountDownTimerView {

    private final TextView tvHour;
    private final TextView tvMinute;
    private final TextView tvSecond;
    private final TextView tvMillis;

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvHour = addBox();
        addSeparator(":");
        tvMinute = addBox();
        addSeparator(":");
        tvSecond = addBox();
        addSeparator(".");
        tvMillis = addBox();
        // The boxes exist only from this point on, so zero is drawn here; the row then reads "00 :
        // 00 : 00 . 0" before any duration is set.
        onTimeChanged(0L);
    }

    @Override
    protected void onTimeChanged(long remainMillis) {
        // For example, 5025300 ms gives 5025 whole seconds, so the boxes show 01, 23, 45 and a
        // tenth digit of 3. Hours are not wrapped, so 360000000 ms shows "100".
        long totalSeconds = remainMillis / 1000L;
        tvHour.setText(String.format(Locale.CHINA, "%02d", totalSeconds / 3600L));
        tvMinute.setText(String.format(Locale.CHINA, "%02d", (totalSeconds / 60L) % 60L));
        tvSecond.setText(String.format(Locale.CHINA, "%02d", totalSeconds % 60L));
        tvMillis.setText(String.valueOf((remainMillis % 1000L) / 100L));
    }

    private TextView addBox() {
        TextView box = new TextView(getContext());
        box.setTextColor(Color.WHITE);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        box.setTypeface(Typeface.DEFAULT_BOLD);
        box.setGravity(Gravity.CENTER);
        int padH = dp(4);
        box.setPadding(padH, dp(1), padH, dp(1));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF5A39"));
        bg.setCornerRadius(dp(3));
        box.setBackground(bg);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return box;
    }

    private void addSeparator(String text) {
        TextView separator = new TextView(getContext());
        separator.setText(text);
        separator.setTextColor(Color.parseColor("#FF5A39"));
        separator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        separator.setPadding(dp(3), 0, dp(3), 0);
        addView(separator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density
        // 2.75 is 8.25, which becomes 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
