/*
 * List adapter that shows one icon for each entry of modeIcons and marks the entry at selectedMode
 * as pressed. Each item is the drawable resource id at its position, and the item id is the
 * position itself. Row views are reused through a ViewHolder stored in the view's tag.
 */
package com.taltalia.ubell.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.thomson.smartconnect.R;

public class PlayModeAdapter extends BaseAdapter {
	private Context context;
	private int[] modeIcons;
	/**
	 * Index into modeIcons of the entry shown as pressed. It is fixed at construction, since this
	 * class has no setter.
	 */
	private int selectedMode;
	/**
	 * Reset and reused by every getView call, so it only holds the holder of the row handled last.
	 */
	private ViewHolder viewHolder;

	public PlayModeAdapter(Context context, int[] modeIcons, int selectedMode) {
		this.context = context;
		this.modeIcons = modeIcons;
		this.selectedMode = selectedMode;
	}

	public int getCount() {
		return modeIcons.length;
	}

	public Object getItem(int position) {
		return modeIcons[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = null;
		// A new row is inflated and given a holder, while a recycled row already carries its
		// holder in the tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.video_playing_mode_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = convertView.findViewById(R.id.iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (modeIcons != null) {
			viewHolder.icon.setBackgroundDrawable(context.getResources().getDrawable(modeIcons[position]));
		}

		// The pressed state is set both ways because a recycled view may still be pressed from the
		// row it showed before.
		if (selectedMode == position) {
		    viewHolder.icon.setPressed(true);
		} else {
			viewHolder.icon.setPressed(false);
		}
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView icon;
	}
}
