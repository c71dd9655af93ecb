/*
 * Listens for window insets on a view and passes each dispatch, together with the target view
 * captured at construction, to a static handler on H5PayActivity. It then returns the insets
 * unchanged.
 */
package app.pay.core.service;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.alipay.sdk.app.H5PayActivity;

public final class WindowInsetsDispatcher implements OnApplyWindowInsetsListener {
    public final View targetView;

    public WindowInsetsDispatcher(View view) {
        this.targetView = view;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        H5PayActivity.TzBy6EĀTzBy6EખĀ(this.targetView, view, windowInsetsCompat);
        // Returning the same object lets insets dispatch go on as if this listener had not touched
        // them.
        return windowInsetsCompat;
    }
}
