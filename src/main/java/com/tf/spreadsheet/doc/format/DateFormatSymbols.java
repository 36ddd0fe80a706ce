/*
 * Loads the date and time names and patterns of one locale from the LocaleElements resource bundle
 * and exposes them through getters. Bundles are cached per locale in a static table of soft
 * references, so the garbage collector may drop one, and the next lookup then reloads it. Each
 * constructor fills every field in one pass through initializeData, using the system locale when
 * none is given; the getters return the stored arrays as they are.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Locale;

/**
 * DateFormatSymbols 는 i18n과 l10n.
 */
public class DateFormatSymbols implements Serializable {
	
	/**
	 * Keyed by Locale, each value is a SoftReference to that locale's bundle; it is read and
	 * written only inside cacheLookup under the class lock.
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
    
    char charSeperator;
    
    String[] defaultDates = null;
    //DatePatterns
    String[] dateFormatStrings = null;
    //TimePatterns
    String[] timeFormatStrings = null;
    
    String[] dateElements = null;
    
    String[] yearTable = null;
    
    char dateSeperator;
    
    public DateFormatSymbols(){
        initializeData(TFLocale.getSystemLocale());
    }

    public DateFormatSymbols(Locale locale){
        initializeData(locale);
    }
    
    /**
     * 날자의 표현에서 사용하는 year table을 반환한다.
     * @return year table
     */
    public final String[] getYearTable() {
    	return yearTable;
    }
    
    public String[] getMonths(){
        return months;
    }

    public String[] getShortMonths(){
        return shortMonths;
    }

    public final String[] getShortestMonths() {
		return shortestMonths;
	}
    
    public String[] getWeekdays(){
        return weekdays;
    }

    public String[] getShortWeekdays(){
        return shortWeekdays;
    }

    public String[] getAmPmStrings(){
        return ampms;
    }

    public final String[] getAPStrings() {
		return aps;
	}

    public final String[] getDefaultDates() {
		return defaultDates;
	}


    private TFResourceBundle getLocaleElements(Locale locale){
    	return TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.LocaleElements", TFResourceBundle.TYPE_CLASS, locale, DateFormatSymbols.class.getClassLoader());
    }

    private TFResourceBundle cacheLookup(Locale locale){
        TFResourceBundle data = null;
        // The class lock makes the check-then-load step atomic, so concurrent lookups for one
        // locale do not race to load and store it.
        synchronized(DateFormatSymbols.class) {
            SoftReference ref = (SoftReference)cachedLocaleData.get(locale);
            if(ref == null) {
                data = getLocaleElements(locale);
                SoftReference newRef = new SoftReference(data);
                cachedLocaleData.put(locale, newRef);
            }else {
                // A reference whose bundle was already collected gives null here; the bundle is
                // loaded again and a fresh reference replaces the stale one.
                data = (TFResourceBundle)ref.get();
                if(data == null) {
                    data = getLocaleElements(locale);
                    ref = new SoftReference(data);
                    cachedLocaleData.put(locale, ref);
                }
            }
        }
        return data;
    }

    private void initializeData(Locale locale){
        TFResourceBundle data = cacheLookup(locale);
        // Each separator is the first character of the first element of its array; an empty array
        // or empty string here throws.
        charSeperator = data.getStringArray("charSeparator")[0].charAt(0);
        eras = (String[]) data.getObject("Eras");
        months = data.getStringArray("MonthNames");
        shortMonths = data.getStringArray("MonthAbbreviations");
        shortestMonths = data.getStringArray("ShortestMonthNames");
        weekdays = data.getStringArray("DayNames");
        shortWeekdays = data.getStringArray("DayAbbreviations");
        ampms = data.getStringArray("AmPmMarkers");
        aps = data.getStringArray("APMarkers");
        dateFormatStrings = data.getStringArray("DatePatterns");
        timeFormatStrings = data.getStringArray("TimePatterns");
        defaultDates = data.getStringArray("DefaultDatePatterns");
        yearTable = data.getStringArray("YearTables");
        dateSeperator = data.getStringArray("dateSeperator")[0].charAt(0);
        dateElements = data.getStringArray("DateElements");
    }

    public char getDateSeperator(){
        // The date and time separators are read from DateElements positions 3 and 7, not from the
        // dateSeperator or charSeparator fields.
        return dateElements[3].charAt(0);
    }

    public char getTimeSeperator(){
        return dateElements[7].charAt(0);
    }

}
