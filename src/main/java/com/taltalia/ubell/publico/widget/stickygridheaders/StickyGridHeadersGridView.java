/*
 * Swaps a sectioned adapter for a StickyGridHeadersBaseAdapterWrapper and keeps the wrapper's
 * column count in step with setNumColumns. Click listeners are wrapped to turn grid positions back
 * into adapter positions through the wrapper's mapping.
 */
package com.taltalia.ubell.publico.widget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid with a header row per section of a StickyGridHeadersAdapter. Click listeners get the
 * adapter's position; header and empty cells are not clickable.
 */
public class StickyGridHeadersGridView extends GridView {
    private StickyGridHeadersBaseAdapterWrapper wrapper;
    /** Set by GridView's constructor from the layout, so it has no initializer. */
    private int columns;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Recorded so that a wrapper made later in setAdapter starts with this count.
        columns = numColumns;
        if (wrapper != null) {
            wrapper.setColumns(numColumns);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersAdapter) {
            wrapper = new StickyGridHeadersBaseAdapterWrapper((StickyGridHeadersAdapter) adapter);
            // Runs before super.setAdapter, so the grid first sees a mapping built for the right
            // column count.
            wrapper.setColumns(columns);
            super.setAdapter(wrapper);
        } else {
            wrapper = null;
            super.setAdapter(adapter);
        }
    }

    public StickyGridHeadersBaseAdapterWrapper getAdapterWrapper() {
        return wrapper;
    }

    private int toAdapterPosition(int position) {
        // With the wrapper, grid cell 3 in the 3-column mapping header, filler, filler, 0 maps to
        // item 0; header and filler cells map to -1 and -2.
        return wrapper == null ? position : wrapper.a.get(position);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (parent, view, position, id) -> {
            int index = toAdapterPosition(position);
            // Header and filler taps never reach the listener; the id passed is the wrapper's,
            // which equals the item's own id.
            if (index >= 0) {
                listener.onItemClick(parent, view, index, id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : (parent, view, position, id) -> {
            int index = toAdapterPosition(position);
            // Returns false for header and filler cells, leaving the long press unconsumed.
            return index >= 0 && listener.onItemLongClick(parent, view, index, id);
        });
    }
}
