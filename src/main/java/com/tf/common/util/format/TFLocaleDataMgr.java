package com.tf.common.util.format;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Locale data is looked up through TFLocaleData, one lookup for number formats and one for time
 * zone names.
 */
public class TFLocaleDataMgr {
    
    /**
     * Return the locale elements for number formating data
     * @param locale requested Locale
     * @return resource bundle for locale element
     */
    public static ResourceBundle getNumberFormatData(Locale locale) {
        return TFLocaleData.getLocaleElements(locale);
    }    

    /**
     * Return the time zone names
     * @param locale requested Locale 
     * @return resource bundle for time zone names
     */
    public static ResourceBundle getTimeZoneNames(Locale locale) {
        return TFLocaleData.getDateFormatZoneData(locale);
    }        
}
