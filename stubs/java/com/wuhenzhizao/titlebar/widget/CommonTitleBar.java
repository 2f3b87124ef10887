// Replacement for CommonTitleBar (com.wuhenzhizao.titlebar), which no registry here serves; a plain
// Android view written from this app's callers, with only the members they use.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a left image button, a centred title, and on the right an image button, a text and an
 * optional custom view. Clicks on the left button, the right text and the right button reach the
 * listener with the actions 2, 3 and 4.
 */
public class CommonTitleBar extends RelativeLayout {

    private static final int ACTION_LEFT_BUTTON = 2;
    private static final int ACTION_RIGHT_TEXT = 3;
    private static final int ACTION_RIGHT_BUTTON = 4;

    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final ImageButton rightImageButton;
    private final TextView rightTextView;
    private View rightCustomView;
    private OnTitleBarListener listener;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to RelativeLayout; the library's CommonTitleBar reads its own styled
     * attributes (bar colour, left, centre and right types, texts and icons) from them, so titles
     * or icons set in layout XML do not show here and must be set through the getters.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int side = dp(48);

        leftImageButton = new ImageButton(context);
        leftImageButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams leftParams = new LayoutParams(side, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftImageButton, leftParams);
        leftImageButton.setOnClickListener(v -> notifyClick(v, ACTION_LEFT_BUTTON));

        rightImageButton = new ImageButton(context);
        rightImageButton.setId(View.generateViewId());
        rightImageButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams rightParams = new LayoutParams(side, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightImageButton, rightParams);
        rightImageButton.setOnClickListener(v -> notifyClick(v, ACTION_RIGHT_BUTTON));

        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightTextParams.addRule(START_OF, rightImageButton.getId());
        addView(rightTextView, rightTextParams);
        rightTextView.setOnClickListener(v -> notifyClick(v, ACTION_RIGHT_TEXT));

        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setSingleLine(true);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_IN_PARENT);
        centerParams.leftMargin = side;
        centerParams.rightMargin = side;
        addView(centerTextView, centerParams);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private void notifyClick(View v, int action) {
        if (listener != null) listener.onClicked(v, action, null);
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }

    /** Puts the view at the right end in place of the right button and text. */
    public void setRightView(View view) {
        if (rightCustomView != null) removeView(rightCustomView);
        rightCustomView = view;
        rightImageButton.setVisibility(GONE);
        rightTextView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_END);
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
    }
}
