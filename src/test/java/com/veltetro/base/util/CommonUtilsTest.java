/*
 * Plain JUnit tests of CommonUtils formatting: file sizes in 1024 steps with one decimal and a
 * unit letter, and chat times shown as a clock time today or a date in other years.
 */
package com.veltetro.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CommonUtilsTest {

    @Test
    public void fileSizesStepBy1024WithOneDecimal() {
        // A negative size comes out as 0.0B.
        assertEquals("0.0B", CommonUtils.formatFileSize(-5));
        assertEquals("1023.0B", CommonUtils.formatFileSize(1023));
        // 1536 / 1024 = 1.5, so the result is 1.5 in K.
        assertEquals("1.5K", CommonUtils.formatFileSize(1536));
        assertEquals("1.0M", CommonUtils.formatFileSize(1048576));
        assertEquals("2.0G", CommonUtils.formatFileSize(2L * 1024 * 1024 * 1024));
    }

    @Test
    public void chatTimesShowTheClockTodayAndTheDateInOtherYears() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 5);
        // Minute 5 of hour 0 of the current day shows as 00:05.
        assertEquals("00:05", CommonUtils.formatChatTime(today.getTimeInMillis()));

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // The expected value comes from the default-locale yyyy/M/d formatter, so month and day
        // are not zero-padded.
        assertEquals(new SimpleDateFormat("yyyy/M/d").format(lastYear.getTime()),
                CommonUtils.formatChatTime(lastYear.getTimeInMillis()));
    }
}
