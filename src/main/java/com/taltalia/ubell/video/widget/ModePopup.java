/*
 * A popup that lists play mode options above an anchor view and, when one is tapped, passes its
 * position to a listener and closes. The constructor inflates the bottom-option layout, hides its
 * title and extra text, fills the list from the item ids and current selection, sets the width to
 * a fraction of the screen and precomputes the height used for placement. toggleAtView shows it
 * centred over the anchor, or dismisses it if it is already showing. The listener must be set
 * before any option is tapped, since the click handler calls it directly.
 */
package com.taltalia.ubell.video.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.ubell.video.adapter.PlayModeAdapter;
import com.taltalia.ubell.video.constant.VideoConstants;
import com.thomson.smartconnect.R;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

/**
 * 模式切换窗口
 */
public class ModePopup extends PopupWindow {

    private ListView optionList;
    private TextView addDevText;
    private TextView titleText;
    private Context context;
    private View contentView;
    private int popupHeight, popupWidth;
    private OptionSelectListener listener;

    public ModePopup(Context context, String title, int[] items, int selection) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.publico_dialog_bottom_option, null);
        setContentView(contentView);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.black_transparent));
        titleText = contentView.findViewById(R.id.tv_dialog_title);
        addDevText = contentView.findViewById(R.id.tv_adddev);
        addDevText.setVisibility(View.GONE);
        titleText.setText(title);
        titleText.setVisibility(View.GONE);
        optionList = contentView.findViewById(R.id.lv_adddev);
        optionList.setAdapter(new PlayModeAdapter(context, items, selection));
        optionList.setOnItemClickListener((parent, view, position, id) -> onOptionClick(parent, view, position, id));

        ScreenUtils.getScreenHeight(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);

        // Single-screen mode gets one fifth of the screen width, otherwise one eighth; on a 1080
        // px screen that is 216 or 135 px, kept in popupWidth for centring.
        if (VideoConstants.SINGLE_SCREEN == 1) {
            popupWidth = screenWidth/5;
            setWidth(screenWidth/5);
        } else {
            popupWidth = screenWidth/8;
            setWidth(screenWidth/8);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and outside-touchable, together with the background drawable set below, let a
        // touch outside the popup close it.
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x0000);
        setBackgroundDrawable(dw);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, h);
        // Estimated height is the measured content height times the item count plus 50, e.g. 120
        // px and 3 items give 410 px; toggleAtView uses it to place the popup above the anchor.
        popupHeight = contentView.getMeasuredHeight()*items.length + 50;
    }

    private void onOptionClick(AdapterView<?> parent, View view, int position, long id) {
        listener.selectItem(position);
        dismiss();
    }

    public void setOptionSelectListener(OptionSelectListener listener) {
        this.listener = listener;
    }


    public void toggleAtView(View anchorView) {
        if (!isShowing()) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            if (VideoConstants.SINGLE_SCREEN == 1) {
                // Centres over the anchor: an anchor at x 400 and 100 px wide with popupWidth 216
                // gives 400 - 108 + 50 = 342. The y position puts popupHeight above the anchor's
                // top, with 5 px more in single-screen mode.
                showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - popupWidth/2 + anchorView.getWidth()/2, location[1] - popupHeight - 5);
            } else {
                showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - popupWidth/2 + anchorView.getWidth()/2, location[1] - popupHeight);
            }
        } else {
            dismiss();
        }
    }

    public interface OptionSelectListener {
        void selectItem(int position);
    }
}
