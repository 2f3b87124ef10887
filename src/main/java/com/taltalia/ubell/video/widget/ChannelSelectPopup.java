/*
 * A popup window that closes itself when any view using it as click listener is clicked; it also
 * holds two static four-entry tables of drawable selector resources, one for channel icons and one
 * for cctv icons.
 */
package com.taltalia.ubell.video.widget;

import android.view.View;
import android.widget.PopupWindow;

import com.thomson.smartconnect.R;

/**
 * 选择窗口
 */
public class ChannelSelectPopup extends PopupWindow implements View.OnClickListener{

    private static int[] channelIcons = {R.drawable.vertical_preview_change_channel1_selector,
            R.drawable.vertical_preview_change_channel2_selector, R.drawable.vertical_preview_change_channel3_selector,
            R.drawable.vertical_preview_change_channel4_selector};
    private static int[] cctvIcons = {R.drawable.vertical_preview_change_cctv1_selector,
            R.drawable.vertical_preview_change_cctv2_selector, R.drawable.vertical_preview_change_cctv3_selector,
            R.drawable.vertical_preview_change_cctv4_selector};

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
