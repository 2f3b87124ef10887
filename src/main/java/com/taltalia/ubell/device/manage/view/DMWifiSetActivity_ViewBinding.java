/*
 * Binds DMWifiSetActivity's three view fields and routes clicks on the show-password icon and on
 * the next button to its onViewClicked. Both listeners are ButterKnife DebouncingOnClickListener
 * instances, which drop a click that arrives before the previous one has been handled, so rapid
 * taps on next reach onViewClicked once. The two clicked views are kept here so unbind can detach
 * their listeners after nulling the fields; a second unbind throws because target is already null.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class DMWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DMWifiSetActivity target;

  private View showPwdButton;
  private View nextButton;

  public DMWifiSetActivity_ViewBinding(DMWifiSetActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    target.etWifiPassword = Utils.findRequiredViewAsType(source, R.id.et_wifi_password, "field 'etWifiPassword'", EditText.class);
    View view;
    // The icon is both a field and a click target, so it is found once, cast into ivShowPwd and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    showPwdButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The next button has no field; it is looked up only to attach the handler and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    nextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DMWifiSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWifiName = null;
    target.etWifiPassword = null;
    target.ivShowPwd = null;

    // Removing the listeners stops the views from calling back into the activity once the bindings
    // are cleared.
    showPwdButton.setOnClickListener(null);
    showPwdButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;

    super.unbind();
  }
}
