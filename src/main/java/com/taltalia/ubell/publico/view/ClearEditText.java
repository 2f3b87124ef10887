/*
 * A single-line text field that shows a clear icon as its right compound drawable while it holds
 * text, and empties itself when that icon is tapped. The field registers itself as its own
 * TextWatcher, so each text change runs onTextChanged, which attaches the icon for non-empty text
 * and removes it for empty text. On a press over the icon area the stored icon is swapped to a
 * pressed image; on release over that area the text is cleared and the normal image is restored.
 */
package com.taltalia.ubell.publico.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.thomson.smartconnect.R;

/**
 * 带有清除按钮的 Edittext,清除按钮出现在输入框的最右方
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    /**
     * Icon shown in the right slot; its bounds are set when it is loaded because
     * setCompoundDrawables draws each drawable at its own bounds.
     */
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing the platform edit text style attribute gives the one- and two-argument
        // constructors the standard EditText look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        // The icon starts hidden because a new field is empty; the watcher registered next shows
        // it once text appears.
        setClearIcon(R.drawable.publico_btn_clear_n);
        setClearIconVisible(false);
        this.addTextChangedListener(this);
        setSingleLine();
    }

    public void setClearIcon(int clearIconRid) {
        clearIcon = getResources().getDrawable(clearIconRid);
        // The bounds are set to the icon's intrinsic size because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, uses bounds exactly as given.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isTouchOnClearIcon(event)) {
                    // Setting empty text triggers onTextChanged with an empty sequence, which
                    // detaches the icon.
                    setText("");
                    setClearIcon(R.drawable.publico_btn_clear_n);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isTouchOnClearIcon(event)) {
                    setClearIcon(R.drawable.publico_btn_clear_pre);
                }
                break;
        }

        // Every event still reaches the normal EditText handling, so focus and cursor placement
        // keep working.
        return super.onTouchEvent(event);
    }

    /**
     * Horizontally the hit zone covers only the drawable and its gap: from the left edge of the
     * total right padding to the inner edge of the plain right padding. Vertically it is the
     * icon's height centred in the view. For example, width 300, total right padding 60 and right
     * padding 10 accept x strictly between 240 and 290. The method returns false when no right
     * drawable is attached, as when the field is empty.
     */
    public boolean isTouchOnClearIcon(MotionEvent event) {
        boolean isClearIcon = false;
        Drawable clearIcon = getCompoundDrawables()[2];
        if (clearIcon != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int intrinsicHeight = getCompoundDrawables()[2].getBounds().height();
            int offsetY = (getHeight() - intrinsicHeight) / 2;

            boolean xInBound = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            boolean yInBound = y > offsetY && y < offsetY + intrinsicHeight;
            if (xInBound && yInBound) {
                isClearIcon = true;
            }
        }
        return isClearIcon;
    }

    /**
     * Indexes 0 to 3 are left, top, right and bottom; only the right slot changes, and the other
     * three are passed back as they are.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
