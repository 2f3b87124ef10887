/*
 * Holds the widgets of one player slot's overlay, with an index starting at -1 as in PlayItem.
 */
package com.taltalia.ubell.video.item;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ItemViewHolder {
    public int index = -1;

    public TextView tvName;
    public ImageView ivSound;
    public ImageView ivRecord;
    public ImageView ivPlay;
    public TextView tvStatus;
    public ProgressBar progressBar;
}
