/*
 * Binds MainTabActivity's views and sends clicks on its four tab icons to onClick. unbind clears
 * the fields and removes those click listeners.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.thomson.smartconnect.R;

public class MainTabActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a non-null value means the bindings are still live.
   */
  private MainTabActivity target;

  /**
   * The clickable views are kept here because unbind nulls the activity's fields but still has to
   * remove each click listener.
   */
  private View deviceView;

  private View callLogView;

  private View fileView;

  private View meView;

  public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the description names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.main_iv_device, "field 'ivDevice' and method 'onClick'");
    target.ivDevice = Utils.castView(view, R.id.main_iv_device, "field 'ivDevice'", ImageView.class);
    deviceView = view;
    // The debouncing listener drops a second click that arrives before it re-enables itself on the
    // main thread, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The call-log icon is bound to the field ivDiaInfo and to the same onClick as the other tabs.
    view = Utils.findRequiredView(source, R.id.main_iv_callLog, "field 'ivDiaInfo' and method 'onClick'");
    target.ivDiaInfo = Utils.castView(view, R.id.main_iv_callLog, "field 'ivDiaInfo'", ImageView.class);
    callLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_file, "field 'ivFile' and method 'onClick'");
    target.ivFile = Utils.castView(view, R.id.main_iv_file, "field 'ivFile'", ImageView.class);
    fileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_me, "field 'ivMe' and method 'onClick'");
    target.ivMe = Utils.castView(view, R.id.main_iv_me, "field 'ivMe'", ImageView.class);
    meView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views get no click listener and only need a type check.
    target.etTest = Utils.findRequiredViewAsType(source, R.id.et_test, "field 'etTest'", EditText.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", FrameLayout.class);
    target.llTabMenu = Utils.findRequiredViewAsType(source, R.id.ll_tab_menu, "field 'llTabMenu'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainTabActivity target = this.target;
    // Unbinding a second time throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDevice = null;
    target.ivDiaInfo = null;
    target.ivFile = null;
    target.ivMe = null;
    target.etTest = null;
    target.mainContent = null;
    target.llTabMenu = null;

    // Removing the listeners stops a click on a view that is still attached from calling into a
    // finished activity.
    deviceView.setOnClickListener(null);
    deviceView = null;
    callLogView.setOnClickListener(null);
    callLogView = null;
    fileView.setOnClickListener(null);
    fileView = null;
    meView.setOnClickListener(null);
    meView = null;
  }
}
