/*
 * Binds a PreviewActivity to the views of its layout and later releases them. The constructor
 * finds each required view by id in the source view, casts it to the field's type and stores it on
 * the activity. Seventeen image buttons also get a debouncing click listener, and every one of
 * them forwards the tap to the activity's single onViewClicked(View). Each of those clickable
 * views is also kept in a private field here, so unbind can detach its listener after the
 * activity's fields have been nulled. The title-bar base binding runs first in the constructor and
 * last in unbind.
 */
package com.taltalia.ubell.video.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.ubell.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.ubell.video.widget.CustomLayout;
import com.taltalia.ubell.video.widget.PreviewHorizontalUnlockLayout;
import com.taltalia.ubell.video.widget.PreviewVerticalUnlockLayout;
import com.thomson.smartconnect.R;

/**
 * Covers two toolbars: the portrait buttons (ivPlay through ivUnlock) and the landscape buttons
 * whose ids carry an h_ prefix (ivHBack through ivHUnlock).
 */
public class PreviewActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null, and a later unbind call then fails rather than
   * nulling fields twice.
   */
  private PreviewActivity target;

  /**
   * Each viewIv field holds the same View object as the matching target field. It is kept
   * separately because unbind clears the target's fields before it removes the listeners.
   */
  private View viewIvPlay;

  private View viewIvVoice;

  private View viewIvRecord;

  private View viewIvSnapshot;

  private View viewIvChannel;

  private View viewIvVideoFps;

  private View viewIvFullscreen;

  private View viewIvUnlock;

  private View viewIvHBack;

  private View viewIvHPlay;

  private View viewIvHSound;

  private View viewIvHRecord;

  private View viewIvHScreenshot;

  private View viewIvHScreenSize;

  private View viewIvHChannel;

  private View viewIvHVideoFps;

  private View viewIvHUnlock;

  /**
   * Every lookup is required, so a layout that lacks any of these ids, or holds the wrong view
   * type for one, makes the binding fail at construction with a message naming the field.
   */
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    // The base class binds the title-bar views before any of the preview views are touched.
    super(target, source);

    // Kept so unbind can reach the same activity instance.
    this.target = target;

    // The drag-and-drop grid only gets a field reference; this binding attaches no listener to it.
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", PagedDragDropGrid.class);
    // One local is reused for each clickable view: find it, cast it into the target field,
    // remember it, then attach the listener.
    View view;
    // The lookup and the cast are separate steps here because the uncast View is also needed for
    // the listener and the kept field.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    // The debouncing wrapper drops a click that follows another too quickly, so a rapid double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked receives the clicked view itself, so it must tell the seventeen buttons
        // apart by v rather than by which listener fired.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewIvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    viewIvSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The channel button is bound like the others. The cut line below it is only referenced and
    // gets no listener.
    view = Utils.findRequiredView(source, R.id.iv_channel, "field 'ivChannel' and method 'onViewClicked'");
    target.ivChannel = Utils.castView(view, R.id.iv_channel, "field 'ivChannel'", ImageView.class);
    viewIvChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivChannelCutLine = Utils.findRequiredViewAsType(source, R.id.iv_channel_cut_line, "field 'ivChannelCutLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_fps, "field 'ivVideoFps' and method 'onViewClicked'");
    target.ivVideoFps = Utils.castView(view, R.id.iv_video_fps, "field 'ivVideoFps'", ImageView.class);
    viewIvVideoFps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    viewIvFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These containers and the talk widgets are referenced without listeners, so the activity can
    // show, hide or update them directly.
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_unlock, "field 'ivUnlock' and method 'onViewClicked'");
    target.ivUnlock = Utils.castView(view, R.id.iv_unlock, "field 'ivUnlock'", ImageView.class);
    viewIvUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlUnlock and rlTalk are bound as RelativeLayout, so the layout must declare those exact ids
    // with that view type, or the cast fails.
    target.rlUnlock = Utils.findRequiredViewAsType(source, R.id.rl_unlock, "field 'rlUnlock'", RelativeLayout.class);
    target.ivTalk = Utils.findRequiredViewAsType(source, R.id.iv_talk, "field 'ivTalk'", ImageView.class);
    target.tvPressTalk = Utils.findRequiredViewAsType(source, R.id.tv_press_talk, "field 'tvPressTalk'", TextView.class);
    target.rlTalk = Utils.findRequiredViewAsType(source, R.id.rl_talk, "field 'rlTalk'", RelativeLayout.class);
    target.llOperatorLayout = Utils.findRequiredViewAsType(source, R.id.ll_operator_layout, "field 'llOperatorLayout'", LinearLayout.class);
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'customLayout'", CustomLayout.class);
    // The vertical unlock layout uses the id pvUnlock. Its horizontal counterpart below uses
    // phUnlock.
    target.previewVerticalUnlockLayout = Utils.findRequiredViewAsType(source, R.id.pvUnlock, "field 'previewVerticalUnlockLayout'", PreviewVerticalUnlockLayout.class);
    // The landscape toolbar buttons follow, wired in the same way and routed to the same
    // onViewClicked as the portrait ones.
    view = Utils.findRequiredView(source, R.id.iv_h_back, "field 'ivHBack' and method 'onViewClicked'");
    target.ivHBack = Utils.castView(view, R.id.iv_h_back, "field 'ivHBack'", ImageView.class);
    viewIvHBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_play, "field 'ivHPlay' and method 'onViewClicked'");
    target.ivHPlay = Utils.castView(view, R.id.iv_h_play, "field 'ivHPlay'", ImageView.class);
    viewIvHPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_sound, "field 'ivHSound' and method 'onViewClicked'");
    target.ivHSound = Utils.castView(view, R.id.iv_h_sound, "field 'ivHSound'", ImageView.class);
    viewIvHSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_record, "field 'ivHRecord' and method 'onViewClicked'");
    target.ivHRecord = Utils.castView(view, R.id.iv_h_record, "field 'ivHRecord'", ImageView.class);
    viewIvHRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_screenshot, "field 'ivHScreenshot' and method 'onViewClicked'");
    target.ivHScreenshot = Utils.castView(view, R.id.iv_h_screenshot, "field 'ivHScreenshot'", ImageView.class);
    viewIvHScreenshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_screen_size, "field 'ivHScreenSize' and method 'onViewClicked'");
    target.ivHScreenSize = Utils.castView(view, R.id.iv_h_screen_size, "field 'ivHScreenSize'", ImageView.class);
    viewIvHScreenSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_channel, "field 'ivHChannel' and method 'onViewClicked'");
    target.ivHChannel = Utils.castView(view, R.id.iv_h_channel, "field 'ivHChannel'", ImageView.class);
    viewIvHChannel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_video_fps, "field 'ivHVideoFps' and method 'onViewClicked'");
    target.ivHVideoFps = Utils.castView(view, R.id.iv_h_video_fps, "field 'ivHVideoFps'", ImageView.class);
    viewIvHVideoFps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_h_unlock, "field 'ivHUnlock' and method 'onViewClicked'");
    target.ivHUnlock = Utils.castView(view, R.id.iv_h_unlock, "field 'ivHUnlock'", ImageView.class);
    viewIvHUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The landscape talk image, like the portrait ivTalk, gets no click listener from this
    // binding.
    target.ivHTalk = Utils.findRequiredViewAsType(source, R.id.iv_h_talk, "field 'ivHTalk'", ImageView.class);
    target.llHorizontalToolbar = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_toolbar, "field 'llHorizontalToolbar'", LinearLayout.class);
    target.llHButton = Utils.findRequiredViewAsType(source, R.id.ll_h_btn, "field 'llHButton'", LinearLayout.class);
    target.previewHorizontalUnlockLayout = Utils.findRequiredViewAsType(source, R.id.phUnlock, "field 'previewHorizontalUnlockLayout'", PreviewHorizontalUnlockLayout.class);
    target.rlHorizontalOperateLayout = Utils.findRequiredViewAsType(source, R.id.rl_horizontal_operate_layout, "field 'rlHorizontalOperateLayout'", RelativeLayout.class);
    // The two chronometers and their containers back the recording-time and talking-time displays.
    // They are bound as plain references.
    target.chRecord = Utils.findRequiredViewAsType(source, R.id.ch_record, "field 'chRecord'", Chronometer.class);
    target.llRecordingTime = Utils.findRequiredViewAsType(source, R.id.ll_recording_time, "field 'llRecordingTime'", LinearLayout.class);
    target.chTalk = Utils.findRequiredViewAsType(source, R.id.ch_talk, "field 'chTalk'", Chronometer.class);
    target.llTalkingTime = Utils.findRequiredViewAsType(source, R.id.ll_talking_time, "field 'llTalkingTime'", LinearLayout.class);
  }

  /**
   * Releases the activity's view references and detaches every click listener this binding
   * attached, then lets the base class release the title bar.
   */
  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A second unbind, or one after the base class already cleared state, ends here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so the binding counts as released as soon as this method
    // starts.
    this.target = null;

    // Nulling the fields drops the activity's hold on the view tree. Any code in the activity that
    // runs after unbind will see null in each of these fields.
    target.grid = null;
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivRecord = null;
    target.ivSnapshot = null;
    target.ivChannel = null;
    target.ivChannelCutLine = null;
    target.ivVideoFps = null;
    target.ivFullscreen = null;
    target.llMiddle = null;
    target.ivUnlock = null;
    target.rlUnlock = null;
    target.ivTalk = null;
    target.tvPressTalk = null;
    target.rlTalk = null;
    target.llOperatorLayout = null;
    target.customLayout = null;
    target.previewVerticalUnlockLayout = null;
    target.ivHBack = null;
    target.ivHPlay = null;
    target.ivHSound = null;
    target.ivHRecord = null;
    target.ivHScreenshot = null;
    target.ivHScreenSize = null;
    target.ivHChannel = null;
    target.ivHVideoFps = null;
    target.ivHUnlock = null;
    target.ivHTalk = null;
    target.llHorizontalToolbar = null;
    target.llHButton = null;
    target.previewHorizontalUnlockLayout = null;
    target.rlHorizontalOperateLayout = null;
    target.chRecord = null;
    target.llRecordingTime = null;
    target.chTalk = null;
    target.llTalkingTime = null;

    // The listeners capture the target activity, so each is removed through the kept view. After
    // this step the views no longer reach the activity through a click listener. This must use the
    // viewIv fields, because the matching target fields were already set to null above.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvVoice.setOnClickListener(null);
    viewIvVoice = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewIvSnapshot.setOnClickListener(null);
    viewIvSnapshot = null;
    viewIvChannel.setOnClickListener(null);
    viewIvChannel = null;
    viewIvVideoFps.setOnClickListener(null);
    viewIvVideoFps = null;
    viewIvFullscreen.setOnClickListener(null);
    viewIvFullscreen = null;
    viewIvUnlock.setOnClickListener(null);
    viewIvUnlock = null;
    viewIvHBack.setOnClickListener(null);
    viewIvHBack = null;
    viewIvHPlay.setOnClickListener(null);
    viewIvHPlay = null;
    viewIvHSound.setOnClickListener(null);
    viewIvHSound = null;
    viewIvHRecord.setOnClickListener(null);
    viewIvHRecord = null;
    viewIvHScreenshot.setOnClickListener(null);
    viewIvHScreenshot = null;
    viewIvHScreenSize.setOnClickListener(null);
    viewIvHScreenSize = null;
    viewIvHChannel.setOnClickListener(null);
    viewIvHChannel = null;
    viewIvHVideoFps.setOnClickListener(null);
    viewIvHVideoFps = null;
    viewIvHUnlock.setOnClickListener(null);
    viewIvHUnlock = null;

    // Called last, so the base class clears its own bindings only after this class's listeners and
    // fields are gone.
    super.unbind();
  }
}
