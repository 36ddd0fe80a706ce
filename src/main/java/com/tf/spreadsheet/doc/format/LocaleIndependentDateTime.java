/*
 * Holds a date format and a time format as byte arrays. Both are set once in the constructor and
 * returned by reference from the getters, without copying.
 */
package com.tf.spreadsheet.doc.format;

public class LocaleIndependentDateTime {

    private byte[] dateFormat;
    private byte[] timeFormat;

    /**
     * @param dateFormat date format
     * @param timeFormat time format
     */
    public LocaleIndependentDateTime(byte[] dateFormat, byte[] timeFormat) {
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
    }

    public byte[] getDateFormat() {
        return dateFormat;
    }

    public byte[] getTimeFormat() {
        return timeFormat;
    }
}
