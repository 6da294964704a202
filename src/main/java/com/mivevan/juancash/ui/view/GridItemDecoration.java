/*
 * Draws coloured lines between the cells of a RecyclerView grid. The Builder reads pixel sizes and
 * a colour from resources, getItemOffsets reserves gap space around each cell, and onDraw paints
 * that reserved space with the one Paint. The column is position % spanCount, and a layout manager
 * that is not a GridLayoutManager counts as one column.
 */
package com.mivevan.juancash.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines of one colour between the cells of a grid: horizontalSpan px between columns,
 * verticalSpan px between rows; the line under the last row only when showLastLine.
 * Built with GridItemDecoration.Builder.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GridItemDecoration(Builder builder) {
        horizontalSpan = builder.horizontalSpan;
        verticalSpan = builder.verticalSpan;
        showLastLine = builder.showLastLine;
        paint.setColor(builder.color);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastRow(int position, int itemCount, int spanCount) {
        // Index where the last row starts; e.g. 7 items in 3 columns gives (6 / 3) * 3 = 6, so
        // only position 6 is in the last row.
        int lastRowStart = (itemCount - 1) / spanCount * spanCount;
        return position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views being removed or not yet bound report NO_POSITION and keep zero offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        // Each cell gives up the same total width, so the columns stay equally wide: with 3
        // columns and a 30 px span, columns 0, 1 and 2 get left/right of 0/20, 10/10 and 20/0,
        // each inner gap is 20 + 10 = 30 px, and the outer edges get none.
        outRect.left = column * horizontalSpan / spanCount;
        outRect.right = horizontalSpan - (column + 1) * horizontalSpan / spanCount;
        // Rows other than the last always get the bottom line; the last row gets it only when
        // showLastLine is set.
        if (showLastLine || !isLastRow(position, state.getItemCount(), spanCount)) {
            outRect.bottom = verticalSpan;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // These bounds include the offsets from getItemOffsets and the child's margins, so the
            // strips drawn below cover exactly the reserved space.
            Rect bounds = new Rect();
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The gaps left of, right of and under each cell.
            c.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            c.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            c.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        /**
         * Defaults to drawing under the last row; the spans and the colour stay 0 until set, and
         * colour 0 is fully transparent ARGB, so unset lines show nothing.
         */
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** @param dimenRes dimension resource of the gap between columns */
        public Builder setHorizontalSpan(int dimenRes) {
            // getDimensionPixelSize rounds to whole pixels, so every offset computed from it is an
            // integer.
            horizontalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /** @param dimenRes dimension resource of the gap between rows */
        public Builder setVerticalSpan(int dimenRes) {
            verticalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
