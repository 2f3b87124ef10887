/*
 * update builds the cell mapping whenever the wrapped adapter changes or the column count is set.
 * Every BaseAdapter call then looks the grid position up in it: item cells go to the wrapped
 * adapter, header cells to its header view, and filler cells get an empty view.
 */
package com.taltalia.ubell.publico.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a sectioned adapter out on grid cells: each section starts on a new row whose first cell
 * is the header, the row's other cells and the cells after a section's last item are empty.
 */
public class StickyGridHeadersBaseAdapterWrapper extends BaseAdapter {
    /**
     * Marker values in the mapping; negative, so they never clash with an adapter position.
     */
    public static final int HEADER = -1;
    public static final int FILLER = -2;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FILLER = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * The adapter position of each grid cell, HEADER or FILLER for the other cells; one more entry
     * at the end holds the adapter's count.
     */
    public final List<Integer> a = new ArrayList<>();
    /** Grid cell of each header to the adapter position of its section's first item. */
    private final SparseIntArray headerItems = new SparseIntArray();
    private final StickyGridHeadersAdapter adapter;
    private int columns = 1;

    public StickyGridHeadersBaseAdapterWrapper(StickyGridHeadersAdapter adapter) {
        this.adapter = adapter;
        // update runs before the notify so the grid reads the new mapping.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                update();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                update();
                notifyDataSetInvalidated();
            }
        });
        update();
    }

    void setColumns(int columns) {
        // Anything below 1, such as GridView.AUTO_FIT (-1), is laid out as one column; the padding
        // depends on the count, hence the rebuild.
        this.columns = Math.max(1, columns);
        update();
        notifyDataSetChanged();
    }

    private void update() {
        a.clear();
        headerItems.clear();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Trace with 3 columns and ids 1, 1, 2: header, 2 fillers, item 0, item 1, a filler to
            // end the row, header, 2 fillers, item 2, then the count 3, giving 10 cells.
            if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                // Finishes the previous section's last row so the header starts a new row.
                while (a.size() % columns != 0) {
                    a.add(FILLER);
                }
                headerItems.put(a.size(), i);
                a.add(HEADER);
                // Fills the header's row, so the items start on the next row.
                while (a.size() % columns != 0) {
                    a.add(FILLER);
                }
            }
            a.add(i);
        }
        a.add(count);
    }

    @Override
    public int getCount() {
        // The final count entry is not a cell.
        return a.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        int index = a.get(position);
        // Header and filler cells have no item.
        return index >= 0 ? adapter.getItem(index) : null;
    }

    @Override
    public long getItemId(int position) {
        int index = a.get(position);
        // Header and filler cells get their marker as id, -1 or -2.
        return index >= 0 ? adapter.getItemId(index) : index;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the grid ask isEnabled, which turns off header and filler cells.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return a.get(position) >= 0;
    }

    @Override
    public int getViewTypeCount() {
        // Headers, fillers and items recycle apart; all the wrapped adapter's items share one
        // type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int index = a.get(position);
        return index == HEADER ? TYPE_HEADER : index == FILLER ? TYPE_FILLER : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = a.get(position);
        if (index == HEADER) {
            // headerItems gives the position of the section's first item, which is what
            // getHeaderView receives.
            return adapter.getHeaderView(headerItems.get(position), convertView, parent);
        }
        if (index == FILLER) {
            if (convertView == null) {
                return new Filler(parent.getContext());
            }
            // Measured again for its new row.
            convertView.requestLayout();
            return convertView;
        }
        return adapter.getView(index, convertView, parent);
    }

    /**
     * An empty cell as tall as the cell before it in its row: the grid places the next row below
     * the last cell of a row, so a flat filler there would lay the next row over this one.
     */
    private static class Filler extends View {
        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup row = (ViewGroup) getParent();
            int index = row == null ? -1 : row.indexOfChild(this);
            // The sibling before it in its parent sets its height; 0 when it is first or detached.
            int height = index > 0 ? row.getChildAt(index - 1).getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
