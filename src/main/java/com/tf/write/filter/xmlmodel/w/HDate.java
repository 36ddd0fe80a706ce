/*
 * Wraps a calendar set once from a Date and formats it with SimpleDateFormat; format() and
 * toString() share one fixed pattern.
 */
package com.tf.write.filter.xmlmodel.w;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class HDate {

    /**
     * 생성자
     */
    public HDate(Date date) {
        calendar.setTime(date);
    }

    public Date getTime() {
        return calendar.getTime();
    }

    public String format() {
        return format("yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    public String format(String pattern) {
        // A new formatter is built on each call, in the default time zone.
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    public String toString() {
        return format("yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    private GregorianCalendar calendar = new GregorianCalendar();

}
