/*
 * Receives the selection size and the selected items after each change.
 */
package com.taltalia.ubell.main.adapter;

public interface OnItemSelectListener {
    void onItemSelected(int size, Object selectedItems);
}
