/*
 * Binds the six views of MainMessageTypeFragment from a root view into its fields, and clears them
 * again in unbind.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.ubell.publico.widget.stickyListHeaders.StickyListHeadersListView;
import com.thomson.smartconnect.R;

public class MainMessageTypeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MainMessageTypeFragment target;

  public MainMessageTypeFragment_ViewBinding(MainMessageTypeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type;
    // the quoted field name appears in that error.
    target.lvAlarm = Utils.findRequiredViewAsType(source, R.id.lv_alarm, "field 'lvAlarm'", StickyListHeadersListView.class);
    target.xfvMain = Utils.findRequiredViewAsType(source, R.id.xfv_main, "field 'xfvMain'", XRefreshView.class);
    target.tvHintUp = Utils.findRequiredViewAsType(source, R.id.tv_hint_up, "field 'tvHintUp'", TextView.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    target.tvHintDown = Utils.findRequiredViewAsType(source, R.id.tv_hint_down, "field 'tvHintDown'", TextView.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainMessageTypeFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means any later use of the fragment's views fails with a
    // NullPointerException.
    target.lvAlarm = null;
    target.xfvMain = null;
    target.tvHintUp = null;
    target.ivHint = null;
    target.tvHintDown = null;
    target.llHint = null;
  }
}
