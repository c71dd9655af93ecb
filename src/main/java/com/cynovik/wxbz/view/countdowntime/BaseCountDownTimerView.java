package com.cynovik.wxbz.view.countdowntime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Counts a duration down to zero on the main thread and hands each remaining time to
 * {@link #onTimeChanged(long)}. {@link DownTimerListener#onTimeExpired()} is called once when the
 * time runs out; cancelling stops the ticks without calling it.
 */
public abstract class BaseCountDownTimerView extends LinearLayout {

    /** Called once when a started countdown reaches zero. */
    public interface DownTimerListener {
        void onTimeExpired();
    }

    private static final long TICK_MILLIS = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long downTime;
    private long endAt;
    private long currentMills;
    private boolean running;
    private DownTimerListener downTimerListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remain = Math.max(0L, endAt - SystemClock.elapsedRealtime());
            currentMills = remain;
            onTimeChanged(remain);
            if (remain <= 0L) {
                running = false;
                if (downTimerListener != null) {
                    downTimerListener.onTimeExpired();
                }
                return;
            }
            handler.postDelayed(this, Math.min(TICK_MILLIS, remain));
        }
    };

    public BaseCountDownTimerView(Context context) {
        this(context, null);
    }

    public BaseCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the remaining time in milliseconds. */
    protected abstract void onTimeChanged(long remainMillis);

    /** Duration in milliseconds that the next {@link #startDownTimer()} counts down. */
    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
        if (!running) {
            currentMills = Math.max(0L, downTime);
            onTimeChanged(currentMills);
        }
    }

    public DownTimerListener getDownTimerListener() {
        return downTimerListener;
    }

    public void setDownTimerListener(DownTimerListener downTimerListener) {
        this.downTimerListener = downTimerListener;
    }

    /** Remaining milliseconds of the current (or last) countdown. */
    public long getCurrentMills() {
        return currentMills;
    }

    /** Starts counting {@link #getDownTime()} down from now; a running countdown restarts. */
    public void startDownTimer() {
        handler.removeCallbacks(tick);
        running = true;
        endAt = SystemClock.elapsedRealtime() + Math.max(0L, downTime);
        tick.run();
    }

    /** Stops the countdown; the listener is not called. */
    public void cancelDownTimer() {
        handler.removeCallbacks(tick);
        running = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelDownTimer();
        super.onDetachedFromWindow();
    }
}
