/*
 * Wraps the adapter in a SectionAdapter that makes every row a vertical SectionCell. A cell also
 * holds a header view when its row starts a section, so the header scrolls with that row.
 */
package com.taltalia.ubell.publico.widget.stickyListHeaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list that shows a section header above the first row of each section. Row positions are the
 * adapter's own, so click and scroll positions need no translation.
 */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chosen by the argument's static type: a reference typed as a plain ListAdapter reaches
     * ListView's own setAdapter unwrapped and shows no headers.
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    /** A row cell: the optional header, then the adapter's row view. */
    private static class SectionCell extends LinearLayout {
        View header;
        View item;

        SectionCell(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void bind(View newHeader, View newItem) {
            // Empties the cell first, so a recycled cell never keeps a header from its previous
            // row.
            removeAllViews();
            if (newHeader != null) {
                header = newHeader;
                addView(newHeader);
            }
            item = newItem;
            addView(newItem);
        }
    }

    private static class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
            // Forwards the wrapped adapter's change events so the list redraws.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // Counts match one to one, since headers live inside cells rather than as extra rows.
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any recycled SectionCell will do; its previous item and header views go back to the
            // adapter as convertViews.
            SectionCell cell = convertView instanceof SectionCell ? (SectionCell) convertView : new SectionCell(parent.getContext());
            View item = adapter.getView(position, cell.item, cell);
            View header = null;
            // Each header id is compared with the one of the row before: ids 5, 5, 7 put headers
            // above rows 0 and 2.
            if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
                header = adapter.getHeaderView(position, cell.header, cell);
            }
            cell.bind(header, item);
            return cell;
        }
    }
}
