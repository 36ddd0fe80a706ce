package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFSystemInfo;
import com.tf.spreadsheet.doc.util.LocaleMap;

import java.util.Locale;

/**
 * This class provide a proper default font size for each platforms.
 */
public class FontMap
{
    /**
     * Each key's position is the row index into DEFAULT_FONT_SIZE and both row-height tables.
     * Adding, removing or reordering a key means changing every table in the same way. Keys must
     * match the string LocaleMap.getLocaleString returns exactly.
     */
    private static final String[] LOCALE_KEY = new String[] {
        "en", /* 0. en */
        "ko", /* 1. ko */
        "ja", /* 2. ja */
        "zh_CN", /* 3. zh_CN */
        "zh_TW", /* 4. zh_TW */

        /* The following are from LocaleMap.SET_LOCALE */
        "pt_BR", /* 5. Brazilian Portuguese */
        "it",
        "tr",
        "en_GB",
        "en_AU",
        "pl",
        "is",
        "es",
        "es_MX",
        "fr",
        "iw_IL",
        "ar_SA",
        "de", // 17.German
    };
    /**
     * OS List
     */
     // Windows 98 family, other Windows, other OS, Mac OS X, Linux
    private static final int[][] DEFAULT_FONT_SIZE = {
        {10,10,10,10,10}, // 0. en
        {11,11,11,11,11}, // 1. ko
        {11,11,11,11,11}, // 2. ja
        {12,12,12,12,12}, // 3. zh_CN
        {12,12,12,12,12}, // 4. zh_TW

        /* The following are from LocaleMap.SET_LOCALE */
        {10,10,10,10,10}, // 5. Brazilian Portuguese
        {10,10,10,10,10},
        {10,10,10,10,10},
        {10,10,10,10,10},
        {10,10,10,10,10},
        {10,10,10,10,10},
        {10,10,10,10,10},
        {10,10,10,10,10},
        {10,10,10,10,10},
        {10,10,10,10,10},
        {10,10,10,10,10},
        {10,10,10,10,10},
        {10,10,10,10,10}, // 17.German
    };


/*******************************************************************************************************************
 ********  Standard Font               ********************************************************************************
*******************************************************************************************************************/
    /**
     * Get proper default font size
     */
    public static final int getDefaultFontSize()
    {
        // A locale with no matching key gets row 0, the "en" row.
        int localeIndex = getLocaleIndex(TFLocale.getApplicationLocale());

        // The column comes from getOsVersionIndex, which returns 0 to 4, so every row must keep
        // exactly five entries.
        return DEFAULT_FONT_SIZE[localeIndex][getOsVersionIndex()];
    }

    /**
     * Returns the column index in the order noted above the table. An OS info value of 1 picks
     * column 0 or 1 before any other test. Mac OS X is checked next and gives 3, then Linux gives
     * 4, and anything else gives 2.
     */
    private static int getOsVersionIndex()
    {
        int index;
        int osInfo = TFSystemInfo.getOSInfo();

        if (osInfo == 1) {
            index = TFSystemInfo.isWindows98Family() ? 0 : 1;
        }
        else if (TFSystemInfo.isMacOSXFamily()) {
            index = 3;
        }
        else if (TFSystemInfo.isLinux()) {
            index = 4;
        }
        else { /* Solaris, etc*/
            index = 2;
        }

        return index;
    }

    /**
     * @param locale
     * @return proper font index
     */
    private static int getLocaleIndex(Locale locale)
    {
        // Stays 0 when nothing matches. The first match wins, so a duplicated key would shadow
        // later rows.
        int result = 0;

        for (int i = 0; i < LOCALE_KEY.length; i++) {
            if (LocaleMap.getLocaleString(locale).equals(LOCALE_KEY[i]))
            {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Same layout as DEFAULT_FONT_SIZE: rows follow LOCALE_KEY and columns follow
     * getOsVersionIndex.
     */
    private static final int[][] DEFAULT_ROW_HEIGHT_1_3 = {
        {16,16,15,16,17}, // 0. en
        {23,23,14,14,17}, // 1. ko
        {17,17,16,16,16}, // 2. ja
        {23,23,23,23,17}, // 3. zh_CN
        {25,25,25,25,17}, // 4. zh_TW

        /* The following are from LocaleMap.SET_LOCALE */
        {16,16,15,16,17}, // 5. Brazilian Portuguese
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17}, // 17.German
    };

    /**
     * Same row and column layout as DEFAULT_ROW_HEIGHT_1_3.
     */
    private static final int[][] DEFAULT_ROW_HEIGHT_1_4 = {
        {16,16,15,15,17}, // 0. en
        {21,21,14,14,17}, // 1. ko
        {17,17,16,16,17}, // 2. ja
        {23,23,23,23,17}, // 3. zh_CN
        {25,25,25,25,17}, // 4. zh_TW

        /* The following are from LocaleMap.SET_LOCALE */
        {16,16,15,16,17}, // 5. Brazilian Portuguese
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17},
        {16,16,15,16,17}, // 17.German
    };
}
