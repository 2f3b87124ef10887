/*
 * Binds the seven views of DADeviceBindActivity into its fields and routes clicks on the
 * show-password icon, the QR icon, the confirm button and the middle area to its onViewClicked.
 * Only the four clickable views are kept here, since only their listeners must be removed. unbind
 * nulls every bound field and listener, so the activity holds no views after teardown.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class DADeviceBindActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DADeviceBindActivity target;

  private View viewIvShowPwd;

  private View viewIvQr;

  private View viewVMiddle;

  private View viewBtConfirm;

  public DADeviceBindActivity_ViewBinding(final DADeviceBindActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has the wrong type.
    target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);
    target.etUid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'etUid'", EditText.class);
    target.etDevicePassword = Utils.findRequiredViewAsType(source, R.id.et_device_password, "field 'etDevicePassword'", EditText.class);
    // The two icons are both fields and click targets, so each view is found once, cast into its
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    viewIvShowPwd = view;
    // Each listener is debounced, so rapid repeat taps are dropped instead of reaching
    // onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr, "field 'ivQr' and method 'onViewClicked'");
    target.ivQr = Utils.castView(view, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    viewIvQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.vCutLinePassword = Utils.findRequiredView(source, R.id.v_cut_line_password, "field 'vCutLinePassword'");
    // The confirm button and the middle area are bound only for clicks and get no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onViewClicked'");
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_middle, "method 'onViewClicked'");
    viewVMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps the target in a local variable so its fields can still be cleared after this.target is
    // set to null.
    DADeviceBindActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeviceName = null;
    target.etUid = null;
    target.etDevicePassword = null;
    target.ivShowPwd = null;
    target.ivQr = null;
    target.tvPassword = null;
    target.vCutLinePassword = null;

    viewIvShowPwd.setOnClickListener(null);
    viewIvShowPwd = null;
    viewIvQr.setOnClickListener(null);
    viewIvQr = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewVMiddle.setOnClickListener(null);
    viewVMiddle = null;

    super.unbind();
  }
}
