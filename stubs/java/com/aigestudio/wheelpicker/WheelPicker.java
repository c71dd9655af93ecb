// Stand-in for aigestudio WheelPicker (not served on Maven Central): only the members this app calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

/**
 * A vertical wheel of items, built on the AndroidPicker stand-in's wheel (which gives it
 * setData(List) and getData()). The listener hears the item the wheel settles on, after a scroll
 * or an animated {@link #setSelectedItemPosition(int)}.
 */
public class WheelPicker extends WheelView {
    private OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Moves to {@code position} and reports the item, as a finished scroll does. */
    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, true);
    }

    /**
     * Moves to {@code position}. Animated, the move ends like a scroll and the listener hears the
     * item if the position changed; not animated, the wheel just shows it, with no callback.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (animated) {
            selectPosition(position);
        } else {
            setDefaultPosition(position);
        }
    }

    @Override
    protected void onItemSelected(int position) {
        super.onItemSelected(position);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, getData().get(position), position);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
