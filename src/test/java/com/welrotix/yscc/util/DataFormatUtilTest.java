/*
 * Checks DataFormatUtil's main and cha5String. Main's output is captured by swapping System.out,
 * then split into lines, and each line is checked against the clock or against long2Data.
 */
package com.welrotix.yscc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Job 11: main prints its three conversions; cha5String, which the countdown shows. */
public class DataFormatUtilTest {
    @Test
    public void mainPrintsItsThreeConversions() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            DataFormatUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString().trim().split("\\R");
        assertEquals(3, lines.length);
        assertTrue(Math.abs(Long.parseLong(lines[0]) - System.currentTimeMillis()) < 60_000);
        assertEquals(DataFormatUtil.long2Data(1483255500000L), lines[1]);
        assertEquals("2017-03-09 15:25:00", DataFormatUtil.long2Data(Long.parseLong(lines[2])));
    }

    @Test
    public void cha5StringCountsHoursPastADay() {
        // 3,723,000 ms is 3,723 s, which is 1 hour, 2 minutes and 3 seconds.
        assertEquals("1小时2分钟3秒", DataFormatUtil.cha5String(3723000));
        // 90,000,000 ms is 90,000 s, which is 25 hours, so hours are not wrapped into days.
        assertEquals("25小时0分钟0秒", DataFormatUtil.cha5String(90000000));
    }
}
