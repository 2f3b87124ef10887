package com.taltalia.ubell.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

/**
 * Butter Knife binding for DANewTypeChooseActivity that sends clicks on the new-device and online
 * buttons to onViewClicked through debouncing listeners. unbind clears the target and removes both
 * listeners. The views are held in fields only so unbind can reach them.
 */
public class DANewTypeChooseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DANewTypeChooseActivity target;

    private View btAddNewView;
    private View btAddOnlineView;

    public DANewTypeChooseActivity_ViewBinding(final DANewTypeChooseActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Lookup fails with a message naming onViewClicked if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.bt_add_new, "method 'onViewClicked'");
        btAddNewView = view;
        // A fast second tap is ignored, so the permission request or the bind screen is not
        // started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_add_online, "method 'onViewClicked'");
        btAddOnlineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btAddNewView.setOnClickListener(null);
        btAddNewView = null;
        btAddOnlineView.setOnClickListener(null);
        btAddOnlineView = null;

        super.unbind();
    }
}
