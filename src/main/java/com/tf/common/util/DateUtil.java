/*
 * Parses timestamps shaped like yyyy-MM-dd'T'kk:mm:ss with a literal Z through one shared
 * formatter, and can shift the parsed instant by the default zone's offset.
 */
package com.tf.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'kk':'mm':'ss'Z'", Locale.US);

    private static final SimpleDateFormat formatMinute = new SimpleDateFormat("yyyy-MM-dd'T'kk':'mm':00Z'", Locale.US);

    public static Date convertGMT2Locale(String gmtDateStr) throws ParseException {
        Date date;

        // SimpleDateFormat is not thread-safe, so each parse holds the shared instance's lock.
        synchronized (format) {
            date = format.parse(gmtDateStr);
        }

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // getTimezoneOffset is UTC minus local time in minutes, so at UTC+9 it is -540 and 540
        // minutes are added.
        cal.add(Calendar.MINUTE, -date.getTimezoneOffset());

        return cal.getTime();
    }

    public static Date toDate(String dateStr) throws ParseException {
        Date date;

        synchronized (format) {
            date = format.parse(dateStr);
        }

        return date;
    }

}
