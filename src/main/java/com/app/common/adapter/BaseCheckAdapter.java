/*
 * Base adapter that tracks one checked data position and refreshes only the rows whose checked
 * state changes.
 */
package com.app.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 带单选位置的列表适配器基类。子类在 convert 中用 baseCheckPosition 画出选中状态。
 */
public abstract class BaseCheckAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * 当前选中的位置（不含头部），-1 表示没有选中
     */
    private int baseCheckPosition = 0;

    /**
     * Position 0 starts checked, so subclasses that want nothing checked at first set
     * baseCheckPosition to -1.
     */
    public BaseCheckAdapter(int layoutResId) {
        super(layoutResId);
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    public void setBaseCheckPosition(int position) {
        baseCheckPosition = position;
    }

    /**
     * 选中新的位置并刷新新旧两行
     *
     * @return 位置有变化时为 true，与当前选中相同时为 false
     */
    public boolean updateCheckPosition(int position) {
        if (position == baseCheckPosition) {
            return false;
        }
        int oldPosition = baseCheckPosition;
        baseCheckPosition = position;
        // Data positions are shifted by the header count to get adapter positions, and
        // out-of-range values such as -1 are skipped. With one header, moving the check from 2 to
        // 5 refreshes adapter rows 3 and 6.
        if (oldPosition >= 0 && oldPosition < getData().size()) {
            notifyItemChanged(oldPosition + getHeaderLayoutCount());
        }
        if (position >= 0 && position < getData().size()) {
            notifyItemChanged(position + getHeaderLayoutCount());
        }
        return true;
    }

    /**
     * 当前选中的数据，没有选中时为 null
     */
    public T checkData() {
        // getItemOrNull also returns null for an index past the end of the data.
        return getItemOrNull(baseCheckPosition);
    }
}
