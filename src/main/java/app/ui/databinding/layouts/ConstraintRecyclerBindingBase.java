/*
 * Abstract ViewDataBinding base that forwards the binding component, root view and local field
 * count to the superclass and keeps one view, the constructor's final LinearLayout argument, in
 * the public final rootLayout field.
 */
package app.ui.databinding.layouts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ConstraintRecyclerBindingBase extends ViewDataBinding {

    public ConstraintRecyclerBindingBase(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, RecyclerView recyclerView, LinearLayout emptyLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = emptyLayout;
    }

    public final LinearLayout rootLayout;
}
