/*
 * Measures time since construction on the monotonic nanosecond clock and reports it in whole
 * milliseconds, with any fraction truncated.
 */
package app.net.http;

import java.util.concurrent.TimeUnit;

public class ElapsedTimer {

    public long startTime;

    public ElapsedTimer() {
        startTime = System.nanoTime();
    }

    /**
     * 经过的时间。毫秒
     * @return millis
     */
    public long elapsedMillis() {
        long elapsedTime = System.nanoTime() - startTime;
        return TimeUnit.NANOSECONDS.toMillis(elapsedTime);
    }
}
