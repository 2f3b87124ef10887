/*
 * Binds DMConfigActivity's view fields from the inflated layout and routes its clickable views to
 * onViewClicked, then undoes all of this in unbind. The constructor lets the title-bar superclass
 * bind first, fills sixteen fields, then attaches one listener for each id in CLICK_IDS and keeps
 * those views in clickViews. unbind runs once: it clears target, nulls every field, detaches each
 * listener and calls the superclass last; a second call throws IllegalStateException.
 */
package com.taltalia.ubell.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.ubell.publico.util.MyMarqueeTextView;
import com.thomson.smartconnect.R;

/**
 * Butter Knife view binding for DMConfigActivity: its @BindView fields and the views of its
 * @OnClick handler onViewClicked.
 */
public class DMConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * The eleven ids whose views call onViewClicked; ll_edit_info is clickable but has no field, and
   * each id's index here is its slot in clickViews.
   */
  private static final int[] CLICK_IDS = {R.id.bt_del_device, R.id.bt_syn_time, R.id.iv_move_alert,
      R.id.iv_ring_alert, R.id.ll_config_wifi, R.id.ll_edit_info, R.id.ll_fps, R.id.ll_invite_friends,
      R.id.ll_modify_password, R.id.ll_select_voice_model, R.id.ll_upgrade};

  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private DMConfigActivity target;

  /**
   * The click sources, kept so unbind can detach their listeners.
   */
  private View[] clickViews = new View[CLICK_IDS.length];

  /**
   * source is the view to search; each required lookup throws if the id is missing, so the layout
   * must contain every id used below.
   */
  public DMConfigActivity_ViewBinding(final DMConfigActivity target, View source) {
    // The superclass binds its own title-bar views before this class binds the rest.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType also casts the view; the quoted text names the field in the error
    // message thrown when the id is missing.
    target.btDelDevice = Utils.findRequiredViewAsType(source, R.id.bt_del_device, "field 'btDelDevice'", Button.class);
    target.btSynTime = Utils.findRequiredViewAsType(source, R.id.bt_syn_time, "field 'btSynTime'", Button.class);
    target.ivMoveAlert = Utils.findRequiredViewAsType(source, R.id.iv_move_alert, "field 'ivMoveAlert'", ImageView.class);
    target.ivRingAlert = Utils.findRequiredViewAsType(source, R.id.iv_ring_alert, "field 'ivRingAlert'", ImageView.class);
    target.ivUpgradeIcon = Utils.findRequiredViewAsType(source, R.id.iv_upgrade_icon, "field 'ivUpgradeIcon'", ImageView.class);
    target.llConfigWifi = Utils.findRequiredViewAsType(source, R.id.ll_config_wifi, "field 'llConfigWifi'", LinearLayout.class);
    target.llFps = Utils.findRequiredViewAsType(source, R.id.ll_fps, "field 'llFps'", LinearLayout.class);
    target.llInviteFriends = Utils.findRequiredViewAsType(source, R.id.ll_invite_friends, "field 'llInviteFriends'", LinearLayout.class);
    target.llModifyPassword = Utils.findRequiredViewAsType(source, R.id.ll_modify_password, "field 'llModifyPassword'", LinearLayout.class);
    target.llSelectVoiceModel = Utils.findRequiredViewAsType(source, R.id.ll_select_voice_model, "field 'llSelectVoiceModel'", LinearLayout.class);
    target.llUpgrade = Utils.findRequiredViewAsType(source, R.id.ll_upgrade, "field 'llUpgrade'", LinearLayout.class);
    target.rlMoveAlert = Utils.findRequiredViewAsType(source, R.id.rl_move_alert, "field 'rlMoveAlert'", RelativeLayout.class);
    target.rlRingAlert = Utils.findRequiredViewAsType(source, R.id.rl_ring_alert, "field 'rlRingAlert'", RelativeLayout.class);
    // tvBitStrCur and tvVoiceModel are cast to MyMarqueeTextView, so the layout must declare that
    // view class for those ids.
    target.tvBitStrCur = Utils.findRequiredViewAsType(source, R.id.tv_bit_str_cur, "field 'tvBitStrCur'", MyMarqueeTextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvVoiceModel = Utils.findRequiredViewAsType(source, R.id.tv_voice_model, "field 'tvVoiceModel'", MyMarqueeTextView.class);
    // Every clickable view routes to the one onViewClicked, which tells them apart by id.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // The quoted text names the handler in the error thrown when the id is missing.
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      // Stored at the same index as its id, so unbind can reach every view it must detach.
      clickViews[i] = view;
      // DebouncingOnClickListener ignores a click that arrives before the re-enable step posted by
      // the previous click has run, so a quick double tap runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // The clicked view is passed on so onViewClicked can tell the eleven sources apart by
          // id.
          target.onViewClicked(clickedView);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first, marking the binding as released before
    // the other steps.
    DMConfigActivity target = this.target;
    // A second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to the views, and any later use of these fields
    // sees null.
    target.btDelDevice = null;
    target.btSynTime = null;
    target.ivMoveAlert = null;
    target.ivRingAlert = null;
    target.ivUpgradeIcon = null;
    target.llConfigWifi = null;
    target.llFps = null;
    target.llInviteFriends = null;
    target.llModifyPassword = null;
    target.llSelectVoiceModel = null;
    target.llUpgrade = null;
    target.rlMoveAlert = null;
    target.rlRingAlert = null;
    target.tvBitStrCur = null;
    target.tvDeviceName = null;
    target.tvVoiceModel = null;

    // clickViews is still full here and is set to null right after, so each listener is detached
    // only once.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    // The superclass unbinds last, in the reverse order of the constructor.
    super.unbind();
  }
}
