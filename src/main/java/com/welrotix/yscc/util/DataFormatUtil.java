/*
 * Converts between Date, epoch milliseconds and text using the SimpleDateFormat patterns TYPE1 to
 * TYPE5. It also formats numbers with grouping and renders durations as hours, minutes and
 * seconds. Each method builds a new formatter per call, so no formatter is shared between threads.
 * The parsing methods return 0 when parsing fails, and the duration methods return "" on any
 * exception.
 */
package com.welrotix.yscc.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataFormatUtil {
    public static final String TYPE1 = "yyyy-MM-dd HH:mm:ss";
    public static final String TYPE2 = "MM/dd/yyyy HH:mm:ss";
    public static final String TYPE3 = "yyyy-MM-dd";
    public static final String TYPE4 = "MM-dd";
    public static final String TYPE5 = "HH时mm分ss秒";
    /**
     * Prints a few sample conversions for a manual check from the command line.
     */
    public static void main(String[] args) {
        System.out.println(DataFormatUtil.data2Long(new Date()));
        System.out.println(DataFormatUtil.long2Data(1483255500000l));
        System.out.println(DataFormatUtil.string2Data("2017-03-09 15:25:00"));
    }

    public static long data2Long(Date date) {
        return date.getTime();
    }

    public static String long2Data(long time) {
        // Formats using the default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(TYPE1);
        return sdf.format(new Date(time));
    }
    public static String long5String(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(TYPE5);
        return sdf.format(new Date(time));
    }
    public static String long4Data(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(TYPE4);
        return sdf.format(new Date(time));
    }

    public static long string2Data(String time) {
        long date = 0;
        SimpleDateFormat s = new SimpleDateFormat(TYPE1);
        try {
            // On a ParseException, date stays 0, which cannot be told apart from the epoch itself.
            date = s.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    public static long string3Data(String time) {
        long date = 0;
        SimpleDateFormat s = new SimpleDateFormat(TYPE3);
        try {
            date = s.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String double2Big(double vv) {
        NumberFormat nf = NumberFormat.getInstance();
        // Uses the default locale with grouping. In a US locale, 1234567.891 gives
        // "1,234,567.891", since at most three fraction digits are shown by default.
        nf.setGroupingUsed(true);
        return nf.format(vv);
    }
    /**
     * 计算两个时间的差 传入格式为TYPE1
     * @param from
     * @param to
     * @return
     */
    public static String getDistanceTime(String from, String to){
        try {
            SimpleDateFormat df = new SimpleDateFormat(TYPE1);
            Date fDate = df.parse(from);
            Date toDate = df.parse(to);
            // The difference is from minus to, so an earlier from gives a negative diff and
            // negative parts.
            long diff = fDate.getTime() - toDate.getTime();
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long min = ((diff - day * (24 * 60 * 60 * 1000)) - hour * (60 * 60 * 1000)) / (60 * 1000);
            long sss = (diff - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / (1000);
            // Whole days are folded back into hours, so days never appear. For example, diff
            // 93903000 gives day 1, hour 2, min 5 and sss 3, which prints "26小时5分钟3秒".
            return (day*24+hour)+"小时"+min+"分钟"+sss+"秒";


        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 将毫秒时长格式化为"x小时x分钟x秒"
     * @param time
     * @return
     */
    public static String cha5String(long time){
        try {
            // Integer division drops leftover milliseconds. For example, 3725000 gives hour 1,
            // then 125000 remains, giving min 2 and sss 5, which prints "1小时2分钟5秒".
            long hour = time / (60 * 60 * 1000);
            long min = (time - hour * (60 * 60 * 1000)) / (60 * 1000);
            long sss = (time - hour * (60 * 60 * 1000) - min * (60 * 1000)) / (1000);
            return hour+"小时"+min+"分钟"+sss+"秒";


        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
