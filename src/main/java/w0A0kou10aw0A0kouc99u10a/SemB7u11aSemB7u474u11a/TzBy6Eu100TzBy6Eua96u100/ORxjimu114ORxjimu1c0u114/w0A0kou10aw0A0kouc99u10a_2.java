// Display-density helper; delegates to QMUI 2.0.1's QMUIDisplayHelper.
package w0A0kou10aw0A0kouc99u10a.SemB7u11aSemB7u474u11a.TzBy6Eu100TzBy6Eua96u100.ORxjimu114ORxjimu1c0u114;

import android.content.Context;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public final class w0A0kou10aw0A0kouc99u10a_2 {
    private w0A0kou10aw0A0kouc99u10a_2() {
    }

    /** {@code dp} density-independent pixels in pixels. */
    public static int ORxjimĔORxjimǀĔ(Context context, int dp) {
        return QMUIDisplayHelper.dp2px(context, dp);
    }
}
