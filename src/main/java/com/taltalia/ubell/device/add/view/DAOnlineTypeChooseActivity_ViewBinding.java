package com.taltalia.ubell.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

/**
 * Butter Knife binding for DAOnlineTypeChooseActivity that sends clicks on the list and
 * manual-entry buttons to onViewClicked through debouncing listeners. unbind clears the target and
 * detaches both listeners. The two views are held in fields only so unbind can reach them.
 */
public class DAOnlineTypeChooseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DAOnlineTypeChooseActivity target;

    private View btAddOnlineView;
    private View btnAddManualView;

    public DAOnlineTypeChooseActivity_ViewBinding(final DAOnlineTypeChooseActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Lookup fails with a message naming onViewClicked if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.bt_add_online, "method 'onViewClicked'");
        btAddOnlineView = view;
        // Debouncing keeps a double tap from opening the device list twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_manual, "method 'onViewClicked'");
        btnAddManualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Only one unbind is allowed; the next one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btAddOnlineView.setOnClickListener(null);
        btAddOnlineView = null;
        btnAddManualView.setOnClickListener(null);
        btnAddManualView = null;

        super.unbind();
    }
}
