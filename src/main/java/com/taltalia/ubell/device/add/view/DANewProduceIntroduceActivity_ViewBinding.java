/*
 * Butter Knife binding that wires the Continue button of DANewProduceIntroduceActivity to
 * onViewClicked and detaches it again in unbind. The view is remembered only so that unbind can
 * remove its listener.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class DANewProduceIntroduceActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DANewProduceIntroduceActivity target;

    private View btContinueView;

    public DANewProduceIntroduceActivity_ViewBinding(final DANewProduceIntroduceActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_continue, "method 'onViewClicked'");
        btContinueView = view;
        // Debouncing keeps a double tap from running the environment check and permission request
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A repeated unbind throws rather than clearing bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        btContinueView.setOnClickListener(null);
        btContinueView = null;

        super.unbind();
    }
}
