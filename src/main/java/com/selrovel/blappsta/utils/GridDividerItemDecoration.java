/*
 * Draws divider lines in a RecyclerView grid by reserving space beside or below items in
 * getItemOffsets and painting that space in onDraw. Both steps ask hasLine, so the reserved gap
 * and the painted line always agree. hasLine reads span data from grid or staggered grid layout
 * params; under any other layout manager every item counts as span 0 and not full span.
 */
package com.selrovel.blappsta.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Divider lines of a grid: orientation VERTICAL draws the vertical lines between the columns,
 * HORIZONTAL the horizontal lines below the rows (below the last row only when drawLastRow is set).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int thickness;
    private final int orientation;
    private final int spanCount;
    private final boolean drawLastRow;

    public GridDividerItemDecoration(Context context, int color, float thickness, int orientation, int spanCount) {
        this(context, color, thickness, orientation, spanCount, false);
    }

    public GridDividerItemDecoration(Context context, int color, float thickness, int orientation, int spanCount, boolean drawLastRow) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Rounded once so the offset and the painted rectangle have the same size: 1.5f becomes 2
        // pixels.
        this.thickness = Math.round(thickness);
        this.orientation = orientation;
        // Must match the layout manager's span count, because hasLine compares span indexes and
        // adapter positions against it.
        this.spanCount = spanCount;
        this.drawLastRow = drawLastRow;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items without a line get no offset, so the last column or last row takes no extra space.
        if (hasLine(view, parent, state.getItemCount())) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.right = thickness;
            } else {
                outRect.bottom = thickness;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited; each rectangle starts at the child's right or bottom
        // edge and fills the gap reserved for it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state.getItemCount())) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + thickness, child.getBottom(), paint);
            } else {
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + thickness, paint);
            }
        }
    }

    private boolean hasLine(View view, RecyclerView parent, int itemCount) {
        int spanIndex = 0;
        boolean fullSpan = false;
        Object params = view.getLayoutParams();
        if (params instanceof GridLayoutManager.LayoutParams) {
            spanIndex = ((GridLayoutManager.LayoutParams) params).getSpanIndex();
            fullSpan = ((GridLayoutManager.LayoutParams) params).getSpanSize() >= spanCount;
        } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
            fullSpan = ((StaggeredGridLayoutManager.LayoutParams) params).isFullSpan();
        }
        if (orientation == RecyclerView.VERTICAL) {
            // Full-span items and the last column get no vertical line: with spanCount 3, span
            // indexes 0 and 1 get one and 2 does not.
            return !fullSpan && spanIndex < spanCount - 1;
        }
        int position = parent.getChildAdapterPosition(view);
        // With 6 items in 3 columns, positions 0 to 2 get a line below and 3 to 5 do not, unless
        // drawLastRow is set.
        return drawLastRow || position < itemCount - spanCount;
    }
}
