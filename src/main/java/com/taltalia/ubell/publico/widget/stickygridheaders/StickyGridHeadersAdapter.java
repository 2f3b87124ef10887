/*
 * The contract for StickyGridHeadersGridView: each item gets a header id, and a header row is
 * built wherever the id changes.
 */
package com.taltalia.ubell.publico.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A grid adapter whose items fall into sections; items with the same header id share one header.
 */
public interface StickyGridHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
