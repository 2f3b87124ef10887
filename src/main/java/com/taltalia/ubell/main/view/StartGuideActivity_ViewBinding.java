/*
 * Binds StartGuideActivity's four views and connects the start button to onViewClicked; unbind
 * clears the fields and removes that click listener.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.widget.BtnBeginEp;
import com.taltalia.ubell.publico.widget.ViewPagerIndicatorView;
import com.thomson.smartconnect.R;

public class StartGuideActivity_ViewBinding implements Unbinder {
  private StartGuideActivity target;

  /**
   * The button is kept here because unbind nulls the activity's field but still has to remove its
   * listener.
   */
  private View startButtonView;

  public StartGuideActivity_ViewBinding(final StartGuideActivity target, View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'vpIndicator'", ViewPagerIndicatorView.class);
    // Throws if the id is missing; the description names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.bt_start, "field 'btStart' and method 'onViewClicked'");
    target.btStart = Utils.castView(view, R.id.bt_start, "field 'btStart'", BtnBeginEp.class);
    startButtonView = view;
    // The debouncing listener ignores a fast second tap, so onViewClicked, and with it the call to
    // open the next activity, runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
  }

  @Override
  public void unbind() {
    StartGuideActivity target = this.target;
    // Unbinding a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.vpIndicator = null;
    target.btStart = null;
    target.tvDescribe = null;

    // Removing the listener stops a later tap on the button from calling into a finished activity.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
