package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides string when something is presented to user.
 * This class makes it easy to translate Cell.
 */

public class FontResourceManager
{
    /** the resource bundle for UI */
    private static TFResourceBundle m_UIResource;
    /** the resource bundle for some kind of resources depending on system locale */
    private static TFResourceBundle m_SystemResource;

    /** format category strings */
    private static String[] m_strFormatCategory;
    /** fraction format strings */
    private static String[] m_strFractionType;
    /** font style strings */
    private static String[] m_strFontStyles;
    /** font underline strings */
    private static String[] m_strFontUnderlines;
    /** currency symbol strings */
    private static String[] m_strCurrencySymbol;
    /** enterable character strings when specifying cell format */
    private static String[] m_strMessage;
    /** the short name on date type */
    private static String[] m_strDateType;
    /** the short name on time type */
    private static String[] m_strTimeType;
    /** Special symbol editor name */
    private static String[] m_strSpecialType;

    /**
     * a list of font size
     */
    public static final short[] SIZE_LIST = {
        6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 24, 30, 40, 48, 64, 72, 88, 96, 124, 127,
    };
    /**
     * this method initializes this class.<br>
     */
    static {
        // Runs once when the class loads, so every table is filled before any static getter can be
        // called.
        synchronized (FontResourceManager.class) {
            init();
        }
    }
    /**
     * check initlalization, get resource bundle...
     */
    private static void init()
    {
        // Loading happens only on the first call, so calling init again changes nothing.
        if (m_UIResource == null)
        {
            // The same bundle is loaded twice, once for the UI locale and once for the system
            // locale. getPropertyString picks one of them by key.
            m_UIResource = TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.resources.FontResource"
                    , TFLocale.getUILocale(), FontResourceManager.class.getClassLoader());
            m_SystemResource = TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.resources.FontResource"
                    , TFLocale.getSystemLocale(), FontResourceManager.class.getClassLoader());

            // Both bundles must be assigned before these lookups, because getPropertyString reads
            // from them. A missing property leaves its table null, not empty.
            m_strFormatCategory    = getPropertyStringTable("formatCategoryTable");
            m_strFractionType      = getPropertyStringTable("formatFractionTypeTable");
            m_strFontStyles        = getPropertyStringTable("fontStyleStringTable");
            m_strFontUnderlines    = getPropertyStringTable("fontUnderlineStringTable");
            m_strCurrencySymbol    = getPropertyStringTable("currencySymbolStringTable");
            m_strMessage           = getPropertyStringTable("dialogMessageStringTable");
            m_strDateType          = getPropertyStringTable("dateStringTable");
            m_strTimeType          = getPropertyStringTable("timeStringTable");
            m_strSpecialType       = getPropertyStringTable("specialStringTable");
        }
    }

    /**
     * Only these keys are read from the system-locale bundle. Every other key comes from the
     * UI-locale bundle.
     */
    private static boolean isSystemLocale(String idxPropertyString)
    {
        boolean result = false;
        if ((idxPropertyString.equals("dateStringTable"))
                || (idxPropertyString.equals("timeStringTable"))
                || (idxPropertyString.equals("specialStringTable"))
                || (idxPropertyString.equals("formatLocale"))
            )
        {
            result = true;
        }
        return result;
    }

    public static String[] getFontStyles()
    {
        // Returns the shared static array, not a copy, so a change made by one caller is seen by
        // all.
        return (m_strFontStyles);
    }

    /**
     * get the string array correspodding to the index
     * @param nIdxStr index of style strings
     * @return the style string array corresponding to the index
     */
    private static String[] getPropertyStringTable(String nIdxStr)
    {
        String[] token;
        String propertyString = getPropertyString(nIdxStr);

        // A null property gives a null table rather than an empty array.
        token = (propertyString == null) ? null : tokenize(propertyString);
        return (token);
    }

    /**
     * get property string
     * @param key index of style string
     * @return the style string corresponding to the index
     */
    private static String getPropertyString(String key) {
        String result;
        if (isSystemLocale(key)) {
            result = m_SystemResource.getString(key);
        } else {
            result = m_UIResource.getString(key);
        }
        return result;
    }

    /**
     * split the source string at '|'; a "!@#" token becomes an empty string
     * @param source string to split
     * @return token (string which is divided by a set of string)
     */

    private static String[] tokenize(String source){
        // StringTokenizer drops empty tokens between delimiters, so an empty entry has to be
        // written as "!@#". For example, "a||b" gives {"a","b"}, while "a|!@#|b" gives
        // {"a","","b"}. Leading and trailing '|' are ignored.
        Vector vec = new Vector();

        String token = null;
        // This is a set of delimiter characters for StringTokenizer, not a regular expression.
        String regex = "|";
        StringTokenizer msgTokenizer = new StringTokenizer(source, regex);
        while(msgTokenizer.hasMoreTokens()){
            token = msgTokenizer.nextToken();
            vec.addElement(token);
        }

        String[] returnVal = new String[vec.size()];
        for (int i = 0; i < returnVal.length; i++)
        {
            if (((String) vec.elementAt(i)).equals("!@#"))
            {
                returnVal[i] = "";
            }
            else
            {
                returnVal[i] = (String) vec.elementAt(i);
            }
        }
        return returnVal;
    }

}
