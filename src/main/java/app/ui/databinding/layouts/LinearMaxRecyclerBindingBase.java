/*
 * Abstract ViewDataBinding base that passes the binding component, root view and local field count
 * to the superclass and keeps the LinearLayout argument as the public final rootLayout field.
 */
package app.ui.databinding.layouts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.cynovik.wxbz.view.MaxLimitRecyclerView;

public abstract class LinearMaxRecyclerBindingBase extends ViewDataBinding {

    public LinearMaxRecyclerBindingBase(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, MaxLimitRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }

    public final LinearLayout rootLayout;
}
