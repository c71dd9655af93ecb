// Stand-in for AndroidPicker (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

/** A row of wheels; the style setters apply to every wheel in the row. */
public abstract class BaseWheelLayout extends LinearLayout {

    public BaseWheelLayout(Context context) {
        this(context, null);
    }

    public BaseWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** The wheels of this layout, in order. */
    protected abstract List<WheelView> provideWheelViews();

    /** Adds {@code wheel} as an equal-width column. */
    protected WheelView addWheel(WheelView wheel) {
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setVisibleItemCount(int count) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setVisibleItemCount(count);
        }
    }

    public void setTextSize(float px) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setTextSize(px);
        }
    }

    public void setTextSize(int px) {
        setTextSize((float) px);
    }

    public void setSelectedTextSize(float px) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setSelectedTextSize(px);
        }
    }

    public void setSelectedTextSize(int px) {
        setSelectedTextSize((float) px);
    }

    public void setTextColor(int color) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setTextColor(color);
        }
    }

    public void setSelectedTextColor(int color) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setSelectedTextColor(color);
        }
    }

    public void setCyclicEnabled(boolean enabled) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setCyclicEnabled(enabled);
        }
    }

    public void setIndicatorEnabled(boolean enabled) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setIndicatorEnabled(enabled);
        }
    }

    public void setIndicatorColor(int color) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setIndicatorColor(color);
        }
    }

    public void setIndicatorSize(float px) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setIndicatorSize(px);
        }
    }

    public void setIndicatorSize(int px) {
        setIndicatorSize((float) px);
    }

    public void setCurtainEnabled(boolean enabled) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setCurtainEnabled(enabled);
        }
    }

    public void setCurvedEnabled(boolean enabled) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setCurvedEnabled(enabled);
        }
    }

    public void setAtmosphericEnabled(boolean enabled) {
        for (WheelView wheel : provideWheelViews()) {
            wheel.setAtmosphericEnabled(enabled);
        }
    }
}
