/*
 * Concrete binding for a LinearLayout root holding a MaxLimitRecyclerView, with no variables or
 * observable fields. mapBindings fills a two-slot array, and the array constructor passes it to
 * the base class before clearing the root's tag and calling markDirty. markDirty and
 * executeBindings toggle a single dirty flag between 1 and 0 under the object lock, and
 * hasPendingBindings reads it under the same lock.
 */
package app.ui.databinding.layouts;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.cynovik.wxbz.view.MaxLimitRecyclerView;

import jQGEMXu105jQGEMXuba4u105.sectWu112sectWu1030u112.Jw9vcu109Jw9vcud57u109_2;

public class LinearMaxRecyclerBinding extends LinearMaxRecyclerBindingBase {

    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Only the recycler's id is mapped, to slot 1; slot 0 is the root LinearLayout.
        viewIdMap.put(2131297447, 1);
    }

    public long mDirtyFlags = -1L;


    public LinearMaxRecyclerBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root) {
        // The count 2 sizes the array to cover slots 0 and 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, viewIdMap));
    }

    public LinearMaxRecyclerBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0, (LinearLayout)views[0], (MaxLimitRecyclerView)views[1]);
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
