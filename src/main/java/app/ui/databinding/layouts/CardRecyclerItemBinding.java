/*
 * Concrete binding with no variables and no observable fields, so its only state is a dirty flag.
 * The two-argument constructor asks mapBindings for a three-slot view array and chains to the
 * array constructor, which casts the slots into the base fields and calls markDirty.
 * executeBindings clears the flag, invalidateAll sets it again, and hasPendingBindings reports
 * whether it is nonzero.
 */
package app.ui.databinding.layouts;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jQGEMXu105jQGEMXuba4u105.sectWu112sectWu1030u112.Jw9vcu109Jw9vcud57u109_2;

public class CardRecyclerItemBinding extends CardRecyclerBindingBase {

    public static final IncludedLayouts sIncludes = null;
    /**
     * Sends two view ids to slots 1 and 2; slot 0, the content LinearLayout, is filled by
     * mapBindings from its tag instead.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(2131296977, 1);
        viewIdMap.put(2131297344, 2);
    }

    public long mDirtyFlags = -1L;


    public CardRecyclerItemBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, viewIdMap));
    }

    public CardRecyclerItemBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (CardView)views[1], (RecyclerView)views[2], (LinearLayout)views[0]);
        // Clears the tag mapBindings used to find this view.
        contentLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }

    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound.
        return false;
    }
}
