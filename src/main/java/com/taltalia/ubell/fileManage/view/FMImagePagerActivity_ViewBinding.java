/*
 * Connects FMImagePagerActivity's pager, edit bar and background fields to their views in the
 * layout and routes clicks on the share and delete icons to its onViewClicked. The constructor
 * does the lookups after the base class binds the title bar; unbind reverses this and may run only
 * once.
 */
package com.taltalia.ubell.fileManage.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.ubell.publico.view.MultiTouchViewPager;
import com.thomson.smartconnect.R;

public class FMImagePagerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private FMImagePagerActivity target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View shareView;
    private View deleteView;

    public FMImagePagerActivity_ViewBinding(final FMImagePagerActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", MultiTouchViewPager.class);
        target.llEditInfo = Utils.findRequiredViewAsType(source, R.id.ll_edit_info, "field 'llEditInfo'", LinearLayout.class);
        target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rlBackground'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_file_share, "method 'onViewClicked'");
        shareView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap does not share twice or
        // open two delete dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickTarget) {
                target.onViewClicked(clickTarget);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_file_delete, "method 'onViewClicked'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickTarget) {
                target.onViewClicked(clickTarget);
            }
        });
    }

    @Override
    public void unbind() {
        FMImagePagerActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpMain = null;
        target.llEditInfo = null;
        target.rlBackground = null;

        // Listeners are removed before the references are dropped so the icons no longer call into
        // the activity.
        shareView.setOnClickListener(null);
        shareView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;

        // Base bindings are cleared last, mirroring the constructor, which binds them first.
        super.unbind();
    }
}
