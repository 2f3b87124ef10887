/*
 * Checks QvAlarmStatus's bitmask. Setting or clearing one alarm type changes only that type's bit,
 * and a status made with the no-argument constructor reports every type as on.
 */
package com.taltalia.publico.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Alarm type x lives in bit x - 1 of the detail word.
 */
public class QvAlarmStatusTest {

    @Test
    public void eachTypeIsItsOwnBit() {
        // The first argument is the detail word; starting from 0 means only the two bits set next
        // show up.
        QvAlarmStatus status = new QvAlarmStatus(0L, false, true);
        status.setStatus(QvAlarmStatus.TYPE_DOOR_BELL, true).setStatus(QvAlarmStatus.TYPE_LICENSE_PLATE, true);
        // Under the x - 1 rule, bits 6 and 49 put the door bell at type 7 and the license plate at
        // type 50.
        assertEquals((1L << 6) | (1L << 49), status.getDetail());
        assertTrue(status.getStatus(QvAlarmStatus.TYPE_DOOR_BELL));
        assertFalse(status.getStatus(QvAlarmStatus.TYPE_HUMAN_BODY_INDUCTION));

        status.setStatus(QvAlarmStatus.TYPE_DOOR_BELL, false);
        // Clearing the door bell leaves bit 49 untouched.
        assertEquals(1L << 49, status.getDetail());
    }

    @Test
    public void freshStatusHasEveryTypeOnUntilCleared() {
        // With the no-argument constructor every type reads on until it is cleared, and clearing
        // one type leaves the others on.
        QvAlarmStatus status = new QvAlarmStatus();
        assertTrue(status.getStatus(QvAlarmStatus.TYPE_MOTION_DECTION));
        status.setStatus(QvAlarmStatus.TYPE_MOTION_DECTION, false);
        assertFalse(status.getStatus(QvAlarmStatus.TYPE_MOTION_DECTION));
        assertTrue(status.getStatus(QvAlarmStatus.TYPE_DEVICE_MALFUNCTION));
        assertTrue(status.getStatus(QvAlarmStatus.TYPE_VIDEO_OCCLUSION));
    }
}
