/*
 * Base activity for the MVP layer. onCreate sets and binds the layout, registers the activity with
 * BaseApplication, then creates the presenter and runs initData, initViews and initListeners in
 * that order; onDestroy undoes each step. It styles the status and navigation bars through
 * ImmersionBar and manages a lazily built loading dialog and toasts. It hides or shows the
 * navigation bar with an optional completion callback 300 ms later. It also handles the back key
 * and has helpers that start other activities.
 */
package com.velvelix.mvpart.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.velvelix.mvpart.R;
import com.velvelix.mvpart.core.Presenter;
import com.velvelix.mvpart.core.View2;
import com.taltalia.app.BaseApplication;
import com.taltalia.util.BackPressHelper;
import com.taltalia.util.Logger;
import com.taltalia.util.ToastHelper;

public abstract class QvActivity<P extends Presenter> extends AppCompatActivity implements View2, ActivityCallbacks<P> {

    private Unbinder unbinder;
    protected Activity activity;
    protected P presenter;
    protected final String tag = getClass().getSimpleName();
    protected ProgressDialog progressDialog;
    /**
     * Applied only when the loading dialog is first built. Changing it later does not affect a
     * dialog that already exists.
     */
    protected boolean cancelable = true;
    private ImmersionBar immersionBar;
    private boolean immersionEnabled;
    /**
     * Read only when ImmersionBar is first set up in onResume, so set it before the first
     * onResume.
     */
    private boolean statusBarDark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before shouldContinue, so a subclass's check, and later the loading dialog, can use
        // it.
        activity = this;
        // A subclass can cancel startup here. After the early return the presenter, unbinder and
        // immersionBar stay null, and onDestroy's null checks allow for that.
        if (!shouldContinue()) {
            finish();
            return;
        }
        BaseApplication.addActivity(this);
        // A layout id of zero or less skips setContentView and binding, and the hooks still run.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }

        init2(savedInstanceState);
    }

    private void init2(Bundle savedInstanceState) {
        if (usesEventBus()) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        presenter = createPresenter();

        initData(savedInstanceState);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bars are set up only on API 23 and above, and only once. immersionBar stays non-null
        // until onDestroy, so later resumes skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (immersionBar == null) {
                // The orientation at the first resume decides the style: transparent bars in
                // landscape, a black navigation bar in portrait.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    immersionBar = ImmersionBar.with(this).transparentBar();
                } else {
                    immersionBar = ImmersionBar.with(this).navigationBarColor(android.R.color.black);
                }
                immersionBar
                        .statusBarDarkFont(statusBarDark, 0.2f)
                        .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                        .init();
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (immersionEnabled && immersionBar != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                immersionBar.transparentBar().init();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                immersionBar.statusBarColor(getStatusBarColor())
                        .navigationBarColor(android.R.color.black)
                        .init();
            }
        }
    }

    public void setStatusBarDark(boolean statusBarDark) {
        this.statusBarDark = statusBarDark;
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in the reverse order of setup. The activity is removed from
        // BaseApplication last, after the presenter and bindings are released.
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }

        if (usesEventBus()) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        activity = null;
        BaseApplication.removeActivity(this);
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Override this to return false to finish the activity before any layout, presenter or
     * registration is set up.
     */
    protected boolean shouldContinue() {
        return true;
    }

    @Override
    public void showLoading() {
        createProgressDialog();
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(R.layout.publico_custom_progress_dlg);
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The hide-navigation and sticky-immersive flags are cleared on the dialog's window even
        // if the dialog was not showing. If no dialog was ever built, nothing happens.
        if (progressDialog != null) {
            Window window = progressDialog.getWindow();
            if (window == null) {
                Logger.error("window is null!");
                return;
            }
            setSystemUiVisible(window.getDecorView(),false);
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
     * Builds the dialog from the activity field, so it works only between onCreate and onDestroy.
     */
    protected void createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancelable);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    public boolean usesEventBus() {
        return false;
    }

    /**
     * The status bar color that onConfigurationChanged applies when the bars are re-applied in
     * portrait.
     */
    protected abstract int getStatusBarColor();

    @Override
    public Activity getHostActivity() {
        return this;
    }

    //region navigation bar operate mode
    private Runnable pendingComplete;

    /**
     * Sets the hide-navigation and sticky-immersive flags on the decor view. If a listener is
     * given, it runs on the UI thread 300 ms later. Only this method cancels pendingComplete. For
     * example, calling setAdapter(a) and then showNavigationBar(b) within 300 ms fires both a and
     * b.
     */
    protected void setAdapter(OnCompleteListener listener) {
        Logger.info("hideNavigationBar");
        View decorView = getWindow().getDecorView();
        setSystemUiVisible(decorView,true);
        // A later call, null included, drops the listener still waiting.
        decorView.removeCallbacks(pendingComplete);

        if (listener != null) {
            decorView.postDelayed(pendingComplete = new Runnable() {
                @Override
                public void run() {
                    listener.onComplete();
                }
            }, 300);
        }
    }

    /**
     * Reads the current flags and sets or clears only the two navigation bits, keeping all others.
     * For example, flags 0 with isAdapter true become 0x2 | 0x1000 = 0x1002; false turns 0x1002
     * back into 0.
     */
    private void setSystemUiVisible(View decorView,boolean isAdapter){
        int uiOptions = decorView.getSystemUiVisibility();
        if (isAdapter){
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }else {
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
       decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Clears the two navigation flags. The listener fires 300 ms later and is never stored, so no
     * later call can cancel it.
     */
    protected void showNavigationBar(OnCompleteListener listener) {
        Logger.info("showNavigationBar");
        View decorView = getWindow().getDecorView();
        setSystemUiVisible(decorView,false);

        if (listener != null) {
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete();
                }
            }, 300);
        }
    }
    //endregion

    protected void hideSoftKeyboard() {
        // The decor view's token hides the keyboard for whichever view in this window has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling runs only when BackPressHelper reports that it did not handle the
        // press.
        if (!BackPressHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with exactly one back-stack entry finishes the activity and consumes the key,
        // instead of popping that entry. With zero or several entries the default key handling
        // runs.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both openActivity methods build their intents here, so a subclass that overrides this
     * changes both.
     */
    protected Intent createIntent(Class<?> clz) {
        return new Intent(QvActivity.this, clz);
    }

    public void openActivity(Class<?> clz) {
        Intent intent = createIntent(clz);
        startActivity(intent);
    }

    /**
     * The listener must be non-null. It runs before startActivity, so extras it puts into the
     * intent reach the new activity.
     */
    public void openActivityWith(Class<?> clz, OnStartListener listener) {
        Intent intent = createIntent(clz);
        listener.onStart(intent);
        startActivity(intent);
    }

    /**
     * Called 300 ms after a navigation-bar change, on the UI thread.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Gets the intent before it is started, so it can add extras or flags.
     */
    public interface OnStartListener {
        void onStart(Intent intent);
    }
}
