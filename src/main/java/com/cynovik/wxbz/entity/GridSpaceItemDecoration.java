/*
 * Spaces RecyclerView grid items through per-item offsets only, without drawing anything. Spacings
 * given in dp are turned into pixels with the display density on each call. The column gap is
 * split across the cells of a row, and a top gap is added from the second row on. Leading header
 * items and a non-positive span count get zero offsets.
 */
package com.cynovik.wxbz.entity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距（单位 dp）：列与列之间 columnSpacing，行与行之间 rowSpacing，四周不留边。
 * 前 headerCount 个条目（列表头）不参与网格，也不加间距。
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int rowSpacing;
    private final int columnSpacing;
    private final int headerCount;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this(spanCount, rowSpacing, columnSpacing, 0);
    }

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing, int headerCount) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        // Also catches NO_POSITION (-1) for a view being removed, since subtracting headerCount
        // keeps it negative.
        if (position < 0 || spanCount <= 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        int rowPx = Math.round(rowSpacing * density);
        int columnPx = Math.round(columnSpacing * density);
        int column = position % spanCount;
        // Every column gives up the same width, so the cells stay equal.
        outRect.left = column * columnPx / spanCount;
        // With spanCount 3 and columnPx 30: column 0 gets left 0 and right 20, column 1 gets left
        // 10 and right 10, and column 2 gets left 20 and right 0. Each pair of neighbours adds up
        // to a 30 px gap.
        outRect.right = columnPx - (column + 1) * columnPx / spanCount;
        outRect.top = position >= spanCount ? rowPx : 0;
        outRect.bottom = 0;
    }
}
