/*
 * Base fragment for the MVP layer. It inflates and binds the layout once, and later onCreateView
 * calls reuse the same root view. It creates the presenter and runs the setup hooks after the host
 * activity is created. onDestroyView removes the EventBus registration, the presenter and the view
 * bindings, so each view recreation gets a fresh presenter in onActivityCreated. It also provides
 * the View2 loading dialog, the toasts and back-press handling.
 */
package com.velvelix.mvpart.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velvelix.mvpart.R;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.util.BackPressHelper;
import com.taltalia.util.ToastHelper;

public abstract class BaseFragment<P extends Presenter> extends Fragment implements View2, FragmentCallbacks<P>, BackPressHelper.BackPressHandler {


    protected final String tag = getClass().getSimpleName();
    private Unbinder unbinder;
    /**
     * Set in onAttach and cleared in onDetach. createProgressDialog builds the dialog from it, so
     * showLoading needs the fragment to be attached.
     */
    protected Context context;
    protected View rootView;
    protected LayoutInflater inflater;
    private P presenter;
    private ProgressDialog progressDialog;

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // rootView outlives onDestroyView, so a fragment that comes back reuses it. It must first
        // leave its old parent, because Android refuses to add a view that still has one.
        if (rootView == null) {
            // A layout id of zero or less means no layout. rootView stays null, nothing is bound,
            // and null is returned.
            if (getLayoutId() > 0) {
                rootView = inflater.inflate(getLayoutId(), null);
                unbinder = ButterKnife.bind(this, rootView);
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // onDestroyView released the earlier bindings, so the reused view has to be bound
            // again.
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init(savedInstanceState);

    }

    /**
     * Registration comes first. The presenter is then created before initData, so initData,
     * initViews and initListeners can all use getPresenter().
     */
    private void init(Bundle savedInstanceState) {
        if (usesEventBus()) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        presenter = createPresenter();

        initData(savedInstanceState);
        initViews();
        initListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (usesEventBus()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        // ButterKnife returns Unbinder.EMPTY when the layout had nothing to bind, so there is
        // nothing to release.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }


    public P getPresenter() {
        return presenter;
    }

    @Override
    public void showLoading() {
        createProgressDialog();
        // The custom layout is set after show(), because showing builds the dialog's default
        // content, which would otherwise replace it.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    @Override
    public boolean onBackPressed() {
        return BackPressHelper.handleBackPress(this);
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void showToastRes(int resId) {
        ToastHelper.showToast(getString(resId));
    }

    @Override
    public void showMessageRes(int type, int messageId) {
        showMessage(type, getString(messageId));
    }

    /**
     * The dialog is built lazily on the first showLoading and then reused. The back key can cancel
     * it, but a touch outside cannot.
     */
    private void createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, R.style.CustomDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * Override this to return true to register with the default EventBus in init and unregister in
     * onDestroyView. The result must stay the same between those two calls.
     */
    public boolean usesEventBus() {
        return false;
    }
}
