/*
 * Checks round trips between millisecond timestamps and date text, and the empty or zero results
 * for null, zero and unparsable input.
 */
package com.taltalia.publico.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Device and server times as "yyyy-MM-dd HH:mm:ss", in UTC or in the phone's zone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QvDateUtilTest {

    @Test
    public void utcTextAndTimestampConvertBothWays() {
        // 1614834367000 ms is 05:06:07 UTC on 4 March 2021: 1614816000 s at midnight plus 18367 s.
        assertEquals("2021-03-04 05:06:07", QvDateUtil.getUtcDateToString(1614834367000L));
        assertEquals(1614834367000L, QvDateUtil.getStringToUtcDate("2021-03-04 05:06:07"));
        // The local variant depends on the phone's zone, so only the round trip is checked, not
        // the number itself.
        long local = QvDateUtil.getStringToDate("2021-03-04 05:06:07");
        assertEquals("2021-03-04 05:06:07", QvDateUtil.getDateToString(local));
    }

    @Test
    public void missingOrBadInputGivesEmptyOrZero() {
        // Null and 0 both give "", while empty or unparsable text gives 0.
        assertEquals("", QvDateUtil.getDateToString(null));
        assertEquals("", QvDateUtil.getUtcDateToString(0L));
        assertEquals(0L, QvDateUtil.getStringToUtcDate(""));
        assertEquals(0L, QvDateUtil.getStringToUtcDate("yesterday"));
    }
}
