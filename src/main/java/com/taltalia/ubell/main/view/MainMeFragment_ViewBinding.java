/*
 * Connects MainMeFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's field, and attaches debouncing click listeners that send four
 * views to onClick. The base constructor runs first, so the title bar bindings exist before these.
 * unbind reverses this in a fixed order, clearing the fragment's fields and listeners before
 * letting the base binding clear its own.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseFragment_ViewBinding;
import com.thomson.smartconnect.R;

public class MainMeFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {

    /**
     * Non-null only while bound; unbind sets it to null and uses that as the marker that bindings
     * are already cleared.
     */
    private MainMeFragment target;

    /**
     * Each clickable view is kept here so unbind can remove its listener. This includes
     * tv_version_about, which also has a fragment field that unbind nulls first.
     */
    private View viewIcon;
    private View viewAppName;
    private View viewVersionAbout;
    private View viewPrivacyPolicy;

    public MainMeFragment_ViewBinding(final MainMeFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field if the
        // layout lacks the id, so a changed layout id fails when the binding is built rather than
        // later.
        target.ivSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'ivSound'", ImageView.class);
        target.ivVibration = Utils.findRequiredViewAsType(source, R.id.iv_vibration, "field 'ivVibration'", ImageView.class);
        target.ivAutoRotate = Utils.findRequiredViewAsType(source, R.id.iv_auto_rotate, "field 'ivAutoRotate'", ImageView.class);
        target.tvChannelsSelectMode = Utils.findRequiredViewAsType(source, R.id.tv_channels_select_mode, "field 'tvChannelsSelectMode'", TextView.class);
        target.llAutoRotate = Utils.findRequiredViewAsType(source, R.id.ll_auto_rotate, "field 'llAutoRotate'", LinearLayout.class);
        target.llChannelsSwitchMode = Utils.findRequiredViewAsType(source, R.id.ll_channels_switch_mode, "field 'llChannelsSwitchMode'", LinearLayout.class);
        target.tvPreviewTime = Utils.findRequiredViewAsType(source, R.id.tv_preview_time, "field 'tvPreviewTime'", TextView.class);
        target.llPreviewTime = Utils.findRequiredViewAsType(source, R.id.ll_preview_time, "field 'llPreviewTime'", LinearLayout.class);
        // The version text is both a field and a click target, so it is found once as a plain
        // View, cast for the field, and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.tv_version_about, "field 'tvVersionAbout' and method 'onClick'");
        target.tvVersionAbout = Utils.castView(view, R.id.tv_version_about, "field 'tvVersionAbout'", TextView.class);
        viewVersionAbout = view;
        // ButterKnife's debouncing listener drops a second click that arrives in the same frame,
        // so extremely fast taps on the counter views can register as one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Looked up only for its click; no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.iv_icon, "method 'onClick'");
        viewIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_app_name, "method 'onClick'");
        viewAppName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_privacy_policy, "method 'onClick'");
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling this.target first makes a second unbind call fail
        // fast with the exception below.
        MainMeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSound = null;
        target.ivVibration = null;
        target.ivAutoRotate = null;
        target.tvChannelsSelectMode = null;
        target.llAutoRotate = null;
        target.llChannelsSwitchMode = null;
        target.tvPreviewTime = null;
        target.llPreviewTime = null;
        target.tvVersionAbout = null;

        // Each anonymous listener captures the fragment as target, so removing them breaks the
        // reference from the views back to the fragment.
        viewVersionAbout.setOnClickListener(null);
        viewVersionAbout = null;
        viewIcon.setOnClickListener(null);
        viewIcon = null;
        viewAppName.setOnClickListener(null);
        viewAppName = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;

        // Called last, so the base binding clears its own fields after this subclass is done.
        super.unbind();
    }

}
