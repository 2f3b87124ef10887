/*
 * Intercepts the text context-menu actions: copy, cut, paste and plain-text paste are consumed
 * here, and every other action goes to the normal AppCompatEditText handling.
 */
package com.taltalia.ubell.publico.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field whose text can be neither copied, cut nor pasted, for passwords.
 */
public class ProhibitCopyEditText extends AppCompatEditText {

    /**
     * The constructors match the View ones so layouts can inflate the field.
     */
    public ProhibitCopyEditText(Context context) {
        super(context);
    }

    public ProhibitCopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProhibitCopyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.copy || id == android.R.id.cut || id == android.R.id.paste
                || id == android.R.id.pasteAsPlainText) {
            // True reports the action as handled, so the framework does nothing more and neither
            // the clipboard nor the text changes.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
