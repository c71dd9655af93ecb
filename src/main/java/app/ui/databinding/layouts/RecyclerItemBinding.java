/*
 * Concrete binding built on PageLayoutBinding for a layout with two LinearLayouts and a
 * RecyclerView, with no variables or observable fields. mapBindings returns a three-slot view
 * array, which the array constructor passes on in the order 1, 2, 0. It then clears the tag on
 * emptyLayout, sets the root tag and marks the binding dirty, leaving one pending flag that
 * executeBindings resets.
 */
package app.ui.databinding.layouts;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jQGEMXu105jQGEMXuba4u105.sectWu112sectWu1030u112.Jw9vcu109Jw9vcud57u109_2;

public class RecyclerItemBinding extends PageLayoutBinding {

    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Two ids map to slots 1 and 2; slot 0 is filled from the root's layout tag.
        viewIdMap.put(2131296977, 1);
        viewIdMap.put(2131297447, 2);
    }

    public long mDirtyFlags = -1L;


    public RecyclerItemBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, viewIdMap));
    }

    public RecyclerItemBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (LinearLayout)views[1], (RecyclerView)views[2], (LinearLayout)views[0]);
        emptyLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so the new binding starts out pending.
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
