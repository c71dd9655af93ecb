/*
 * Abstract ViewDataBinding base that forwards the binding component, root view and local field
 * count to the superclass. It keeps the ConstraintLayout, RecyclerView, title and tip TextViews
 * and content LinearLayout as public final fields.
 */
package app.ui.databinding.layouts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TitleRecyclerBindingBase extends ViewDataBinding {

    /**
     * tipText comes before titleText in the parameter list, so subclasses must pass the views in
     * this order.
     */
    public TitleRecyclerBindingBase(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, RecyclerView recyclerView, TextView tipText, TextView titleText, TextView subtitleText, LinearLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.tipText = tipText;
        this.contentLayout = contentLayout;
    }

    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final TextView tipText;
    public final LinearLayout contentLayout;
}
