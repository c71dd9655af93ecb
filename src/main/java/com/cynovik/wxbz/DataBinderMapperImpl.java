/*
 * Data binding mapper for this module. A static table maps six layout resource ids to small local
 * codes. getDataBinder switches on that code and checks the root view's tag before it builds a
 * binding, and getLayoutId does the reverse lookup from tag to layout id. collectDependencies
 * returns the mappers for the base adapters and for the adapter library, so layouts that belong to
 * them are resolved there.
 */
package com.cynovik.wxbz;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

import app.ui.databinding.layouts.ConstraintRecyclerItemBinding;
import app.ui.databinding.layouts.RecyclerItemBinding;
import app.ui.databinding.layouts.ConstraintRecyclerTextBinding;
import app.ui.databinding.layouts.LinearMaxRecyclerBinding;
import app.ui.databinding.layouts.LinearRecyclerBinding;
import app.ui.databinding.layouts.CardRecyclerItemBinding;
import jQGEMXu105jQGEMXuba4u105.sectWu112sectWu1030u112.Jw9vcu109Jw9vcud57u109_2;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
     * treats 0 as a layout this module does not own.
     */
    private static final int LAYOUT_LAYOUTCOMMONLISTPOP = 1;

    private static final int LAYOUT_LAYOUTCSMOREFUNCLISTPOP = 2;

    private static final int LAYOUT_LAYOUTLISTPOPUPWINDOW = 3;

    private static final int LAYOUT_LAYOUTLISTPOPUPWINDOW1 = 4;

    private static final int LAYOUT_LAYOUTREPORTTYPEPOP = 5;

    private static final int LAYOUT_LAYOUTSIZHUINFO = 6;

    /**
     * Sized for the six entries the static block adds.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_common_list_pop, LAYOUT_LAYOUTCOMMONLISTPOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_cs_more_func_list_pop, LAYOUT_LAYOUTCSMOREFUNCLISTPOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_list_popup_window, LAYOUT_LAYOUTLISTPOPUPWINDOW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_list_popup_window1, LAYOUT_LAYOUTLISTPOPUPWINDOW1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_report_type_pop, LAYOUT_LAYOUTREPORTTYPEPOP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_si_zhu_info, LAYOUT_LAYOUTSIZHUINFO);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId
    ) {
        // An unknown layoutId gives 0, so the switch is skipped and null is returned for another
        // mapper to handle.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A bound layout's root must carry its tag; with no tag, the view cannot be matched to
            // a case.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_LAYOUTCOMMONLISTPOP: {
                    // Only this exact string is accepted; for example,
                    // layout/layout_common_list_pop_1 reaches the exception below.
                    if ("layout/layout_common_list_pop_0".equals(tag)) {
                        // The mapper is cast to Jw9vcu109Jw9vcud57u109_2, so a component of
                        // another type throws ClassCastException here.
                        return new LinearMaxRecyclerBinding((Jw9vcu109Jw9vcud57u109_2) mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_common_list_pop is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCSMOREFUNCLISTPOP: {
                    if ("layout/layout_cs_more_func_list_pop_0".equals(tag)) {
                        return new LinearRecyclerBinding((Jw9vcu109Jw9vcud57u109_2) mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_cs_more_func_list_pop is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTLISTPOPUPWINDOW: {
                    if ("layout/layout_list_popup_window_0".equals(tag)) {
                        return new ConstraintRecyclerItemBinding((Jw9vcu109Jw9vcud57u109_2) mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_list_popup_window is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTLISTPOPUPWINDOW1: {
                    if ("layout/layout_list_popup_window1_0".equals(tag)) {
                        return new CardRecyclerItemBinding((Jw9vcu109Jw9vcud57u109_2) mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_list_popup_window1 is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTREPORTTYPEPOP: {
                    if ("layout/layout_report_type_pop_0".equals(tag)) {
                        return new RecyclerItemBinding((Jw9vcu109Jw9vcud57u109_2) mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_report_type_pop is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSIZHUINFO: {
                    if ("layout/layout_si_zhu_info_0".equals(tag)) {
                        return new ConstraintRecyclerTextBinding((Jw9vcu109Jw9vcud57u109_2) mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_si_zhu_info is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId
    ) {
        // Variant for multiple roots: a null or empty array returns null, and only the first
        // view's tag is checked.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // No case builds a binding here, so a known layout with a tagged first view still returns
        // null, while an untagged one throws.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The inverse of the tags getDataBinder checks; any other tag is not this module's.
        if ("layout/layout_common_list_pop_0".equals(tag)) return R.layout.layout_common_list_pop;
        if ("layout/layout_cs_more_func_list_pop_0".equals(tag)) return R.layout.layout_cs_more_func_list_pop;
        if ("layout/layout_list_popup_window_0".equals(tag)) return R.layout.layout_list_popup_window;
        if ("layout/layout_list_popup_window1_0".equals(tag)) return R.layout.layout_list_popup_window1;
        if ("layout/layout_report_type_pop_0".equals(tag)) return R.layout.layout_report_type_pop;
        if ("layout/layout_si_zhu_info_0".equals(tag)) return R.layout.layout_si_zhu_info;
        // 0 tells the caller that the tag is unknown.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The layouts declare no variables, so BR holds only _all (0).
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }
}
