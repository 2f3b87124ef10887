/*
 * Adds one InputFilter in front of a field's existing filters and, in a right-to-left locale,
 * forces left-to-right text direction. guard does the work, and guardInputs and applyTo call it
 * for each field.
 */
package com.taltalia.ubell.publico.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.taltalia.ubell.publico.view.ProhibitCopyEditText;

import java.util.Locale;

/**
 * Guards the text fields of names, uids and passwords: emoji and other symbol characters are
 * dropped while typing or pasting, and in a right-to-left language the fields keep left-to-right
 * text, as uids and passwords are Latin.
 */
public class InputGuard {

    /**
     * Drops every character of the Unicode "other symbol" class and every surrogate, which
     * covers emoji; keeps the rest of the input as typed.
     */
    static final InputFilter SYMBOL_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null while nothing is dropped; returning null tells the framework to keep the
            // source as typed, spans included.
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                // Surrogate halves are dropped one char at a time, so a character outside the
                // basic plane, such as most emoji, disappears completely.
                boolean drop = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
                if (drop && kept == null) {
                    // At the first dropped char, the chars before it are copied; later chars that
                    // are kept are appended one by one.
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (!drop && kept != null) {
                    kept.append(c);
                }
            }
            // A non-null result replaces the typed text and loses its spans; typing "a", an emoji
            // and "b" inserts "ab".
            return kept;
        }
    };

    public static void guard(EditText editText) {
        InputFilter[] filters = editText.getFilters();
        // Each call adds another copy, so guarding a field twice installs the filter twice.
        InputFilter[] guarded = new InputFilter[filters.length + 1];
        // First, so dropped characters do not count against a length limit.
        guarded[0] = SYMBOL_FILTER;
        System.arraycopy(filters, 0, guarded, 1, filters.length);
        editText.setFilters(guarded);
        if (isRtl()) {
            // Only the direction changes; in a left-to-right locale the field keeps the direction
            // set in its layout.
            editText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    public static void guardInputs(EditText... editTexts) {
        for (EditText editText : editTexts) {
            guard(editText);
        }
    }

    /**
     * ProhibitCopyEditText is an EditText, so it gets exactly the same treatment as any other
     * field.
     */
    public static void applyTo(ProhibitCopyEditText editText) {
        guard(editText);
    }

    public static boolean isRtl() {
        // Reads the default locale at call time, so a locale change affects only fields guarded
        // after it.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
