/*
 * Binds MainMessageListFragment to its layout. Each required view is found by id and stored in the
 * fragment's fields, and five views get debouncing listeners that call onViewClicked. The
 * select-all and delete icons are both fields and click targets, while the three radio buttons are
 * click-only. unbind clears the fragment fields, removes every listener and then hands over to the
 * base binding; a second call throws.
 */
package com.taltalia.ubell.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.booking.rtlviewpager.RtlViewPager;
import com.taltalia.ubell.publico.base.TitlebarBaseFragment_ViewBinding;
import com.thomson.smartconnect.R;

public class MainMessageListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {

    /**
     * Non-null only while bound; unbind uses null as the already-cleared marker.
     */
    private MainMessageListFragment target;

    /**
     * Kept so unbind can detach listeners. The three radio-button views have no fragment field, so
     * these are the only references to them here.
     */
    private View viewSelectAll;
    private View viewDelete;
    private View viewAllActivity;
    private View viewRings;
    private View viewMotion;

    public MainMessageListFragment_ViewBinding(final MainMessageListFragment target, View source) {
        super(target, source);

        this.target = target;

        // Fetched once as a plain View, cast into the ivSelectAll field and reused for the
        // listener, so the field and the listener refer to the same view.
        View view = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
        target.ivSelectAll = Utils.castView(view, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
        viewSelectAll = view;
        // Delegating through target.onViewClicked keeps the switch on view id inside the fragment;
        // the debouncing base drops a second click in the same frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Fields with no listener. A missing id throws IllegalStateException naming the quoted
        // field when the binding is built.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.rgTitle = Utils.findRequiredViewAsType(source, R.id.rg_title, "field 'rgTitle'", RadioGroup.class);
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", RtlViewPager.class);
        target.lineAllActivity = Utils.findRequiredViewAsType(source, R.id.line_all_activity, "field 'lineAllActivity'", ImageView.class);
        target.lineRings = Utils.findRequiredViewAsType(source, R.id.line_rings, "field 'lineRings'", ImageView.class);
        target.lineMotion = Utils.findRequiredViewAsType(source, R.id.line_motion, "field 'lineMotion'", ImageView.class);
        target.llLineAllActivityRingsMotion = Utils.findRequiredViewAsType(source, R.id.ll_line_all_activity_rings_motion, "field 'llLineAllActivityRingsMotion'", LinearLayout.class);
        target.ivDividingLine = Utils.findRequiredViewAsType(source, R.id.iv_dividing_line, "field 'ivDividingLine'", ImageView.class);
        // Bound only for clicks, so the fragment never gets a field for these radio buttons.
        view = Utils.findRequiredView(source, R.id.rb_all_activity, "method 'onViewClicked'");
        viewAllActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_rings, "method 'onViewClicked'");
        viewRings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_motion, "method 'onViewClicked'");
        viewMotion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainMessageListFragment target = this.target;
        // Throws on a second unbind, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment no longer holds these views, and any later use of a field such
        // as vpMain fails with a NullPointerException.
        target.ivSelectAll = null;
        target.ivDelete = null;
        target.llBottom = null;
        target.rgTitle = null;
        target.vpMain = null;
        target.lineAllActivity = null;
        target.lineRings = null;
        target.lineMotion = null;
        target.llLineAllActivityRingsMotion = null;
        target.ivDividingLine = null;

        // Each listener captures the fragment, so removing them breaks the link from the views
        // back to it.
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewAllActivity.setOnClickListener(null);
        viewAllActivity = null;
        viewRings.setOnClickListener(null);
        viewRings = null;
        viewMotion.setOnClickListener(null);
        viewMotion = null;

        // Base bindings are cleared last, after this class's fields and listeners.
        super.unbind();
    }

}
