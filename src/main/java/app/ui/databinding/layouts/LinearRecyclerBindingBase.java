/*
 * Abstract ViewDataBinding base that forwards the binding component, root view and local field
 * count to the superclass and stores the LinearLayout argument as the public final rootLayout.
 */
package app.ui.databinding.layouts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LinearRecyclerBindingBase extends ViewDataBinding {

    public LinearRecyclerBindingBase(Object bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }

    public final LinearLayout rootLayout;
}
