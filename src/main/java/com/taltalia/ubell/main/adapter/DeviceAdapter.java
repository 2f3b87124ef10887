/*
 * Feeds a list of devices into a list view, one row per device with its name, a status icon and a
 * cover image. Each row's cover is loaded from a file under the thumbnail directory, named by
 * DeviceBindManager for that device and sized by the last measured cover view. Tapping a cover
 * opens PreviewActivity for that device.
 */
package com.taltalia.ubell.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltalia.publico.common.SDKVariates;
import com.taltalia.ubell.publico.device.DeviceBindManager;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.util.BitmapLoader;
import com.taltalia.ubell.publico.util.ImageUtils;
import com.taltalia.ubell.publico.view.MyImageView;
import com.taltalia.ubell.video.view.PreviewActivity;
import com.thomson.smartconnect.R;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    private Context context;
    private List<Device> devices;
    private String thumbnailDir;
    /**
     * Shared by all rows. Each cover view reports its measured size here, and that size is passed
     * to the bitmap loader. It stays 0 by 0 until a cover has been measured.
     */
    private Point thumbSize = new Point(0, 0);

    static class DeviceHolder {
        TextView nameText;
        MyImageView coverImage;
    }

    public DeviceAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices;
        thumbnailDir = SDKVariates.THUMBNAIL_PATH;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View convertView,  ViewGroup parent) {
        DeviceHolder holder;
        if (convertView == null) {
            holder = new DeviceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device, null);
            holder.coverImage = (MyImageView) convertView.findViewById(R.id.iv_cover);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
            holder.coverImage.setOnMeasureListener(this::updateThumbSize);
        } else {
            holder = (DeviceHolder) convertView.getTag();
        }
        final Device device = devices.get(position);
        holder.nameText.setText(device.getDeviceName());
        // The listener is set again on every bind, so a recycled row opens the device it now
        // shows, not the one it was created for.
        holder.coverImage.setOnClickListener(v -> openPreview(device, v));
        Drawable state;
        // Devices without a password get the warning icon whatever their online state. The others
        // get the online or offline icon.
        if (device.isPasswordSet()) {
            state = context.getDrawable(device.isOnlineStatus() ? R.drawable.device_status_online: R.drawable.device_status_offline);
        } else {
            state = context.getDrawable(R.drawable.icon_warning);
        }
        // Compound drawables draw nothing without bounds, so the icon is sized to its minimum
        // width and height before it is placed left of the name.
        state.setBounds(0,0, state.getMinimumWidth(), state.getMinimumHeight());
        holder.nameText.setCompoundDrawables(state, null, null, null);

        String imagePath = thumbnailDir + DeviceBindManager.getInstance().buildDefaultPhotoName(device);
        // A non-null returned bitmap is shown at once. The callback passes any bitmap it receives
        // to applyCover for this holder.
        Bitmap defaultCover = BitmapLoader.getInstance(context.getApplicationContext())
                .loadBitmap(0, imagePath, thumbSize, true, (bitmap, path) -> applyCover(holder, bitmap, path));
        if (defaultCover != null) {
            ImageUtils.showBitmap(holder.coverImage, defaultCover, false);
        }
        return convertView;
    }

    private void updateThumbSize(int width, int height) {
        thumbSize.set(width, height);
    }

    private void openPreview(Device device, View view) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("intent_device_uid", device.getCid());
        context.startActivity(intent);
    }

    /**
     * A null bitmap is ignored, so a failed load leaves the current cover in place.
     */
    private static void applyCover(DeviceHolder holder, Bitmap bitmap, String path) {
        if (bitmap != null) {
            ImageUtils.showBitmap(holder.coverImage, bitmap, false);
        }
    }
}
