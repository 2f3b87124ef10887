/*
 * Connects DMWifiListActivity's four @BindView fields to views in the inflated layout and releases
 * them again. Each lookup uses findRequiredViewAsType, which fails with the quoted field name when
 * an id is missing or has the wrong type, so the layout and the fields must stay in step. unbind
 * nulls the fields before the base binding's unbind, and a second call throws because target is
 * already null.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class DMWifiListActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DMWifiListActivity target;

  public DMWifiListActivity_ViewBinding(DMWifiListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
    target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", ImageView.class);
  }

  @Override
  public void unbind() {
    DMWifiListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDevices = null;
    target.srlMain = null;
    target.tvWarning = null;
    target.ivWarning = null;

    super.unbind();
  }
}
