/*
 * Butter Knife binding for DANewHandleWifiActivity. The constructor fills the activity's two hint
 * TextView fields and routes clicks on the copy icon and the Next button to onViewClicked. unbind
 * clears those fields and detaches the listeners. The clicked views are kept in fields only so
 * that unbind can reach them again.
 */
package com.taltalia.ubell.device.add.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class DANewHandleWifiActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DANewHandleWifiActivity target;

    private View ivCopyView;
    private View btNextView;

    public DANewHandleWifiActivity_ViewBinding(final DANewHandleWifiActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the layout lacks the
        // id or the view has another type.
        target.tvHintName = Utils.findRequiredViewAsType(source, R.id.tv_hint_name, "field 'tvHintName'", TextView.class);
        target.tvHintPassword = Utils.findRequiredViewAsType(source, R.id.tv_hint_password, "field 'tvHintPassword'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onViewClicked'");
        ivCopyView = view;
        // A debouncing listener drops a click that arrives right after another, so a double tap
        // does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next, "method 'onViewClicked'");
        btNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DANewHandleWifiActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHintName = null;
        target.tvHintPassword = null;

        ivCopyView.setOnClickListener(null);
        ivCopyView = null;
        btNextView.setOnClickListener(null);
        btNextView = null;

        // The base class's bindings are released after this class's own.
        super.unbind();
    }
}
