/*
 * Connects FMLocalVideoPlayActivity's eleven view fields to their views in the layout and routes
 * clicks on the background image, pause icon and sound icon to its onViewClicked. The constructor
 * binds the base title bar first, then looks up each view by id. unbind sets every field back to
 * null, detaches the three click listeners and then clears the base bindings. Those null fields
 * are what the activity's checks in setControlsVisible and onStopTrackingTouch look for.
 */
package com.taltalia.ubell.fileManage.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class FMLocalVideoPlayActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private FMLocalVideoPlayActivity target;

    /**
     * These three views are both fields and click targets; they are kept here only so unbind can
     * detach their listeners.
     */
    private View videoBgView;
    private View menuPauseView;
    private View menuVoiceView;

    public FMLocalVideoPlayActivity_ViewBinding(final FMLocalVideoPlayActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", MyGLSurfaceView.class);
        // Found once as a plain View so the same object can be cast into the field and also given
        // a listener; the string names both uses in the lookup error message.
        view = Utils.findRequiredView(source, R.id.iv_video_bg, "field 'ivVideoBg' and method 'onViewClicked'");
        target.ivVideoBg = Utils.castView(view, R.id.iv_video_bg, "field 'ivVideoBg'", ImageView.class);
        videoBgView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap does not call play twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickTarget) {
                target.onViewClicked(clickTarget);
            }
        });
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
        target.sbPlayer = Utils.findRequiredViewAsType(source, R.id.sb_player, "field 'sbPlayer'", SeekBar.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        // Same pattern for the pause icon, whose click also goes through onViewClicked to play.
        view = Utils.findRequiredView(source, R.id.iv_menu_pause, "field 'ivMenuPause' and method 'onViewClicked'");
        target.ivMenuPause = Utils.castView(view, R.id.iv_menu_pause, "field 'ivMenuPause'", ImageView.class);
        menuPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickTarget) {
                target.onViewClicked(clickTarget);
            }
        });
        // Sound icon, routed through onViewClicked to toggleSound.
        view = Utils.findRequiredView(source, R.id.iv_menu_voice, "field 'ivMenuVoice' and method 'onViewClicked'");
        target.ivMenuVoice = Utils.castView(view, R.id.iv_menu_voice, "field 'ivMenuVoice'", ImageView.class);
        menuVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickTarget) {
                target.onViewClicked(clickTarget);
            }
        });
        // Fields with no click handler are looked up and cast in one call.
        target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
        target.llSeekBar = Utils.findRequiredViewAsType(source, R.id.ll_seek_bar, "field 'llSeekBar'", LinearLayout.class);
        target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rlBackground'", RelativeLayout.class);
        target.flWindow = Utils.findRequiredViewAsType(source, R.id.fl_window, "field 'flWindow'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FMLocalVideoPlayActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines the activity's llBottomMenu check in setControlsVisible returns early,
        // so a pending hide timer no longer touches views.
        target.surface = null;
        target.ivVideoBg = null;
        target.tvCurrent = null;
        target.sbPlayer = null;
        target.tvTotal = null;
        target.ivMenuPause = null;
        target.ivMenuVoice = null;
        target.llBottomMenu = null;
        target.llSeekBar = null;
        target.rlBackground = null;
        target.flWindow = null;

        // Listeners are removed before the references are dropped so the views stop calling into
        // the activity.
        videoBgView.setOnClickListener(null);
        videoBgView = null;
        menuPauseView.setOnClickListener(null);
        menuPauseView = null;
        menuVoiceView.setOnClickListener(null);
        menuVoiceView = null;

        super.unbind();
    }
}
