/*
 * Builds a map from integer language code to a parsed table of "show" date and time formats once,
 * at class initialisation, from the TFDateAndTimeFormatResource bundle, and formats the current
 * date with them. getDateTimeString remaps the locale's code and looks up its table, falling back
 * to 1033. It picks one pattern with getFormatString and passes it to TFFormatUtil, together with
 * a three-slot locale array from getLocales and the matching slot index from getDefaultLocaleType.
 * parseFormatData, which also builds the DateAndTimeFormats tables, defines the table layout, and
 * getLanguages wraps the map's keys as DateAndTimeLanguage objects.
 */
package com.tf.common.dlg;

import com.tf.base.TFLog;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.common.util.format.TFFormatException;
import com.tf.common.util.format.TFFormatUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * 날짜, 시간 Show 모드의 format을 관리하고 제공하는 클래스.
 */
public class DateAndTimeFormatsForShow {

    /**
     * Cached list that getLanguages builds from fmtMap's keys; it stays null until the first call.
     */
    private static Vector<DateAndTimeLanguage> languages;
    /**
     * Maps a language code to its parsed "show" table; it is filled during class initialisation
     * and only read afterwards.
     */
    private static HashMap<Integer, String[][]> fmtMap = new HashMap<Integer, String[][]>();
    
    static {
        TFResourceBundle bundle = TFResourceBundle.getBundle("com.tf.common.dlg.resources.TFDateAndTimeFormatResource", TFLocale.getUILocale(), DateAndTimeFormatsForShow.class.getClassLoader());
        fmtMap.put(new Integer(1042), parseFormatData(bundle.getString("ID_FORMAT_SHOW_KO_KR")));
        fmtMap.put(new Integer(3081), parseFormatData(bundle.getString("ID_FORMAT_SHOW_EN_AU")));
        fmtMap.put(new Integer(2057), parseFormatData(bundle.getString("ID_FORMAT_SHOW_EN_UK")));
        fmtMap.put(new Integer(1033), parseFormatData(bundle.getString("ID_FORMAT_SHOW_EN_US")));
        fmtMap.put(new Integer(1041), parseFormatData(bundle.getString("ID_FORMAT_SHOW_JA_JP")));
        fmtMap.put(new Integer(1045), parseFormatData(bundle.getString("ID_FORMAT_SHOW_PL_PL")));
        fmtMap.put(new Integer(1046), parseFormatData(bundle.getString("ID_FORMAT_SHOW_PT_BR")));
        fmtMap.put(new Integer(1055), parseFormatData(bundle.getString("ID_FORMAT_SHOW_TR_TR")));
        // The ES_ES table is keyed 3082, which is the code getAvailableLanguageCode turns 1034
        // into.
        fmtMap.put(new Integer(3082), parseFormatData(bundle.getString("ID_FORMAT_SHOW_ES_ES")));
        fmtMap.put(new Integer(2058), parseFormatData(bundle.getString("ID_FORMAT_SHOW_ES_MX")));
        fmtMap.put(new Integer(1040), parseFormatData(bundle.getString("ID_FORMAT_SHOW_IT_IT")));
        fmtMap.put(new Integer(1036), parseFormatData(bundle.getString("ID_FORMAT_SHOW_FR_FR")));
        fmtMap.put(new Integer(1031), parseFormatData(bundle.getString("ID_FORMAT_SHOW_DE_DE")));
        fmtMap.put(new Integer(2052), parseFormatData(bundle.getString("ID_FORMAT_SHOW_ZH_CN")));
        fmtMap.put(new Integer(1028), parseFormatData(bundle.getString("ID_FORMAT_SHOW_ZH_TW")));
        fmtMap.put(new Integer(1039), parseFormatData(bundle.getString("ID_FORMAT_SHOW_IS_IS")));
        fmtMap.put(new Integer(1032), parseFormatData(bundle.getString("ID_FORMAT_SHOW_EL_GR")));
        fmtMap.put(new Integer(1050), parseFormatData(bundle.getString("ID_FORMAT_SHOW_HR_HR")));
        fmtMap.put(new Integer(2070), parseFormatData(bundle.getString("ID_FORMAT_SHOW_PT_PT")));
        fmtMap.put(new Integer(1030), parseFormatData(bundle.getString("ID_FORMAT_SHOW_DA_DK")));
        fmtMap.put(new Integer(18441), parseFormatData(bundle.getString("ID_FORMAT_SHOW_EN_SG")));
        fmtMap.put(new Integer(2055), parseFormatData(bundle.getString("ID_FORMAT_SHOW_DE_CH")));
        fmtMap.put(new Integer(3084), parseFormatData(bundle.getString("ID_FORMAT_SHOW_FR_CA")));
        fmtMap.put(new Integer(2060), parseFormatData(bundle.getString("ID_FORMAT_SHOW_FR_BE")));
        fmtMap.put(new Integer(4108), parseFormatData(bundle.getString("ID_FORMAT_SHOW_FR_CH")));
        fmtMap.put(new Integer(2064), parseFormatData(bundle.getString("ID_FORMAT_SHOW_IT_CH")));
        fmtMap.put(new Integer(21514), parseFormatData(bundle.getString("ID_FORMAT_SHOW_ES_US")));
        fmtMap.put(new Integer(1049), parseFormatData(bundle.getString("ID_FORMAT_SHOW_RU_RU")));
        fmtMap.put(new Integer(1035), parseFormatData(bundle.getString("ID_FORMAT_SHOW_FI_FI")));
        fmtMap.put(new Integer(1043), parseFormatData(bundle.getString("ID_FORMAT_SHOW_NL_NL")));
        fmtMap.put(new Integer(2067), parseFormatData(bundle.getString("ID_FORMAT_SHOW_NL_BE")));
        fmtMap.put(new Integer(1053), parseFormatData(bundle.getString("ID_FORMAT_SHOW_SV_SE")));
        fmtMap.put(new Integer(2077), parseFormatData(bundle.getString("ID_FORMAT_SHOW_SV_FI")));
        fmtMap.put(new Integer(1044), parseFormatData(bundle.getString("ID_FORMAT_SHOW_NB_NO")));
        fmtMap.put(new Integer(1038), parseFormatData(bundle.getString("ID_FORMAT_SHOW_HU_HU")));
        fmtMap.put(new Integer(1029), parseFormatData(bundle.getString("ID_FORMAT_SHOW_CS_CZ")));
    }

