/*
 * Adds a shared title bar to the MVP activity base. mTitlebar is filled from the publico_titlebar
 * view by the binding class, so the layout must be bound before any helper here runs. The show and
 * setup helpers set the title text and background, then make the left button either a back button
 * that finishes the activity or a button with a caller-supplied icon and listener. The right-side
 * helpers set or hide the right button, text and custom view, and two helpers open the main tab
 * screen and finish this one.
 */
package com.taltalia.ubell.publico.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.taltalia.ubell.main.view.MainTabActivity;
import com.taltalia.ubell.publico.util.LanguageHelper;
import com.taltalia.ubell.publico.util.SnackbarUtil;
import com.velvelix.mvpart.core.Presenter;
import com.thomson.smartconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class TitlebarBaseActivity<P extends Presenter> extends BaseActivity<P>{

    @BindView(R.id.publico_titlebar)
    public CommonTitleBar mTitlebar;

    protected void showTitleWithBack(String title) {
        // Passing -1 as the colour selects the default title colour, because setTitleBarColor only
        // uses positive resource ids.
        showTitleBar(title, -1, true);
    }

    protected void showTitle(String title, boolean showLeftButton) {
        showTitleBar(title, -1, showLeftButton);
    }

    protected void showTitleBar(String title, int barColor, boolean showLeftButton) {
        setTitleText(title);
        setTitleBarColor(barColor);
        if (showLeftButton) {
            mTitlebar.getLeftImageButton().setImageResource(R.drawable.publico_selector_btn_back);
            mTitlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View v, int action, String extra) {
                    // 2: 左侧按钮
                    if (action == 2) {
                        finish();
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the left slot's space in the layout.
            mTitlebar.getLeftImageButton().setVisibility(View.INVISIBLE);
        }
    }

    protected void showTitleWithLeftButton(String title, int buttonIcon, View.OnClickListener listener) {
        setupTitleBar(title, -1, buttonIcon, listener);
    }

    protected void setupTitleBar(String title, int barColor, int buttonIcon, View.OnClickListener listener) {
        setTitleText(title);
        setTitleBarColor(barColor);
        ImageButton leftButton = mTitlebar.getLeftImageButton();
        leftButton.setImageResource(buttonIcon);
        // Unlike showTitleBar, the click handler goes on the button itself and not through the
        // title bar listener.
        leftButton.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        // A null or empty title leaves the centre text as it was, so an earlier title stays shown.
        if (!TextUtils.isEmpty(title)) {
            TextView textView = mTitlebar.getCenterTextView();
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
            LanguageHelper.applyFont(textView);
        }
    }

    public void setTitleBarColor(int color) {
        // A positive resource id paints that colour, while -1 or 0 falls back to appTitleColor; in
        // both cases the title text is set to titleText.
        if (color > 0) {
            mTitlebar.setBackgroundColor(getResources().getColor(color));
        } else {
            mTitlebar.setBackgroundColor(getResources().getColor(R.color.appTitleColor));
        }
        mTitlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.titleText));
    }

    public void setRightButton(int buttonIcon, View.OnClickListener listener) {
        ImageButton rightImageButton = mTitlebar.getRightImageButton();
        // The bar may have no right image button, and in that case the call does nothing instead
        // of throwing.
        if (rightImageButton == null) return;
        rightImageButton.setImageResource(buttonIcon);
        rightImageButton.setOnClickListener(listener);
    }

    public void setRightButtonIcon(int i) {
        ImageButton rightImageButton = mTitlebar.getRightImageButton();
        if (rightImageButton == null) return;
        rightImageButton.setImageResource(i);
    }

    public void setCancelToMain() {
        setRightButton(R.drawable.publico_selector_btn_cancel, view -> goToMainTab(view));
    }

    private void goToMainTab(View view) {
        Intent mainTabIntent = new Intent(this, MainTabActivity.class);
        startActivity(mainTabIntent);
        finish();
    }

    public void setRightView(View view) {
        mTitlebar.setRightView(view);
    }

    public void setRightButtonsVisible(boolean isVisible) {
        // Returns quietly when mTitlebar is null, which is the state before binding and after
        // unbind.
        if (mTitlebar == null) return;
        if (mTitlebar.getRightTextView() != null) {
            mTitlebar.getRightTextView().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }

        if (mTitlebar.getRightImageButton() != null) {
            mTitlebar.getRightImageButton().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }

        if (mTitlebar.getRightCustomView()!= null) {
            mTitlebar.getRightCustomView().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void navigateToMainTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    protected void showSnackbarRes(int resId) {
        String message = getString(resId);
        SnackbarUtil.showSnackbar(mTitlebar, message);
    }

    protected void showSnackbar(String message) {
        SnackbarUtil.showSnackbar(mTitlebar, message);
    }
}
