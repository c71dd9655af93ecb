/*
 * Click listener that forwards each click to a delegate. By default it drops clicks that arrive
 * within 1500 ms of the last forwarded click on the same view. It stores that time in the view's
 * tag, keyed by the view's own id. A boolean toggle lets rapid clicks through without resetting
 * the stored time.
 */
package com.netease.nis.quicklogin.w0A0kou10aw0A0kouc99u10a;

import android.view.View;

import com.netease.nis.basesdk.Logger;

public class TzBy6Eu100TzBy6Eua96u100 implements View.OnClickListener {

    public final View.OnClickListener Jw9vcĉJw9vcൗĉ;

    public boolean w0A0koĊw0A0koಙĊ = true;

    public TzBy6Eu100TzBy6Eua96u100(View.OnClickListener clickListener) {
        this.Jw9vcĉJw9vcൗĉ = clickListener;
    }

    public void TzBy6EĀTzBy6EખĀ(boolean discardRapidClicks) {
        this.w0A0koĊw0A0koಙĊ = discardRapidClicks;
    }

    @Override
    public void onClick(View v) {
        long failTime = System.currentTimeMillis();
        // A view with nothing stored under its id reads as 0, so its first click always passes.
        long lastClickTime = v.getTag(v.getId()) != null ? (long) v.getTag(v.getId()) : 0;
        // Example: last forwarded at 10000 ms; a click at 11200 gives 1200, which is not above
        // 1500, so it counts as rapid, while a click at 11501 is forwarded.
        if (lastClickTime == 0 || (failTime - lastClickTime > 1500)) {
            if (Jw9vcĉJw9vcൗĉ != null) {
                Jw9vcĉJw9vcൗĉ.onClick(v);
            }
            // Only clicks outside the window update the stored time, so a burst of rapid clicks
            // does not push the window forward.
            v.setTag(v.getId(), failTime);
        } else {
            if (w0A0koĊw0A0koಙĊ) {
                Logger.d("本次点击丢弃");
            } else {
                // With discarding off, rapid clicks still reach the delegate but leave the stored
                // time unchanged.
                if (Jw9vcĉJw9vcൗĉ != null) {
                    Jw9vcĉJw9vcൗĉ.onClick(v);
                }
            }
        }
    }
}
