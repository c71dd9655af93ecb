// Stand-in for XPopup's BasePopupView (com.lxj.xpopup is not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A popup whose content is the layout {@link #getImplLayoutId()}, inflated into this view the first
 * time it is shown, after which {@link #onCreate()} runs. It shows in a dialog window: attached
 * under the builder's view when one was given, otherwise in the middle of the screen.
 */
public class BasePopupView extends FrameLayout {
    /** Settings from {@code XPopup.Builder.asCustom}; defaults when the popup was shown without a builder. */
    public PopupInfo popupInfo;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The content layout; 0 means the subclass adds its views itself in {@link #onCreate()}. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the content is inflated and before the popup first appears. */
    protected void onCreate() {
    }

    /** Runs each time the popup has closed. */
    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            }
            onCreate();
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog.setContentView(this);
        dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        dialog.setOnDismissListener(d -> {
            if (popupInfo.destroyOnDismiss) {
                removeAllViews();
                created = false;
            }
            onDismiss();
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (popupInfo.hasShadowBg) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            placeWindow(window);
        }
        dialog.show();
        return this;
    }

    /** Positions the dialog window: under the attached view, or centred. */
    protected void placeWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        int width = popupInfo.popupWidth > 0 ? popupInfo.popupWidth : WindowManager.LayoutParams.WRAP_CONTENT;
        if (popupInfo.atView != null) {
            int[] location = new int[2];
            popupInfo.atView.getLocationOnScreen(location);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int below = location[1] + popupInfo.atView.getHeight();
            measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.AT_MOST));
            boolean roomBelow = below + getMeasuredHeight() <= metrics.heightPixels;
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0] + popupInfo.offsetX;
            params.y = (roomBelow ? below : Math.max(0, location[1] - getMeasuredHeight())) + popupInfo.offsetY;
        } else {
            params.gravity = Gravity.CENTER;
        }
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (popupInfo != null && popupInfo.maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int limit = mode == MeasureSpec.UNSPECIFIED ? popupInfo.maxHeight : Math.min(size, popupInfo.maxHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
