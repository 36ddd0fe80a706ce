package com.tf.common.util.format;

import com.tf.common.dlg.DateAndTimeFormats;
import com.tf.common.i18n.LanguageCode;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A SimpleDateFormat whose month names are replaced by the ordinal month names of the locale's
 * language.
 */
public class TFSimpleDateFormat extends SimpleDateFormat {

    public TFSimpleDateFormat(String pattern, Locale locale) {
        super(pattern, createDateFormatSymbols(locale));
    }
    
    /**
     * Creates the date format symbols of the locale, using the ordinal month
     * names of the locale's language where they exist.
     * 
     * @param locale the locale
     * @return the date format symbols
     */
    private static DateFormatSymbols createDateFormatSymbols(Locale locale) {
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(locale);
        String[] monthNames = DateAndTimeFormats.getOrdinalMonthName(LanguageCode.getLanguageCode(locale));
        // With no ordinal names for the language, the locale's own month names are kept.
        if (monthNames != null) {
            dateFormatSymbols.setMonths(monthNames);
        }
        
        return dateFormatSymbols;
    }
}
