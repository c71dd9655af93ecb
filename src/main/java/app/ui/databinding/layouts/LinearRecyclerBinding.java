/*
 * Concrete binding for a LinearLayout root containing a RecyclerView. It declares no variables, so
 * setVariable always returns false and onFieldChange never reports a change. Construction maps
 * views into a two-slot array, passes them to the base, clears the root's tag and marks the
 * binding dirty. executeBindings has nothing to write and only resets the dirty flag to 0.
 */
package app.ui.databinding.layouts;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jQGEMXu105jQGEMXuba4u105.sectWu112sectWu1030u112.Jw9vcu109Jw9vcud57u109_2;

public class LinearRecyclerBinding extends LinearRecyclerBindingBase {

    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(2131297437, 1);
    }

    public long mDirtyFlags = -1L;


    public LinearRecyclerBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, viewIdMap));
    }

    public LinearRecyclerBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (LinearLayout)views[0], (RecyclerView)views[1]);
        rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void executeBindings() {
        // The same lock guards every read and write of mDirtyFlags, so a check from another thread
        // sees the latest value.
        synchronized(this) {
            mDirtyFlags = 0L;
        }

    }

    /**
     * Example: after construction the flag is 1 and hasPendingBindings is true; once
     * executeBindings runs it is 0 and false.
     */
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
