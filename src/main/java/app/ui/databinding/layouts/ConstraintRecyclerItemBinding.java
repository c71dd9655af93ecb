/*
 * Concrete binding for a layout with a ConstraintLayout and a RecyclerView, holding no variables
 * or observable fields. Construction runs mapBindings into a three-slot array, hands the slots to
 * the base class, clears the root marker tag and calls markDirty, which sets the flag to 1 and
 * requests a rebind. executeBindings only resets the flag to 0, since there is nothing to bind.
 */
package app.ui.databinding.layouts;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jQGEMXu105jQGEMXuba4u105.sectWu112sectWu1030u112.Jw9vcu109Jw9vcud57u109_2;

public class ConstraintRecyclerItemBinding extends ConstraintRecyclerBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(2131296977, 1);
        viewIdMap.put(2131297344, 2);
    }

    /**
     * Starts at -1, already nonzero; the constructor's markDirty call replaces it with 1.
     */
    public long mDirtyFlags = -1L;


    public ConstraintRecyclerItemBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, viewIdMap));
    }

    public ConstraintRecyclerItemBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (ConstraintLayout)views[1], (RecyclerView)views[2], (LinearLayout)views[0]);
        // The base stores the slot-0 LinearLayout as rootLayout, so this clears the tag
        // mapBindings read from it.
        rootLayout.setTag(null);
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
