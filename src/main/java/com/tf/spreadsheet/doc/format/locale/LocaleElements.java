/*
 * Supplies the English spreadsheet locale data as a resource bundle of key/value rows, each value
 * a String array read by position. It covers date text (month and day names, AM/PM and A/P
 * markers, eras) and the building blocks of number formats (separators, currency symbol, colour
 * names, "General"). It also holds the lists of number, currency, date, time and special patterns
 * offered, and the logical and error values used in formulas.
 */
package com.tf.spreadsheet.doc.format.locale;

import com.tf.base.Fragile;
import com.tf.common.util.TFListResourceBundle;

/**
 * The spreadsheet's locale elements for English, the fallback of every locale: names of months,
 * days and colours, separators, and the number, date and time patterns offered. Same keys and
 * array shapes as the other LocaleElements bundles.
 */
public class LocaleElements extends TFListResourceBundle implements Fragile {

    /**
     * Builds new arrays on every call. Even single values are wrapped in one-element arrays, so
     * every key is read the same way. DayNames and DayAbbreviations start at Sunday, index 0.
     * ColorElements lists the same eight colours, in the same order, that
     * RawFormatParserTokenManager recognises in brackets.
     */
    @Override
    public Object[][] getContents() {
        // NumberElements holds ".", "," and ";" in that order. DateElements holds the year, month
        // and day letters, then "/", then the hour, minute and second letters, then ":". Month and
        // minute are both "m", so only position tells them apart. The month arrays have thirteen
        // entries with the last one empty, so January to December are indexes 0 to 11.
        // DateInputPattern is read in pairs: an offered pattern, then a plain one without locale
        // code, escapes or "@" section (for example "[$-409]d\-mmm;@" then "d-mmm"). Its length
        // must stay even.
        return new Object[][] {
                {"charSeparator", new String[] { "\\" } },
                {"NumberElements", new String[] { ".", ",", ";" } },
                {"CurrencyElements", new String[] { "$", "2", "t" } },
                {"DateElements", new String[] { "y", "m", "d", "/", "h", "m", "s", ":" } },
                {"dateSeperator", new String[] { "/" } },
                {"YearTables", new String[] { "0" } },
                {"MonthNames", new String[] {
                        "January", "February", "March", "April", "May", "June", "July",
                        "August", "September", "October", "November", "December", ""
                } },
                {"MonthAbbreviations", new String[] {
                        "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
                        "Aug", "Sep", "Oct", "Nov", "Dec", ""
                } },
                {"ShortestMonthNames", new String[] { "J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N", "D", "" } },
                {"DayNames", new String[] { "Sunday", "Monday", "Tuesday", "Wednesday",
                        "Thursday", "Friday", "Saturday" } },
                {"DayAbbreviations", new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" } },
                {"AmPmMarkers", new String[] { "AM", "PM" } },
                {"APMarkers", new String[] { "A", "P" } },
                {"Eras", new String[] { "BC", "AD" } },
                {"ColorElements", new String[] { "Black", "Blue", "Cyan", "Green", "Magenta", "Red", "White",
                        "Yellow" } },
                {"GeneralNames", new String[] { "General" } },
                {"DefaultDatePatterns", new String[] { "m/d/yyyy h:mm", "m/d/yyyy", "h:mm:ss" } },
                {"NumberPatterns", new String[] { "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ " } },
                {"CurrencyPatterns", new String[] { "\"$\"#,##0_);[Red]\\(\"$\"#,##0\\)", "\"$\"#,##0_);\\(\"$\"#,##0\\)",
                        "\"$\"#,##0;[Red]\"$\"#,##0", "\"$\"#,##0_ ", "\"$\"#,##0_ ;[Red]\\-\"$\"#,##0\\ " } },
                {"DatePatterns", new String[] { "m/d/yyyy",
                        "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "m/d;@", "m/d/yy;@", "mm/dd/yy;@", "[$-409]d\\-mmm;@",
                        "[$-409]d\\-mmm\\-yy;@", "[$-409]dd\\-mmm\\-yy;@", "[$-409]mmm\\-yy;@", "[$-409]mmmm\\-yy;@",
                        "[$-409]mmmm\\ d\\,\\ yyyy;@", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@",
                        "m/d/yy\\ h:mm;@", "[$-409]mmmmm;@", "[$-409]mmmmm\\-yy;@", "m/d/yyyy;@",
                        "[$-409]d\\-mmm\\-yyyy;@" } },
                {"TimePatterns", new String[] { "[$-F400]h:mm:ss\\ AM/PM", "h:mm;@",
                        "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@",
                        "[h]:mm:ss;@", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yy\\ h:mm;@" } },
                {"SpecialPatterns", new String[] { "00000", "00000\\-0000", "[<=9999999]###\\-####;\\(###\\)\\ ###\\-####", "000\\-00\\-0000" } },
                {"CustomPatterns", new String[] { } },
                {"DateInputPattern", new String[] { "m/d;@", "m/d", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", "m/d/yyyy",
                        "[$-409]d\\-mmm;@", "d-mmm", "[$-409]d\\-mmm\\-yy;@", "d-mmm-yy", "[$-409]dd\\-mmm\\-yy;@", "d-mmm-yy",
                        "[$-409]mmm\\-yy;@", "mmm-yy", "[$-409]mmmm\\-yy;@", "mmm-yy",
                        "[$-409]mmmm\\ d\\,\\ yyyy;@", "d-mmm-yy", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm",
                        "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@", "m/d/yyyy", "h:mm;@", "h:mm",
                        "[$-409]h:mm\\ AM/PM;@", "h:mm AM/PM", "h:mm:ss;@", "h:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss AM/PM",
                        "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss",
                        "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm", "m/d/yy\\ h:mm:ss;@", "m/d/yyyy h:mm:ss",
                        "yyyy\\-mm", "mmm-yy", "yyyy/mm", "mmm-yy" } },
                {"FormulaElements", new String[] { ",", ",", "," } },
                {"DefaultAccountPatternType", new String[] { "0", "0" } },
                {"NumDB", new String[] { "", "", "N", "N", "", "", "N", "N", "", "", "N", "N", "", "", "N", "N" } },
                {"LogicalValues", new String[] { "FALSE", "TRUE" } },
                {"ErrorValues", new String[] { "#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!" } },
        };
    }
}
