/*
 * Tests three small helpers. BitFlagUtil sets, clears and reads single bits of a long, and
 * StringUtils counts the letters before the first digit, with 0 for null. InputGuard strips emoji
 * from an EditText while the length filter already on the field keeps working.
 */
package com.taltalia.ubell.publico.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublicoRulesTest {

    @Test
    public void switchBitsAreSetAndClearedAlone() {
        // Setting bit 1 of 0b101 gives 0b111; clearing bit 2 of that gives 0b011, and the other
        // bits stay as they were.
        long flags = BitFlagUtil.setFlag(0b101L, 1, true);
        assertEquals(0b111L, flags);
        assertEquals(0b011L, BitFlagUtil.setFlag(flags, 2, false));
        // Bit 40 lies beyond int range, so the flags work on the full 64-bit long.
        assertTrue(BitFlagUtil.isFlagSet(1L << 40, 40));
        assertFalse(BitFlagUtil.isFlagSet(0b101L, 1));
    }

    @Test
    public void typePrefixIsTheLeadingLetters() {
        assertEquals(3, StringUtils.getPrefixLength("IDS1080"));
        assertEquals(0, StringUtils.getPrefixLength("1080P"));
        assertEquals(0, StringUtils.getPrefixLength(null));
    }

    @Test
    public void guardedFieldDropsEmojiAndKeepsItsLengthLimit() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        InputGuard.guard(editText);
        // The input holds a surrogate pair and a symbol character. Both are removed, leaving
        // "abcde12", and the length filter of 6 then cuts that to "abcde1". Had the length limit
        // applied first, only "abc" would remain.
        editText.setText("ab\uD83D\uDE00c\u2764de12");
        assertEquals("abcde1", editText.getText().toString());
    }
}
