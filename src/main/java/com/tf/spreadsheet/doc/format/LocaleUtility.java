package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;

import java.util.Locale;

/**
 * Locale 과 country code 의 정보를 제공하는 클래스
 */
public class LocaleUtility {
    
    /**
     * Parallel to the LOCALE_STRING pairs: entry i belongs to supportLocales[i], and both hold 45
     * entries. Codes repeat (1, 41, 358, ...), so any edit must keep the two lists aligned.
     */
    public static final short[] supportCountries = {
        86,
        886,
        61,
        44,
        1,
        33,
        49,
        354,
        39,
        81,
        82,
        55,
        34,
        52,
        90,
        48,
        972,
        966,
        30,
        385,
        65,
        41,
        1,
        32,
        41,
        41,
        1,
        7,
        358,
        45,
        31,
        32,
        46,
        358,
        48,
        30,
        47,
        36,
        420,
        351,
        389,
        359,
        40,
        42,
        385};
    
    private static final String[] LOCALE_STRING = {
        "zh", "CN", //Chinese(PRC)
        "zh", "TW", //Chinese(Taiwan)
        "en", "AU", //English(Australia)
        "en", "GB", //English(Britain)
        "en", "US", //English(United States)
        "fr", "FR", //French(France)
        "de", "DE", //German(Germany)
        "is", "IS", //Icelandic(Iceland)
        "it", "IT", //Italian(Italy)
        "ja", "JP", //Japanese
        "ko", "KR", //Korean
        "pt", "BR", //Portuguese(Brazil)
        "es", "ES", //Spanish(Spain)
        "es", "MX", //Spanish(Mexico)
        "tr", "TR", //Turkish(Turkey)
        "pl", "PL", //Polish(Poland)
        "iw", "IL", //Hebrew(Israel)
        "ar", "SA", //Arabic(Saudi Arabia)
        "el", "GR", //Greek(Greece)
        "hr", "HR", //Croatian(Croatia)
        "en", "SG", //English(Singapore)
        "de", "CH", //German(Switzerland)
        "fr", "CA", //French(Canada)
        "fr", "BE", //French(Belgium)
        "fr", "CH", //French(Switzerland)
        "it", "CH", //Italian(Switzerland)
        "es", "US", //Spanish(United States)
        "ru", "RU", //Russian(Russia)
        "fi", "FI", //Finnish(Finland)
        "da", "DK", //Danish(Denmark)
        "nl", "NL", //Dutch(Netherlands)
        "nl", "BE", //Dutch(Belgium)
        "sv", "SE", //Swedish(Sweden)
        "sv", "FI", //(Finland)  
        "pl", "PL", //(Poland)
        "el", "GR", //(Greece)
        "no", "NO", //(Norway)
        "hu", "HU", //(Hungary)
        "cs", "CZ", //(Czech Republic)
        "pt", "PT", //(Portugal)
        "mk", "MK", //(Macedonia)
        "sk", "SK", //(Slovakia)
        "bg", "BG", //(Bulgaria)
        "ro", "RO", //(Romania)
        "hr", "HR"  //(Croatia)
    };
    
    /**
     * Half the string count, since each locale takes a language entry and a country entry.
     */
    public static final Locale[] supportLocales = new Locale[LOCALE_STRING.length / 2];
    
    static {
        for(int i = 0, j = 0; i < supportLocales.length; i ++, j += 2) {
            supportLocales[i] = new Locale(LOCALE_STRING[j], LOCALE_STRING[j+1]);
        }
    }

    /**
     * country code 를 parameter 로 받고 해당 country 로 지정된 Locale 을 리턴한다.
     * @param countryCode 국가키
     * @return 국가에 해당하는 Locale 
     */
    public static Locale getLocale(int countryCode) {
        // The first match wins. Code 1 gives en_US (index 4), never fr_CA or es_US, and 41 gives
        // de_CH.
        for(int i = 0; i < supportCountries.length; i ++){
            if(supportCountries[i] == countryCode){
                return supportLocales[i];
            } 
        }
        
        // Unknown codes fall back to the application locale, not the system locale.
        return TFLocale.getApplicationLocale();
    }

    /**
     * 서브시트가 지원하는 로케일인지 검사한다.
     */
    public static boolean isSupportLocale(Locale locale){        
        for(int i = 0; i < supportLocales.length; i ++){
            // Locale.equals also compares the variant, so a locale with a variant never matches.
            if(locale.equals(supportLocales[i])){
                return true;
            } 
        }
        return false;
    }

    /**
     * Locale 을 parameter 로 받고 해당 Locale 에 해당된 country code 를 리턴한다.
     * @param locale 국가키에 해당하는 로케일 
     * @return 국가키
     */
    public static short getCountryCode(Locale locale) {
        for(int i = 0; i < supportLocales.length; i ++){
            // pl_PL, el_GR and hr_HR appear twice, and the code at the first position is returned.
            if(locale.equals(supportLocales[i])){
                return supportCountries[i];
            } 
        }
        
        // Unsupported locales report 1.
        return 1; // default
    }
    
}
