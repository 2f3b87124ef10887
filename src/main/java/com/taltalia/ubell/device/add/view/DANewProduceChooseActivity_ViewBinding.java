/*
 * Butter Knife binding that routes clicks on the two product entries of DANewProduceChooseActivity
 * to onViewClicked through debouncing listeners. unbind removes those listeners. This screen binds
 * no fields, so only the two clickable views are remembered, and only for unbind.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class DANewProduceChooseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DANewProduceChooseActivity target;

    private View llType7410View;
    private View llType9440View;

    public DANewProduceChooseActivity_ViewBinding(final DANewProduceChooseActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Lookup fails with a message naming onViewClicked if the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.ll_type_7410, "method 'onViewClicked'");
        llType7410View = view;
        // Debouncing stops a fast double tap from starting the introduce screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_type_9440, "method 'onViewClicked'");
        llType9440View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, which signals a double release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are removed so the views no longer call into the finished activity.
        llType7410View.setOnClickListener(null);
        llType7410View = null;
        llType9440View.setOnClickListener(null);
        llType9440View = null;

        super.unbind();
    }
}
