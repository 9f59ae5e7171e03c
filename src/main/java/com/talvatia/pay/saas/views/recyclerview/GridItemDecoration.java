/*
 * Item decoration for grids that reserves size pixels to the right of and below each cell and
 * paints divider into those strips. The constructor fixes size once from the drawable's intrinsic
 * size.
 */
package com.talvatia.pay.saas.views.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的分隔线：每个格子的右侧与下方各画一条 divider。
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int size;

    public GridItemDecoration(Context context, Drawable divider) {
        this.divider = divider;
        // 线宽取图片较短的一边，没有尺寸时为 1dp
        int width = divider == null ? 0 : divider.getIntrinsicWidth();
        int height = divider == null ? 0 : divider.getIntrinsicHeight();
        // For example, 10×2 gives 2, and a drawable with width -1 and height 3 gives 3; with no
        // positive side the result is 0 or less.
        int thickness = width > 0 && height > 0 ? Math.min(width, height) : Math.max(width, height);
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates density, so 2.75 gives 2px, and max keeps at least 1px on low-density
        // screens.
        this.size = thickness > 0 ? thickness : Math.max(1, (int) density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every cell gets both strips, including the last column and row.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // 右侧竖线
            divider.setBounds(right, child.getTop() - lp.topMargin, right + size, bottom + size);
            divider.draw(c);
            // 下方横线
            divider.setBounds(child.getLeft() - lp.leftMargin, bottom, right, bottom + size);
            divider.draw(c);
        }
    }
}
