/*
 * Concrete binding for a layout with a ConstraintLayout, a RecyclerView, three TextViews and a
 * content LinearLayout, with no variables or observable fields. mapBindings fills a six-slot
 * array, and the array constructor reorders the slots into the base constructor's parameters. It
 * then clears the content layout's tag and marks the binding dirty. The dirty flag moves to 1 on
 * markDirty and 0 on executeBindings.
 */
package app.ui.databinding.layouts;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jQGEMXu105jQGEMXuba4u105.sectWu112sectWu1030u112.Jw9vcu109Jw9vcud57u109_2;

public class ConstraintRecyclerTextBinding extends TitleRecyclerBindingBase {

    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Five ids map to slots 1 through 5; slot 0 comes from the root's tag.
        viewIdMap.put(2131296977, 1);
        viewIdMap.put(2131298171, 2);
        viewIdMap.put(2131298057, 3);
        viewIdMap.put(2131297419, 4);
        viewIdMap.put(2131297770, 5);
    }

    public long mDirtyFlags = -1L;


    public ConstraintRecyclerTextBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, viewIdMap));
    }

    public ConstraintRecyclerTextBinding(Jw9vcu109Jw9vcud57u109_2 bindingComponent, View root, Object[] views) {
        // Slots are reordered to match the base parameters: 1 is the ConstraintLayout, 4 the
        // RecyclerView, 5, 3 and 2 the TextViews, 0 the content layout.
        super(bindingComponent, root, 0, (ConstraintLayout)views[1], (RecyclerView)views[4], (TextView)views[5], (TextView)views[3], (TextView)views[2], (LinearLayout)views[0]);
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
