/*
 * Wires MeAboutActivity's layout by hand in the ButterKnife binding pattern. It looks up the
 * version text, icon, app name and privacy button in the source view and stores the version text
 * on the activity. Each click is routed through a debouncing listener to the activity's single
 * onClick, which tells the views apart by id. The view references are kept so unbind can detach
 * the listeners and clear the activity field before the base title bar bindings are released.
 */
package com.taltalia.ubell.me.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.ubell.publico.base.TitlebarBaseActivity_ViewBinding;
import com.thomson.smartconnect.R;

public class MeAboutActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding
{
    private MeAboutActivity target;

    private View versionAboutView;
    private View iconView;
    private View appNameView;
    private View privacyPolicyView;

    public MeAboutActivity_ViewBinding(final MeAboutActivity target, View source)
    {
        // The base class binds its title bar views before this screen binds its own.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and its error text names
        // the field and method that needed the view.
        view = Utils.findRequiredView(source, R.id.tv_version_about, "field 'tvVersionAbout' and method 'onClick'");
        // castView fails if the view found under this id is not a TextView.
        target.tvVersionAbout = Utils.castView(view, R.id.tv_version_about, "field 'tvVersionAbout'", TextView.class);
        // Kept only so unbind can detach this listener later; the same holds for the other three
        // view fields.
        versionAboutView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View clickedView)
                    {
                        target.onClick(clickedView);
                    }
                }
        );
        view = Utils.findRequiredView(source, R.id.iv_icon, "method 'onClick'");
        iconView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View clickedView)
                    {
                        target.onClick(clickedView);
                    }
                }
        );
        view = Utils.findRequiredView(source, R.id.tv_app_name, "method 'onClick'");
        appNameView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View clickedView)
                    {
                        target.onClick(clickedView);
                    }
                }
        );
        view = Utils.findRequiredView(source, R.id.bt_privacy_policy, "method 'onClick'");
        privacyPolicyView = view;
        view.setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View clickedView)
                    {
                        target.onClick(clickedView);
                    }
                }
        );
    }

    @Override
    public void unbind()
    {
        // A local copy lets the field be nulled first while the old target is still cleared below.
        MeAboutActivity target = this.target;

        if (target == null)
        {
            // A second unbind is rejected because the first one set the target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvVersionAbout = null;

        versionAboutView.setOnClickListener(null);
        versionAboutView = null;
        iconView.setOnClickListener(null);
        iconView = null;
        appNameView.setOnClickListener(null);
        appNameView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;

        // The parent unbinds last, releasing the title bar bindings after this screen's own.
        super.unbind();
    }
}
