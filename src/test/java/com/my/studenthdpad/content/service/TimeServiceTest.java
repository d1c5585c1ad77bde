/*
 * Checks TimeService.antiAddictionEvent on its own, at chosen elapsed values with a first reminder
 * at 60, a repeat every 10 and an exit at 120, so no timer or screen is involved; each call gives
 * 0, EVENT_REMIND or EVENT_EXIT.
 */
package com.my.studenthdpad.content.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The anti-addiction schedule the study timer posts to the main screen: a first reminder, then one
 * every interval, then the forced exit.
 */
public class TimeServiceTest {

    @Test
    public void remindsAtFirstThenEveryIntervalAndExitsAtTheLimit() {
        int first = 60, interval = 10, exit = 120;
        assertEquals(0, TimeService.antiAddictionEvent(59, first, interval, exit));
        assertEquals(TimeService.EVENT_REMIND, TimeService.antiAddictionEvent(60, first, interval, exit));
        // 65 lies between the reminders at 60 and 70, so nothing is due.
        assertEquals(0, TimeService.antiAddictionEvent(65, first, interval, exit));
        assertEquals(TimeService.EVENT_REMIND, TimeService.antiAddictionEvent(70, first, interval, exit));
        assertEquals(TimeService.EVENT_EXIT, TimeService.antiAddictionEvent(120, first, interval, exit));
        // Past the exit point nothing more is returned; the exit comes only at exactly 120.
        assertEquals(0, TimeService.antiAddictionEvent(121, first, interval, exit));
    }

    @Test
    public void zeroIntervalRemindsOnlyOnce() {
        assertEquals(TimeService.EVENT_REMIND, TimeService.antiAddictionEvent(60, 60, 0, 120));
        // With a zero interval, 70 gets no repeat, unlike the first test.
        assertEquals(0, TimeService.antiAddictionEvent(70, 60, 0, 120));
    }
}
