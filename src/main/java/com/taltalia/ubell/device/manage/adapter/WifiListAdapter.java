/*
 * Shows Wi-Fi scan results in a list, strongest signal first, with one row per network showing its
 * SSID and a signal icon. The constructor and refresh() both sort the list they were given in
 * place, so the caller's list changes order too. getView reuses recycled rows through a ViewHolder
 * stored in each row's tag. The signal bar image is chosen from the absolute value of the scan
 * level.
 */
package com.taltalia.ubell.device.manage.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.thomson.smartconnect.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {
    protected List<ScanResult> scanResults;
    private LayoutInflater inflater;
    protected Context context;

    public WifiListAdapter(Context context, List<ScanResult> scanResults) {
        this.context = context;
        this.scanResults = scanResults;
        inflater = LayoutInflater.from(context);
        // Precondition: the list must really be an ArrayList, because it is cast to one here and
        // in refresh().
        sortByLevel((ArrayList<ScanResult>) scanResults);
    }

    @Override
    public int getCount() {
        return scanResults.size();
    }

    @Override
    public Object getItem(int position) {
        return scanResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after refresh() re-sorts the list the same id can point
        // to a different network.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; its child views are looked up
        // once and kept in the tag for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_wifi_info, null);
            viewHolder.ssidText = (TextView) convertView.findViewById(R.id.tvSSID);
            viewHolder.signText = (TextView) convertView.findViewById(R.id.tvSign);
            viewHolder.signImage = (ImageView) convertView.findViewById(R.id.lvSign);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.ssidText.setText(scanResults.get(position).SSID);
        // Example: a level of -55 becomes 55, which is above 50 but not above 60, so the row gets
        // wifi_3.
        setSignalIcon(Math.abs(scanResults.get(position).level),viewHolder.signImage);
        return convertView;
    }

    /**
     * Smaller values mean a stronger signal: up to 50 gives wifi_4, up to 60 gives wifi_3, up to
     * 70 gives wifi_2, and anything higher gives wifi_1.
     */
    private void setSignalIcon(int level,ImageView imageView){
        if (level <=50){
            imageView.setImageResource(R.drawable.wifi_4);
        }else if (level <=60){
            imageView.setImageResource(R.drawable.wifi_3);
        }else if (level <=70){
            imageView.setImageResource(R.drawable.wifi_2);
        }else {
            imageView.setImageResource(R.drawable.wifi_1);
        }
    }

    static class ViewHolder{
        TextView ssidText;
        TextView signText;
        ImageView signImage;
    }

    /**
     * Orders scan results by signal level, strongest first.
     */
    private static int compareLevel(ScanResult r1, ScanResult r2) {
        return r2.level - r1.level;
    }

    private void sortByLevel(ArrayList<ScanResult> list) {
        Collections.sort(list, (r1, r2) -> compareLevel(r1,r2));
    }
    /**
     * Re-sorts the list by signal level and refreshes the views.
     */
    public void refresh(){
        sortByLevel((ArrayList<ScanResult>) scanResults);
        notifyDataSetChanged();
    }
}
