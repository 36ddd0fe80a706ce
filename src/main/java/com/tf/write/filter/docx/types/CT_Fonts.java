/*
 * Reads a run fonts element: hint and four plain font names as strings, and four theme font
 * attributes converted through ST_Theme.fromString. Every attribute has a matching presence check
 * so callers can merge only what this element sets.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Fonts element of WordprocessingML.
 */
public class CT_Fonts extends DocxType {

    public static String getHint(Attributes attrs) {
        // Returned as the raw string, with no lookup.
        return value(attrs, W_NS, "hint");
    }

    public static boolean isHintDefined(Attributes attrs) {
        return value(attrs, W_NS, "hint") != null;
    }

    public static String getAscii(Attributes attrs) {
        // Plain font names are returned as written; none goes through a table or theme.
        return value(attrs, W_NS, "ascii");
    }

    public static boolean isAsciiDefined(Attributes attrs) {
        return value(attrs, W_NS, "ascii") != null;
    }

    public static String getHAnsi(Attributes attrs) {
        return value(attrs, W_NS, "hAnsi");
    }

    public static boolean isHAnsiDefined(Attributes attrs) {
        return value(attrs, W_NS, "hAnsi") != null;
    }

    public static String getEastAsia(Attributes attrs) {
        return value(attrs, W_NS, "eastAsia");
    }

    public static boolean isEastAsiaDefined(Attributes attrs) {
        return value(attrs, W_NS, "eastAsia") != null;
    }

    public static String getCs(Attributes attrs) {
        return value(attrs, W_NS, "cs");
    }

    public static boolean isCsDefined(Attributes attrs) {
        return value(attrs, W_NS, "cs") != null;
    }

    public static ST_Theme getAsciiTheme(Attributes attrs) {
        // A string attribute becomes an ST_Theme; what fromString returns for null or an unknown
        // name is up to ST_Theme.
        return ST_Theme.fromString(value(attrs, W_NS, "asciiTheme"));
    }

    public static boolean isAsciiThemeDefined(Attributes attrs) {
        // The theme attribute and the plain name are independent; both may be present on one
        // element.
        return value(attrs, W_NS, "asciiTheme") != null;
    }

    public static ST_Theme getHAnsiTheme(Attributes attrs) {
        return ST_Theme.fromString(value(attrs, W_NS, "hAnsiTheme"));
    }

    public static boolean isHAnsiThemeDefined(Attributes attrs) {
        return value(attrs, W_NS, "hAnsiTheme") != null;
    }

    public static ST_Theme getEastAsiaTheme(Attributes attrs) {
        return ST_Theme.fromString(value(attrs, W_NS, "eastAsiaTheme"));
    }

    public static boolean isEastAsiaThemeDefined(Attributes attrs) {
        return value(attrs, W_NS, "eastAsiaTheme") != null;
    }

    public static ST_Theme getCsTheme(Attributes attrs) {
        // The attribute is read under the name cstheme, spelled exactly as here.
        return ST_Theme.fromString(value(attrs, W_NS, "cstheme"));
    }

    public static boolean isCsThemeDefined(Attributes attrs) {
        return value(attrs, W_NS, "cstheme") != null;
    }
}
