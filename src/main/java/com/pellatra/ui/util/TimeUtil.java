package com.pellatra.ui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static final String YEAR_MONTH_DATE = "yyyy-MM-dd";
    public static final String DEFAULT_DATE_STRING = "yyyy-MM-dd HH:mm:ss";

    /**
     * Throws even when constructed by reflection, so the class is never instantiated.
     */
    private TimeUtil() {
        throw new AssertionError();
    }

    /**
     * long time to string
     * 
     * @param timeInMillis
     * @param pattern
     * @return
     */
    public static String getTime(long timeInMillis, String pattern) {
        // Uses the default locale and time zone. A new formatter per call avoids sharing a
        // non-thread-safe SimpleDateFormat.
        return new SimpleDateFormat(pattern).format(new Date(timeInMillis));
    }

    /**
     * long time to string, format is {@link #DEFAULT_DATE_STRING}
     * 
     * @param timeInMillis
     * @return
     */
    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_STRING);
    }

    /**
     * get current time in milliseconds
     * 
     * @return
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * get current time as string, format is {@link #DEFAULT_DATE_STRING}
     * 
     * @return
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * get current time as string in the given pattern
     * 
     * @return
     */
    public static String getCurrentTimeInString(String pattern) {
        return getTime(getCurrentTimeInLong(), pattern);
    }

    /**
     * string time to long, -1 if it can't be parsed
     * @param time
     * @param pattern
     * @return
     */
    public static long switchSTimeToLong(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            // The formatter is lenient, and trailing text after a match is ignored. A failed parse
            // gives -1, which cannot be told apart from a real time of -1 ms.
            return sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
