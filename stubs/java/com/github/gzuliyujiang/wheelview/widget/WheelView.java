// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.TextProvider;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items. The item on the middle line is the selected one; dragging or flinging
 * scrolls the list, and when it comes to rest on an item the listener hears which.
 */
public class WheelView extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private List<Object> data = new ArrayList<>();
    private int currentPosition;
    /** Scroll distance in pixels; the item at index i is centred when scrollPx == i * itemHeight. */
    private int scrollPx;
    private int scrollState = SCROLL_STATE_IDLE;

    private WheelFormatter formatter;
    private OnWheelChangedListener onWheelChangedListener;

    private int visibleItemCount = 5;
    private float textSize;
    private float selectedTextSize;
    private int textColor = 0xFF888888;
    private int selectedTextColor = 0xFF000000;
    private boolean cyclicEnabled;
    private boolean indicatorEnabled = true;
    private int indicatorColor = 0xFFDDDDDD;
    private float indicatorSize;
    private boolean curtainEnabled;
    private int curtainColor = 0x22000000;
    private boolean curvedEnabled;
    private boolean atmosphericEnabled;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        selectedTextSize = textSize;
        indicatorSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** Replaces the items; the selection keeps its index, moved into the new range if needed. */
    public void setData(List<?> newData) {
        data = newData == null ? new ArrayList<>() : new ArrayList<Object>(newData);
        scroller.forceFinished(true);
        currentPosition = clampPosition(currentPosition);
        scrollPx = currentPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    /** Selects the first item equal to {@code value}, or whose shown text equals its text. */
    public void setDefaultValue(Object value) {
        int index = findPosition(value);
        if (index >= 0) {
            setDefaultPosition(index);
        }
    }

    /** Selects the item at {@code position} without a selection callback. */
    public void setDefaultPosition(int position) {
        scroller.forceFinished(true);
        currentPosition = clampPosition(position);
        scrollPx = currentPosition * itemHeight();
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The selected item, or null when the wheel has no items. */
    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        if (data.isEmpty()) {
            return null;
        }
        return (T) data.get(currentPosition);
    }

    public <T> T getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        @SuppressWarnings("unchecked") T item = (T) data.get(position);
        return item;
    }

    public int findPosition(Object value) {
        if (value == null) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (value.equals(item)) {
                return i;
            }
        }
        String text = value instanceof TextProvider ? ((TextProvider) value).provideText() : value.toString();
        for (int i = 0; i < data.size(); i++) {
            if (text.equals(formatItem(data.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.onWheelChangedListener = listener;
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
        requestLayout();
        invalidate();
    }

    public String formatItem(Object item) {
        if (item == null) {
            return "";
        }
        if (formatter != null) {
            return formatter.formatItem(item);
        }
        if (item instanceof TextProvider) {
            return ((TextProvider) item).provideText();
        }
        return item.toString();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setTextSize(float px) {
        textSize = px;
        onItemHeightChanged();
    }

    public void setSelectedTextSize(float px) {
        selectedTextSize = px;
        onItemHeightChanged();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setCyclicEnabled(boolean enabled) {
        cyclicEnabled = enabled;
        invalidate();
    }

    public void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(float px) {
        indicatorSize = px;
        invalidate();
    }

    public void setCurtainEnabled(boolean enabled) {
        curtainEnabled = enabled;
        invalidate();
    }

    public void setCurvedEnabled(boolean enabled) {
        curvedEnabled = enabled;
        invalidate();
    }

    public void setAtmosphericEnabled(boolean enabled) {
        atmosphericEnabled = enabled;
        invalidate();
    }

    private void onItemHeightChanged() {
        scroller.forceFinished(true);
        scrollPx = currentPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    private int itemHeight() {
        return Math.max(1, (int) (Math.max(textSize, selectedTextSize) * 2.2f));
    }

    private int clampPosition(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    /** Called when the wheel settles on a position different from the one it held. */
    protected void onItemSelected(int position) {
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelSelected(this, position);
        }
    }

    /** Moves the selection to {@code position} at once and reports it when it changed. */
    protected void selectPosition(int position) {
        int old = currentPosition;
        setDefaultPosition(position);
        if (currentPosition != old) {
            onItemSelected(currentPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        paint.setTextSize(Math.max(textSize, selectedTextSize));
        for (Object item : data) {
            maxWidth = Math.max(maxWidth, (int) paint.measureText(formatItem(item)));
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight() + itemHeight();
        int height = itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (curtainEnabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(curtainColor);
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        }
        if (!data.isEmpty()) {
            int size = data.size();
            int half = visibleItemCount / 2 + 1;
            int centerIndex = Math.round(scrollPx / (float) itemHeight);
            for (int k = centerIndex - half; k <= centerIndex + half; k++) {
                int index = k;
                if (cyclicEnabled) {
                    index = Math.floorMod(k, size);
                } else if (k < 0 || k >= size) {
                    continue;
                }
                float distance = k * itemHeight - scrollPx;
                float y = centerY + distance;
                boolean selected = Math.abs(distance) < itemHeight / 2f;
                float size0 = selected ? selectedTextSize : textSize;
                float fraction = Math.min(1f, Math.abs(distance) / (itemHeight * (visibleItemCount / 2f + 0.5f)));
                // Curved mode here only shrinks the text as it moves away from the middle line,
                // unlike AndroidPicker, which draws the items turned on a cylinder.
                if (curvedEnabled) {
                    size0 = size0 * (1f - 0.3f * fraction);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(size0);
                paint.setColor(selected ? selectedTextColor : textColor);
                if (atmosphericEnabled) {
                    paint.setAlpha((int) (255 * (1f - 0.8f * fraction)));
                }
                float baseline = y - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(formatItem(data.get(index)), centerX, baseline, paint);
            }
        }
        if (indicatorEnabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(indicatorColor);
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawRect(0, top - indicatorSize / 2f, getWidth(), top + indicatorSize / 2f, paint);
            canvas.drawRect(0, bottom - indicatorSize / 2f, getWidth(), bottom + indicatorSize / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - lastTouchY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    lastTouchY = event.getY();
                    scrollTo((int) (scrollPx - dy));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    setScrollState(SCROLL_STATE_SCROLLING);
                    if (Math.abs(velocity) > minFlingVelocity) {
                        int min = cyclicEnabled ? Integer.MIN_VALUE / 2 : 0;
                        int max = cyclicEnabled ? Integer.MAX_VALUE / 2 : (data.size() - 1) * itemHeight();
                        scroller.fling(0, scrollPx, 0, -velocity, 0, 0, min, max);
                    } else {
                        snap();
                    }
                } else {
                    // A tap above or below the middle line moves the wheel by that many items.
                    float centerY = getHeight() / 2f;
                    int steps = Math.round((event.getY() - centerY) / itemHeight());
                    setScrollState(SCROLL_STATE_SCROLLING);
                    int target = (Math.round(scrollPx / (float) itemHeight()) + steps) * itemHeight();
                    scroller.startScroll(0, scrollPx, 0, clampScroll(target) - scrollPx);
                    performClick();
                }
                recycleVelocityTracker();
                postInvalidateOnAnimation();
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                snap();
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int clampScroll(int value) {
        if (cyclicEnabled) {
            return value;
        }
        return Math.max(0, Math.min(value, (data.size() - 1) * itemHeight()));
    }

    private void scrollTo(int value) {
        scrollPx = clampScroll(value);
        if (onWheelChangedListener != null) {
            int settled = Math.round(scrollPx / (float) itemHeight()) * itemHeight();
            onWheelChangedListener.onWheelScrolled(this, scrollPx - settled);
        }
        invalidate();
    }

    private void snap() {
        int itemHeight = itemHeight();
        int target = Math.round(scrollPx / (float) itemHeight) * itemHeight;
        if (target != scrollPx) {
            setScrollState(SCROLL_STATE_SCROLLING);
            scroller.startScroll(0, scrollPx, 0, target - scrollPx);
            postInvalidateOnAnimation();
        } else {
            settle();
        }
    }

    private void settle() {
        int size = data.size();
        if (size == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        int raw = Math.round(scrollPx / (float) itemHeight());
        int position = cyclicEnabled ? Math.floorMod(raw, size) : clampPosition(raw);
        boolean looped = cyclicEnabled && raw != position;
        scrollPx = position * itemHeight();
        int old = currentPosition;
        currentPosition = position;
        setScrollState(SCROLL_STATE_IDLE);
        if (looped && onWheelChangedListener != null) {
            onWheelChangedListener.onWheelLoopFinished(this);
        }
        if (position != old) {
            onItemSelected(position);
        }
        invalidate();
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onWheelChangedListener != null) {
                onWheelChangedListener.onWheelScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scrollState != SCROLL_STATE_SCROLLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            int itemHeight = itemHeight();
            if (scrollPx % itemHeight != 0) {
                snap();
            } else {
                settle();
            }
        }
    }
}
