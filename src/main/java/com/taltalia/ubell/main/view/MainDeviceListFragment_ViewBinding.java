/*
 * Looks up the device list fragment's add button, list, refresh layout and empty-state container
 * after the base title bar bindings are made. A debounced listener routes the add button's taps to
 * onClick. unbind clears these fields and the listener before the base class unbinds.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseFragment_ViewBinding;
import com.thomson.smartconnect.R;

public class MainDeviceListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  private MainDeviceListFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View viewAddDevice;

  public MainDeviceListFragment_ViewBinding(final MainDeviceListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The add button is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.main_device_btn_add_device, "field 'btAddDevice' and method 'onClick'");
    target.btAddDevice = Utils.castView(view, R.id.main_device_btn_add_device, "field 'btAddDevice'", Button.class);
    viewAddDevice = view;
    // A debouncing listener drops rapid repeat taps before they reach the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvDeviceList = Utils.findRequiredViewAsType(source, R.id.main_device_lan_list_view, "field 'lvDeviceList'", ListView.class);
    target.srlDeviceList = Utils.findRequiredViewAsType(source, R.id.main_device_srl, "field 'srlDeviceList'", SwipeRefreshLayout.class);
    target.rlAddDevice = Utils.findRequiredViewAsType(source, R.id.rl_add_device, "field 'rlAddDevice'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainDeviceListFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btAddDevice = null;
    target.lvDeviceList = null;
    target.srlDeviceList = null;
    target.rlAddDevice = null;

    viewAddDevice.setOnClickListener(null);
    viewAddDevice = null;

    // The base unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
