/*
 * Butter Knife binding that fills the ListView and SwipeRefreshLayout fields of
 * DAOnlineDeviceListActivity and clears them again in unbind. No click listeners are bound here;
 * the activity attaches its own.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class DAOnlineDeviceListActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DAOnlineDeviceListActivity target;

    public DAOnlineDeviceListActivity_ViewBinding(DAOnlineDeviceListActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with a message naming the field when the id is missing or the view has
        // another type.
        target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DAOnlineDeviceListActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvDevices = null;
        target.srlMain = null;

        super.unbind();
    }
}
