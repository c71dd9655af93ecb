/*
 * Draws a thin divider under each RecyclerView row except the adapter's last item. getItemOffsets
 * reserves the divider height below a row, and onDraw paints a rectangle of that height into the
 * reserved space, spanning the parent's width inside its horizontal padding. Both methods use the
 * same last-item test, so reserved space and drawn lines match. With no adapter set, every row
 * gets a divider.
 */
package com.cynovik.wxbz.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：每行下面一条细线（最后一行除外）。
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_COLOR = 0xFFEEEEEE;

    private final Paint paint = new Paint();
    private final int dividerHeight;

    public ListItemDecoration(Context context) {
        // Half a dp rounded to pixels, but never below 1 px. At density 1.0 this gives round(0.5)
        // = 1, at 3.0 it gives round(1.5) = 2, and at 0.75 the rounded 0 is raised to 1.
        dividerHeight = Math.max(1, Math.round(0.5f * context.getResources().getDisplayMetrics().density));
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (adapter != null && position == adapter.getItemCount() - 1) {
                continue;
            }
            // Adds the child's translationY so the line follows a row that is drawn shifted, for
            // example while it animates.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
