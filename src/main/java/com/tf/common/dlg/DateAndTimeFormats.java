/*
 * Loads the "write" date and time format tables and the ordinal month names once, when the class
 * is initialised, from the TFDateAndTimeFormatResource bundle for the UI locale. It keeps them in
 * two static maps keyed by an integer language code. Each format string is turned into a table by
 * DateAndTimeFormatsForShow.parseFormatData, so that class is initialised, with its own bundle
 * load, during this one. getOrdinalMonthName reads monthMap by code.
 */
package com.tf.common.dlg;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.HashMap;

/**
 * 日付と時刻フォーマットを管理するクラス
 */
public class DateAndTimeFormats{
    /**
     * Maps a language code to its parsed format table: row 0 holds the entry titles and row i + 1
     * the formats of entry i, with "null" formats left as null.
     */
    private static HashMap<Integer, String[][]> fmtMap = new HashMap<Integer, String[][]>();
    /**
     * Maps a language code to the string array the bundle returns for that language's ordinal
     * month name key.
     */
    private static HashMap<Integer, String[]> monthMap = new HashMap<Integer, String[]>();
    
    static{
        // The bundle is fetched once for the UI locale at class load, so a later change of that
        // locale does not reload these tables.
        final TFResourceBundle bundle = TFResourceBundle.getBundle("com.tf.common.dlg.resources.TFDateAndTimeFormatResource", TFLocale.getUILocale(), DateAndTimeFormats.class.getClassLoader());
        // Each put parses one resource string. An entry lacking a ';' followed by text makes
        // parseFormatData throw, which fails class initialisation, and later uses of the class
        // then fail as well.
        fmtMap.put(new Integer(1033), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_EN_US")));
        fmtMap.put(new Integer(3081), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_EN_AU")));
        fmtMap.put(new Integer(2057), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_EN_GB")));
        fmtMap.put(new Integer(18441), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_EN_SG")));
        fmtMap.put(new Integer(1042), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_KO_KR")));
        fmtMap.put(new Integer(2052), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_ZH_CN")));
        fmtMap.put(new Integer(1028), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_ZH_TW")));
        fmtMap.put(new Integer(1041), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_JA_JP")));
        fmtMap.put(new Integer(1031), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_DE_DE")));
        fmtMap.put(new Integer(2055), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_DE_CH")));
        fmtMap.put(new Integer(1036), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_FR_FR")));
        fmtMap.put(new Integer(3084), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_FR_CA")));
        fmtMap.put(new Integer(2060), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_FR_BE")));
        fmtMap.put(new Integer(4108), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_FR_CH")));
        fmtMap.put(new Integer(1040), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_IT_IT")));
        fmtMap.put(new Integer(2064), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_IT_CH")));
        fmtMap.put(new Integer(1034), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_ES_ES")));
        fmtMap.put(new Integer(2058), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_ES_MX")));
        fmtMap.put(new Integer(21514), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_ES_US")));
        fmtMap.put(new Integer(2070), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_PT_PT")));
        fmtMap.put(new Integer(1046), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_PT_BR")));
        fmtMap.put(new Integer(1049), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_RU_RU")));
        fmtMap.put(new Integer(1035), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_FI_FI")));
        fmtMap.put(new Integer(1030), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_DA_DK")));
        fmtMap.put(new Integer(1043), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_NL_NL")));
        fmtMap.put(new Integer(2067), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_NL_BE")));
        fmtMap.put(new Integer(1053), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_SV_SE")));
        fmtMap.put(new Integer(2077), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_SV_FI")));
        fmtMap.put(new Integer(1045), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_PL_PL")));
        fmtMap.put(new Integer(1039), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_IS_IS")));
        fmtMap.put(new Integer(1055), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_TR_TR")));
        fmtMap.put(new Integer(1032), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_EL_GR")));
        fmtMap.put(new Integer(1044), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_NB_NO")));
        fmtMap.put(new Integer(1038), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_HU_HU")));
        // Codes must be unique across these puts, since a repeated key would replace the earlier
        // table.
        fmtMap.put(new Integer(1029), DateAndTimeFormatsForShow.parseFormatData(bundle.getString("ID_FORMAT_WRITE_CS_CZ")));
        
        
        //월 서수
        monthMap.put(new Integer(1032), bundle.getStringElements("ID_ORDINAL_MONTHNAME_EL_GR"));
        // Each array is stored as the bundle returned it, and getOrdinalMonthName hands out that
        // same instance, so a caller that changes it changes it for every caller.
        monthMap.put(new Integer(1045), bundle.getStringElements("ID_ORDINAL_MONTHNAME_PL_PL"));
        monthMap.put(new Integer(1049), bundle.getStringElements("ID_ORDINAL_MONTHNAME_RU_RU"));
        monthMap.put(new Integer(1029), bundle.getStringElements("ID_ORDINAL_MONTHNAME_CS_CZ"));
    }

    /**
     * 월 서수를 반환한다. 현재는 4개 언어만 가지고 있음.
     * @param languageCode
     */
    public static String[] getOrdinalMonthName(int languageCode){
        // Integer keys compare by value, so a fresh Integer finds the stored entry; a code other
        // than the four stored gives null, which callers must handle.
        return monthMap.get(new Integer(languageCode));
    }
}