    /**
     * "제목;포맷&포맷&..." 항목들을 '|'로 구분한 문자열을 파싱한다.
     * 0번 행은 제목 목록이고, i+1번 행은 i번째 항목의 포맷 목록이다. "null" 포맷은 null로 둔다.
     */
    public static String[][] parseFormatData(String data) {
        // The '|' sits in a character class because split takes a regular expression, in which a
        // bare '|' means alternation.
        String[] entries = data.split("[|]");
        // For "A;x&null|B;y" the entries are "A;x&null" and "B;y", giving the rows {"A","B"},
        // {"x",null} and {"y"}: one title row plus one format row per entry.
        String[][] result = new String[entries.length + 1][];
        result[0] = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            String[] parts = entries[i].split(";");
            result[0][i] = parts[0].trim();
            // Every entry needs a ';' with text after it; otherwise parts has one element and this
            // index throws ArrayIndexOutOfBoundsException.
            String[] formats = parts[1].split("&");
            result[i + 1] = new String[formats.length];
            for (int k = 0; k < formats.length; k++) {
                // Slots whose format is the literal "null" stay null as allocated, so
                // getFormatString may return null.
                if (!formats[k].trim().equals("null")) {
                    result[i + 1][k] = formats[k].trim();
                }
            }
        }
        return result;
    }

    /**
     * 한국어, 일본어의 일부 형식은 두번째 포맷 행을 사용한다.
     * 그 외에는 첫번째 포맷 행에서 가져오며, 범위를 넘으면 마지막 포맷을 반환한다.
     */
    public static String getFormatString(int formatIndex, int languageCode, String[][] formats) {
        // Row 2 is the second entry's format list, so these cases need the Korean and Japanese
        // data to hold at least two entries with enough formats.
        if (languageCode == 1042) {
            switch (formatIndex) {
                case 2:
                    return formats[2][0];
                case 6:
                    return formats[2][1];
                default:
                    break;
            }
        } else if (languageCode == 1041) {
            switch (formatIndex) {
                case 2:
                    return formats[2][0];
                case 5:
                    return formats[2][1];
                case 6:
                    return formats[2][2];
                default:
                    break;
            }
        }
        // An index past the end falls back to the last format: with five formats, index 7 returns
        // formats[1][4]. A negative index still throws.
        return formats[1].length <= formatIndex ? formats[1][formats[1].length - 1] : formats[1][formatIndex];
    }

    public static String getDateTimeString(Locale locale, int formatIndex) {
        // The locale is turned into a code and then remapped, so 1034 reads the 3082 table and
        // 2066 reads the 1042 table.
        int languageCode = getAvailableLanguageCode(LanguageCode.getLanguageCode(locale));
        String[][] formats = fmtMap.get(new Integer(languageCode));
        // A code without a table logs an info message and uses the 1033 table, while languageCode
        // keeps the requested value.
        if (formats == null) {
            TFLog.info(TFLog.Category.COMMON,
                    "\uc874\uc7ac\ud558\uc9c0 \uc54a\uc740 Locale\uc785\ub2c8\ub2e4. \uc784\uc2dc\ub85c EN_US Locale\uc758 format\uc744 \uac00\uc838\uc635\ub2c8\ub2e4.");
            formats = fmtMap.get(new Integer(1033));
        }
        // The Korean and Japanese special rows only ever meet their own tables, because both codes
        // are put into fmtMap at class load.
        String formatString = getFormatString(formatIndex, languageCode, formats);
        Date date = new Date();
        try {
            formatString = TFFormatUtil.dateTimeFormat(formatString, date, getLocales(locale),
                    getDefaultLocaleType(locale));
        } catch (TFFormatException e) {
            // On a format error the unformatted pattern string is returned instead of a date.
            TFLog.debug(TFLog.Category.COMMON, "", e);
        }
        return formatString;
    }

    // 서양어, CJK, Complex Script 순서의 Locale 배열
    private static Locale[] getLocales(Locale locale) {
        // Each slot is filled from a default unless the given locale belongs to that slot's script
        // group, in which case the locale takes the slot.
        Locale[] locales = new Locale[3];
        if (TFLocale.isCJK(locale)) {
            locales[0] = Locale.US;
            locales[1] = locale;
            locales[2] = TFLocale.SAUDI_ARABIA;
        } else if (TFLocale.isComplexScript(locale)) {
            locales[0] = Locale.US;
            locales[1] = Locale.KOREA;
            locales[2] = locale;
        } else {
            locales[0] = locale;
            locales[1] = Locale.KOREA;
            locales[2] = TFLocale.SAUDI_ARABIA;
        }
        return locales;
    }

    private static int getDefaultLocaleType(Locale locale) {
        // The returned type is the index of the slot getLocales gave the locale: 1 for CJK, 2 for
        // complex script, 0 otherwise.
        return TFLocale.isCJK(locale) ? 1 : TFLocale.isComplexScript(locale) ? 2 : 0;
    }

    public static int getAvailableLanguageCode(int languageCode) {
        // Codes other than 2066 and 1034 pass through unchanged.
        return languageCode == 2066 ? 1042 : languageCode == 1034 ? 3082 : languageCode;
    }

    public static Vector<DateAndTimeLanguage> getLanguages() {
        // The list is built once from fmtMap's keys in HashMap iteration order, without sorting;
        // later calls return the same Vector, so changes a caller makes to it persist.
        if (languages == null) {
            Object[] codes = fmtMap.keySet().toArray();
            languages = new Vector<DateAndTimeLanguage>(codes.length);
            for (int i = 0; i < codes.length; i++) {
                languages.add(new DateAndTimeLanguage(((Integer) codes[i]).intValue()));
            }
        }
        return languages;
    }
}
