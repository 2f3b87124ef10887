/*
 * Lays GridPageSource cells out as a grid of equal cells. setAdapter creates one child per row and
 * column, onMeasure gives every child the exact cell size, and onLayout places child i at column i
 * % columns and row i / columns. The grid takes the full size its parent offers.
 */
package com.taltalia.ubell.publico.widget.playwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The preview's play-window grid: the cells of a GridPageSource in rows and columns.
 */
public class PagedDragDropGrid extends ViewGroup {
    private GridPageSource source;

    public PagedDragDropGrid(Context context) {
        super(context);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the source's cells, row by row. */
    public void setAdapter(GridPageSource source) {
        this.source = source;
        removeAllViews();
        // The source must be non-null; 2 rows and 3 columns give 6 children in row-major order,
        // the order onLayout's index math expects.
        for (int row = 0; row < source.getRowCount(); row++) {
            for (int column = 0; column < source.getColumnCount(); column++) {
                addView(source.createItemView(row, column));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Zero counts would divide by zero, so the children are then left unmeasured.
        if (source != null && source.getColumnCount() > 0 && source.getRowCount() > 0) {
            // Integer division: 1080 across 3 columns gives 360 each, while 1081 across 2 gives
            // 540 each and leaves one pixel unused at the right.
            int cellWidth = MeasureSpec.makeMeasureSpec(width / source.getColumnCount(), MeasureSpec.EXACTLY);
            int cellHeight = MeasureSpec.makeMeasureSpec(height / source.getRowCount(), MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellWidth, cellHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (source == null || source.getColumnCount() <= 0) {
            return;
        }
        int columns = source.getColumnCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With 2 columns, child 3 lands at column 1 and row 1, one cell right and one cell
            // down; positions are relative to this view, so l and t are not added.
            int left = (i % columns) * child.getMeasuredWidth();
            int top = (i / columns) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
