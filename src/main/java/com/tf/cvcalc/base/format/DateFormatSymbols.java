/*
 * Loads a locale's date and time symbols from a class-based resource bundle into package-visible
 * arrays and characters when an instance is constructed. Bundles are cached per locale behind soft
 * references in one shared table, so the garbage collector may drop them and a later lookup loads
 * them again. The single-character getters read fixed positions of the DateElements array.
 */
package com.tf.cvcalc.base.format;

import com.tf.common.util.TFResourceBundle;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Locale;

public class DateFormatSymbols implements Serializable {
    /**
     * Maps a Locale to a SoftReference holding its bundle; every access happens under the class
     * lock.
     */
    private static Hashtable cachedLocaleData = new Hashtable(3);

    public String[] eras = null;
    String[] months = null;
    String[] shortMonths = null;
    String[] shortestMonths = null;
    String[] weekdays = null;
    String[] shortWeekdays = null;
    String[] ampms = null;
    String[] aps = null;
    String[] defaultDates = null;
    String[] dateFormatStrings = null;
    String[] timeFormatStrings = null;
    /**
     * Positions read by the getters: 0 year, 1 month, 2 day, 3 date separator, 4 hour, 5 minute, 6
     * second, 7 time separator; only the first char of each is used.
     */
    String[] dateElements = null;
    String[] yearTable = null;
    char charSeperator;
    char dateSeperator;

    /**
     * All arrays are filled here, and the getters return them without copying.
     */
    public DateFormatSymbols(Locale locale) {
        initializeData(locale);
    }

    private TFResourceBundle cacheLookup(Locale locale) {
        synchronized (DateFormatSymbols.class) {
            // A missing entry loads the bundle and stores a new reference; a cleared reference
            // reloads the bundle and returns it.
            Object cached = (SoftReference) cachedLocaleData.get(locale);

            if (cached == null) {
                cached = getLocaleElements(locale);
                SoftReference reference = new SoftReference(cached);
                cachedLocaleData.put(locale, reference);
            } else {
                cached = (TFResourceBundle) ((SoftReference) cached).get();

                if (cached == null) {
                    cached = getLocaleElements(locale);
                    SoftReference reference = new SoftReference(cached);
                }
            }

            return (TFResourceBundle) cached;
        }
    }

    private TFResourceBundle getLocaleElements(Locale locale) {
        return TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.LocaleElements", TFResourceBundle.TYPE_CLASS,
                locale, DateFormatSymbols.class.getClassLoader());
    }

    private void initializeData(Locale locale) {
        TFResourceBundle bundle = cacheLookup(locale);
        // Only the first character of the first array element is kept; an empty element throws
        // StringIndexOutOfBoundsException.
        charSeperator = bundle.getStringArray("charSeparator")[0].charAt(0);
        // Eras is read through getObject and cast, so it has to be stored as a String array.
        eras = ((String[]) bundle.getObject("Eras"));

        months = bundle.getStringArray("MonthNames");

        shortMonths = bundle.getStringArray("MonthAbbreviations");

        shortestMonths = bundle.getStringArray("ShortestMonthNames");

        weekdays = bundle.getStringArray("DayNames");

        shortWeekdays = bundle.getStringArray("DayAbbreviations");

        ampms = bundle.getStringArray("AmPmMarkers");

        aps = bundle.getStringArray("APMarkers");

        dateFormatStrings = bundle.getStringArray("DatePatterns");
        timeFormatStrings = bundle.getStringArray("TimePatterns");
        defaultDates = bundle.getStringArray("DefaultDatePatterns");
        yearTable = bundle.getStringArray("YearTables");
        // Taken from the first char of the dateSeperator entry, separately from DateElements.
        dateSeperator = bundle.getStringArray("dateSeperator")[0].charAt(0);
        dateElements = bundle.getStringArray("DateElements");
    }

    public final String[] getAPStrings() {
        return aps;
    }

    public String[] getAmPmStrings() {
        return ampms;
    }

    /**
     * Reads DateElements index 3, not the dateSeperator field set from the bundle.
     */
    public char getDateSeperator() {
        return dateElements[3].charAt(0);
    }

    public char getDaySymbol() {
        return dateElements[2].charAt(0);
    }

    public final String[] getDefaultDates() {
        return defaultDates;
    }

    public char getHourSymbol() {
        return dateElements[4].charAt(0);
    }

    public char getMinuteSymbol() {
        return dateElements[5].charAt(0);
    }

    public char getMonthSymbol() {
        return dateElements[1].charAt(0);
    }

    public String[] getMonths() {
        return months;
    }

    public char getSecondSymbol() {
        return dateElements[6].charAt(0);
    }

    public String[] getShortMonths() {
        return shortMonths;
    }

    public String[] getShortWeekdays() {
        return shortWeekdays;
    }

    public final String[] getShortestMonths() {
        return shortestMonths;
    }

    public char getTimeSeperator() {
        return dateElements[7].charAt(0);
    }

    public String[] getWeekdays() {
        return weekdays;
    }

    public char getYearSymbol() {
        return dateElements[0].charAt(0);
    }

    public final String[] getYearTable() {
        return yearTable;
    }
}
