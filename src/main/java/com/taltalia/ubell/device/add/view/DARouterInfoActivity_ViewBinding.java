/*
 * Butter Knife binding for DARouterInfoActivity. The constructor looks up each view by id in
 * source, fills the activity's view fields and wires four clicks to onViewClicked, which tells
 * them apart by id. unbind must run once, after construction, and undoes all of it.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class DARouterInfoActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Held only until unbind; a null value afterwards marks the binding as cleared.
   */
  private DARouterInfoActivity target;

  private View viewLlBackground;

  private View viewBtNext;

  private View viewIvShowPassword;

  private View viewIvWifiSwitch;

  public DARouterInfoActivity_ViewBinding(final DARouterInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing or the view
    // has another type, so the layout must contain every one of these ids.
    target.etWifiName = Utils.findRequiredViewAsType(source, R.id.et_wifi_name, "field 'etWifiName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.cbSavePassword = Utils.findRequiredViewAsType(source, R.id.cb_save_password, "field 'cbSavePassword'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_background, "field 'llBackground' and method 'onViewClicked'");
    target.llBackground = Utils.castView(view, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
    viewLlBackground = view;
    // Each click goes through Butter Knife's debouncing listener, which drops rapid repeat clicks
    // before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_password, "field 'ivShowPassword' and method 'onViewClicked'");
    target.ivShowPassword = Utils.castView(view, R.id.iv_show_password, "field 'ivShowPassword'", ImageView.class);
    viewIvShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views have no field on the activity; the View is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_wifi_switch, "method 'onViewClicked'");
    viewIvWifiSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onViewClicked'");
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DARouterInfoActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWifiName = null;
    target.etPassword = null;
    target.cbSavePassword = null;
    target.llBackground = null;
    target.ivShowPassword = null;

    viewLlBackground.setOnClickListener(null);
    viewLlBackground = null;
    viewIvShowPassword.setOnClickListener(null);
    viewIvShowPassword = null;
    viewIvWifiSwitch.setOnClickListener(null);
    viewIvWifiSwitch = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
