/*
 * Fragment version of the title bar helpers: mTitlebar comes from the fragment's binding, and the
 * helpers set the title text, the bar colour and the left and right buttons in the same way as the
 * activity variant.
 */
package com.taltalia.ubell.publico.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.core.Presenter;
import com.taltalia.ubell.publico.util.LanguageHelper;
import com.thomson.smartconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class TitlebarBaseFragment<P extends Presenter> extends BaseFragment<P> {

    @BindView(R.id.publico_titlebar)
    public CommonTitleBar mTitlebar;

    protected void showTitleWithBack(String title) {
        // Passing -1 selects appTitleColor in setTitleBarColor.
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
                }
            });
        } else {
            // This uses GONE, unlike the activity's INVISIBLE, so the hidden button takes no
            // space.
            mTitlebar.getLeftImageButton().setVisibility(View.GONE);
        }
    }

    public void setTitleText(String title) {
        // A null or empty title leaves the current text and its visibility as they are.
        if (!TextUtils.isEmpty(title)) {
            TextView textView = mTitlebar.getCenterTextView();
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
            LanguageHelper.applyFont(textView);
        }
    }

    public void setTitleBarColor(int color) {
        // Only a positive colour id is used; 0 or -1 falls back to appTitleColor, and the title
        // text is recoloured to titleText either way.
        if (color > 0) {
            mTitlebar.setBackgroundColor(getResources().getColor(color));
        } else {
            mTitlebar.setBackgroundColor(getResources().getColor(R.color.appTitleColor));
        }
        mTitlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.titleText));
    }

    public void setRightButton(int buttonIcon, View.OnClickListener listener) {
        ImageButton rightImageButton = mTitlebar.getRightImageButton();
        // Returns without any change when the bar has no right image button.
        if (rightImageButton == null) return;
        rightImageButton.setImageResource(buttonIcon);
        rightImageButton.setOnClickListener(listener);
    }

    public void setRightButtonIcon(int i) {
        // Same null guard; only the icon changes and the existing click listener stays.
        ImageButton rightImageButton = mTitlebar.getRightImageButton();
        if (rightImageButton == null) return;
        rightImageButton.setImageResource(i);
    }


}
