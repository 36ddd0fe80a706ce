/*
 * Holds the seven spreadsheet error literals as char arrays and strings, and localizes them once
 * when the class loads, based on the UI locale. English, Korean, Japanese and Chinese keep the
 * built-in literals. Any other language reads a string array from a resource bundle, and on any
 * exception falls back to the built-in char arrays. The synchronized getters return the chosen
 * strings, and isLocaleErrorValues reports whether localization took effect.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.spreadsheet.doc.format.DateTimeParser;

import java.util.Locale;

public class ErrorValues {

    /**
     * Entry order fixes the index shared by ERROR_CHARS, the bundle array and the string fields:
     * DIV, NA, NAME, NULL, NUM, REF, VALUE.
     */
    public static final char[][] DEFAULT_ERROR_CHARS = { { '#', 'D', 'I', 'V', '/', '0', '!' }, { '#', 'N', '/', 'A' },
            { '#', 'N', 'A', 'M', 'E', '?' }, { '#', 'N', 'U', 'L', 'L', '!' }, { '#', 'N', 'U', 'M', '!' },
            { '#', 'R', 'E', 'F', '!' }, { '#', 'V', 'A', 'L', 'U', 'E', '!' } };

    /**
     * Starts as the same array object as the defaults, so isLocaleErrorValues can tell by
     * reference whether localization replaced it.
     */
    public static char[][] ERROR_CHARS = DEFAULT_ERROR_CHARS;

    private static String DIV = new String(DEFAULT_ERROR_CHARS[0]);

    private static String NA = new String(DEFAULT_ERROR_CHARS[1]);

    private static String NAME = new String(DEFAULT_ERROR_CHARS[2]);

    private static String NULL = new String(DEFAULT_ERROR_CHARS[3]);

    private static String NUM = new String(DEFAULT_ERROR_CHARS[4]);

    private static String REF = new String(DEFAULT_ERROR_CHARS[5]);

    private static String VALUE = new String(DEFAULT_ERROR_CHARS[6]);

    static {
        Locale uiLocale = TFLocale.getUILocale();
        if ("en".equals(uiLocale.getLanguage()) || "ko".equals(uiLocale.getLanguage())
                || "ja".equals(uiLocale.getLanguage()) || "zh".equals(uiLocale.getLanguage())) {
            ERROR_CHARS = DEFAULT_ERROR_CHARS;
        } else {
            try {
                String[] localized = TFResourceBundle.getBundle(
                        "com.tf.spreadsheet.doc.format.locale.LocaleElements", TFResourceBundle.TYPE_CLASS, uiLocale,
                        DateTimeParser.class.getClassLoader()).getStringArray("ErrorValues");

                // The bundle array needs at least seven entries; fewer raises an index exception
                // that the catch below handles. The string fields are reassigned only after all
                // seven arrays are built, so a failure partway through leaves them at the built-in
                // literals.
                ERROR_CHARS = new char[7][];
                ERROR_CHARS[0] = localized[0].toCharArray();
                ERROR_CHARS[1] = localized[1].toCharArray();
                ERROR_CHARS[2] = localized[2].toCharArray();
                ERROR_CHARS[3] = localized[3].toCharArray();
                ERROR_CHARS[4] = localized[4].toCharArray();
                ERROR_CHARS[5] = localized[5].toCharArray();
                ERROR_CHARS[6] = localized[6].toCharArray();

                DIV = new String(ERROR_CHARS[0]);
                NA = new String(ERROR_CHARS[1]);
                NAME = new String(ERROR_CHARS[2]);
                NULL = new String(ERROR_CHARS[3]);
                NUM = new String(ERROR_CHARS[4]);
                REF = new String(ERROR_CHARS[5]);
                VALUE = new String(ERROR_CHARS[6]);
            } catch (Exception e) {
                // This restores the built-in char arrays so ERROR_CHARS never stays half-filled.
                ERROR_CHARS = DEFAULT_ERROR_CHARS;
            }
        }
    }

    public static final synchronized String getDIVString() {
        return DIV;
    }

    public static final synchronized String getNAString() {
        return NA;
    }

    public static final synchronized String getNAMEString() {
        return NAME;
    }

    public static final synchronized String getNULLString() {
        return NULL;
    }

    public static final synchronized String getNUMString() {
        return NUM;
    }

    public static final synchronized String getREFString() {
        return REF;
    }

    public static final synchronized String getVALUEString() {
        return VALUE;
    }

    /**
     * A reference comparison: true only when the localized branch completed without an exception.
     */
    public static final boolean isLocaleErrorValues() {
        return ERROR_CHARS != DEFAULT_ERROR_CHARS;
    }
}
