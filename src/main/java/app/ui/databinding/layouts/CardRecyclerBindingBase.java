/*
 * Abstract ViewDataBinding base for a card layout: the constructor passes the binding component,
 * root view and local field count up to ViewDataBinding, then keeps the card, RecyclerView and
 * content LinearLayout as public final fields.
 */
package app.ui.databinding.layouts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CardRecyclerBindingBase extends ViewDataBinding {

    public CardRecyclerBindingBase(Object bindingComponent, View root, int localFieldCount, CardView rootCard, RecyclerView recyclerView, LinearLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootCard = rootCard;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
    }

    public final CardView rootCard;
    public final RecyclerView recyclerView;
    public final LinearLayout contentLayout;
}
