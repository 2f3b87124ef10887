/*
 * The contract a PagedDragDropGrid reads to build its cells; the row and column counts set the
 * grid's shape and cell size.
 */
package com.taltalia.ubell.publico.widget.playwindow;

import android.view.View;

/**
 * Feeds a PagedDragDropGrid: the grid's shape, the cell views and the user's moves.
 */
public interface GridPageSource {

    int getPageCount();

    int getItemsPerPage(int pageIndex);

    /**
     * Called once per cell in setAdapter, with rows outer and columns inner.
     */
    View createItemView(int row, int column);

    Object getItem(int pageIndex, int itemIndex);

    int getRowCount();

    int getColumnCount();

    int getViewWidth(int itemIndex);

    int getViewHeight(int itemIndex);

    int getDisplayMode();

    boolean isDragEnabled();

    boolean isSwipeEnabled();

    void onItemMoved(int from, int to);

    void onItemSelected(int pageIndex, int itemIndex);

    void onItemSwapped(int from, int to);
}
