/*
 * Butter Knife binding for DAVoiceSetActivity. The constructor fills the three view fields from
 * source by id and sends bt_next clicks, through the debouncing listener, to onNextClick; unbind
 * clears them once.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class DAVoiceSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DAVoiceSetActivity target;

  private View viewBtNext;

  public DAVoiceSetActivity_ViewBinding(final DAVoiceSetActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a wrong view type throws with the quoted description.
    target.tvVolumeHint = Utils.findRequiredViewAsType(source, R.id.tv_volume_hint, "field 'tvVolumeHint'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onNextClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    DAVoiceSetActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVolumeHint = null;
    target.tvStatus = null;
    target.btNext = null;

    // The listener is removed before the reference is dropped, and the base binding is cleared
    // last.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;

    super.unbind();
  }
}
