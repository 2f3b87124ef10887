/*
 * Connects both add-type buttons of DAAddTypeActivity to its onViewClicked and keeps the two
 * views, so unbind can detach their listeners and drop every reference.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class DAAddTypeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DAAddTypeActivity target;

  private View viewBtAddAp;

  private View viewBtAddVoice;

  public DAAddTypeActivity_ViewBinding(final DAAddTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an error naming the method if the layout lacks the id; the
    // debouncing listener drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.bt_add_ap, "method 'onViewClicked'");
    viewBtAddAp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_voice, "method 'onViewClicked'");
    viewBtAddVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind is an error, because the first call clears target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBtAddAp.setOnClickListener(null);
    viewBtAddAp = null;
    viewBtAddVoice.setOnClickListener(null);
    viewBtAddVoice = null;

    super.unbind();
  }
}
