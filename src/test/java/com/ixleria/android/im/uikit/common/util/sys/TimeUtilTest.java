/*
 * Checks that TimeUtil turns yyyy-MM-dd texts and millisecond times into day descriptions, weekday
 * names and day-of-month numbers; the expected results for the current and next day come from the
 * device clock through the day helper.
 */
package com.ixleria.android.im.uikit.common.util.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The date texts of the tutoring screens. */
public class TimeUtilTest {

    /**
     * Shifts the current date by offset days and formats it as yyyy-MM-dd, so the today and
     * tomorrow cases follow the clock.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    @Test
    public void todayTomorrowAndOtherDays() {
        String today = TimeUtil.getDescOfDate(day(0));
        assertTrue(today, today.startsWith("今天(周"));
        assertTrue(TimeUtil.getDescOfDate(day(1)).startsWith("明天(周"));
        // 2018-07-02 was a Monday.
        assertEquals("7月2日(周一)", TimeUtil.getDescOfDate("2018-07-02"));
        assertEquals("周一", TimeUtil.getWeekOfDate("2018-07-02"));
        assertEquals(2, TimeUtil.getDayOfDate("2018-07-02"));
        // A text that is not a full date comes back unchanged.
        assertEquals("3", TimeUtil.getDescOfDate("3"));

        long now = System.currentTimeMillis();
        assertTrue(TimeUtil.isToday(now));
        assertFalse(TimeUtil.isTomorrow(now));
        assertTrue(TimeUtil.isTomorrow(now + 24L * 3600 * 1000));
    }
}
