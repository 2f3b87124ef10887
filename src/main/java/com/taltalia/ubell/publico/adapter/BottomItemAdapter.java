/*
 * Feeds a list of bottom-dialog rows, each showing either a text label or an icon, with a
 * right-hand marker on the row whose position equals selectedIndex. The constructor used decides
 * the mode: labels take priority over icons in getCount, getItemText and getView. Rows are
 * inflated once and then reused through a ViewHolder stored as the row's tag.
 */
package com.taltalia.ubell.publico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.thomson.smartconnect.R;

public class BottomItemAdapter extends BaseAdapter {

    private Context context;
    private String[] labels;
    /**
     * getView reads this on every call, so a new value shows only on rows drawn after the change.
     */
    public int selectedIndex;
    private ViewHolder holder;
    private int[] iconIds;

    private class ViewHolder {
        private View divider;
        private TextView leftText;//左侧text|可以不显示，含义即底部bottom的text
        private ImageView rightIcon;//右侧icon
        private ImageView leftIcon;
    }

    public BottomItemAdapter(Context context, String[] labels, int selectedIndex) {
        this.context = context;
        this.labels = labels;
        this.selectedIndex = selectedIndex;
    }

    public BottomItemAdapter(Context context, int[] icons, int selectedIndex) {
        this.context = context;
        this.iconIds = icons;
        this.selectedIndex = selectedIndex;
    }

    public String getItemText(int position) {
        // Icon-only adapters get an empty string here, so getItem does not return null for them.
        return labels != null ? labels[position] : "";
    }

    @Override
    public int getCount() {
        if (labels != null) {
            return labels.length;
        } else if (iconIds != null) {
            return iconIds.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, and BaseAdapter's default
        // isEnabled returns true for every position.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            // Inflating with parent but attachToRoot false gives the row its layout params without
            // adding it to the parent, since the list adds rows itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.publico_dialog_bottom_item, parent, false);
            holder = new ViewHolder();
            holder.leftText = convertView.findViewById(R.id.tv_left);
            holder.rightIcon = convertView.findViewById(R.id.iv_right);
            holder.leftIcon = convertView.findViewById(R.id.iv_left);
            holder.divider = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Icon mode applies only when no labels were given; if labels exist, the text path runs
        // and any icons are ignored.
        if (labels == null && iconIds != null) {
            holder.leftText.setVisibility(View.GONE);
            holder.leftIcon.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.leftIcon.setImageResource(iconIds[position]);
        } else {
            holder.leftText.setText(labels != null ? labels[position] : null);
        }
        if (selectedIndex == position) {
            holder.rightIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rightIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

}
