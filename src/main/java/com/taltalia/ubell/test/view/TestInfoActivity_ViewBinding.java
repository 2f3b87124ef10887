/*
 * Links TestInfoActivity's annotated fields to the views in the given layout and sends clicks on
 * ll_service and bt_send_log to onViewClicked. The constructor does all the lookups, and a missing
 * view fails with a message naming the field or method. unbind clears every field and removes both
 * click listeners. It may be called only once.
 */
package com.taltalia.ubell.test.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class TestInfoActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private TestInfoActivity target;
    private View llServiceView;
    private View btSendLogView;

    public TestInfoActivity_ViewBinding(TestInfoActivity target, View source) {
        super(target, source);
        this.target = target;
        target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
        // ll_service is both a field and a click target, so it is looked up once and then cast.
        // The message names both uses for the error raised if the view is missing.
        View view2 = Utils.findRequiredView(source, R.id.ll_service, "field 'llService' and method 'onViewClicked'");
        target.llService = Utils.castView(view2, R.id.ll_service, "field 'llService'", LinearLayout.class);
        this.llServiceView = view2;
        // ButterKnife's debouncing listener ignores further clicks that arrive in quick
        // succession.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPushMode = Utils.findRequiredViewAsType(source, R.id.tv_push_mode, "field 'tvPushMode'", TextView.class);
        target.tvToken = Utils.findRequiredViewAsType(source, R.id.tv_token, "field 'tvToken'", TextView.class);
        target.cbDebugMode = Utils.findRequiredViewAsType(source, R.id.cb_debug_mode, "field 'cbDebugMode'", CheckBox.class);
        target.scInfo = Utils.findRequiredViewAsType(source, R.id.sv_info, "field 'scInfo'", ScrollView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        // bt_send_log has a click handler but no field, so only its View is kept, in
        // btSendLogView, so that unbind can remove the listener.
        View view = Utils.findRequiredView(source, R.id.bt_send_log, "method 'onViewClicked'");
        this.btSendLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TestInfoActivity target = this.target;
        // A second unbind throws IllegalStateException instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvService = null;
            target.llService = null;
            target.tvPushMode = null;
            target.tvToken = null;
            target.cbDebugMode = null;
            target.scInfo = null;
            target.tvInfo = null;
            // Removing the listeners drops the views' references to the activity held by the
            // anonymous listener classes.
            this.llServiceView.setOnClickListener(null);
            this.llServiceView = null;
            this.btSendLogView.setOnClickListener(null);
            this.btSendLogView = null;
            super.unbind();
        }
    }
}
