/*
 * Feeds a list view with devices found on the LAN, one row per DeviceAddItem showing its name and
 * a fixed icon. Rows are recycled through a ViewHolder stored as each row's tag.
 */
package com.taltalia.ubell.device.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.ubell.device.add.bean.DeviceAddItem;
import com.thomson.smartconnect.R;

import java.util.ArrayList;

public class LanDeviceAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater layoutInflater;
	/**
	 * Holds the caller's own list, so later changes to it show once notifyDataSetChanged is
	 * called.
	 */
	private ArrayList<DeviceAddItem> mDevices = null;

	public LanDeviceAdapter(Context context, ArrayList<DeviceAddItem> list) {
		mContext = context;
		mDevices = list;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows.
		return mDevices == null ? 0 : mDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only for a new row, while a recycled row reuses the
		// holder found in its tag.
		if (null == convertView) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lan_search_device, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_dev_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameText.setText(mDevices.get(position).getName());
		holder.iconView.setImageResource(R.drawable.icon_new_device_list);

		return convertView;
	}

	private class ViewHolder {
		private TextView nameText;
		private ImageView iconView;
	}
}
