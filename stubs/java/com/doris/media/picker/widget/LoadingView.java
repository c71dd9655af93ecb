// Stand-in for the doris media picker (not served on Maven Central): a loading spinner that can turn into a message.
package com.doris.media.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Shows a spinner until showTip replaces it with a message. */
public class LoadingView extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView tipView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Stops the spinner and shows the message in its place. */
    public void showTip(String tip) {
        progressBar.setVisibility(GONE);
        tipView.setText(tip == null ? "" : tip);
        tipView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
