/*
 * Supplies the Portuguese (Portugal) spreadsheet formatting resources: separators, currency and
 * date symbols, month and day names, colour names, number, currency, date and time format
 * patterns, formula separators, and the localized logical and error values. getContents hands them
 * to the TFListResourceBundle base as key/value rows. Every value is a String array, even for
 * one-item settings such as "charSeparator", so a lookup by any key yields a String[] to index
 * into. The bundle holds no state of its own.
 */
package com.tf.spreadsheet.doc.format.locale;

import com.tf.base.Fragile;
import com.tf.common.util.TFListResourceBundle;

/**
 * String resource class for Excel dependent information of language - pt.  It is used for
 * locale resource, and it can be shown to the end user.
 */
public class LocaleElements_pt_PT extends TFListResourceBundle implements Fragile {

    /**
     * Overrides TFListResourceBundle
     */
    @Override
    public Object[][] getContents() {
        // A new outer array and new String arrays are built on each call, so changes a caller
        // makes to one result do not reach the next. Backslashes are doubled for the Java
        // compiler: the literal "0_);[Red]\\(0\\)" holds 0_);[Red]\(0\) at runtime. The three
        // month arrays hold 13 entries, twelve names and a trailing empty string, while both day
        // arrays hold seven starting with "domingo", and "CustomPatterns" has length zero.
        // "DateInputPattern" has 44 entries that alternate, for example "h:mm;@" followed by
        // "hh:mm".
        return new Object[][] {
                {"charSeparator", new String[] { "\\" } },
                {"NumberElements", new String[] { ",", ".", ";" } },
                {"CurrencyElements", new String[] { "\u20ac", "2", "f" } },
                {"DateElements", new String[] { "a", "m", "d", "/", "h", "m", "s", ":" } },
                {"dateSeperator", new String[] { "-" } },
                {"YearTables", new String[] { "0" } },
                {"MonthNames", new String[] {
                        "janeiro", "fevereiro", "mar\u00e7o", "abril", "maio", "junho", "julho",
                        "agosto", "setembro", "outubro", "novembro", "dezembro", ""
                } },
                {"MonthAbbreviations", new String[] {
                        "jan", "fev", "mar", "abr", "mai", "jun", "jul",
                        "ago", "set", "out", "nov", "dez", ""
                } },
                {"ShortestMonthNames", new String[] { "J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N", "D", "" } },

                {"DayNames", new String[] { "domingo", "segunda-feira", "ter\u00e7a-feira", "quarta-feira",
                        "quinta-feira", "sexta-feira", "S\u00e1bado" } },
                {"DayAbbreviations", new String[] { "Dom", "Seg", "Ter", "Qua", "Qui", "Sex", "S\u00e1b"
                } },
                {"AmPmMarkers", new String[] { "AM", "PM" } },
                {"APMarkers", new String[] { "A", "P" } },
                {"Eras", new String[] { "BC", "AD" } },
                { "ColorElements", new String[] { "Preto", "Azul", "Ciano", "Verde", "Magenta", "Vermelho", "Branco",
                        "Amarelo" } },
                {"GeneralNames", new String[] { "Estandar" } },
                {"DefaultDatePatterns", new String[] { "d-m-yy h:mm:ss", "dd-mm-yyyy", "h:mm:ss" } },
                {"NumberPatterns", new String[] { "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ " } },
                {"CurrencyPatterns", new String[] { "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)",
                        "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ " } },
                {"DatePatterns", new String[] { "d/m/yyyy",
                        "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "dd/mm/yyyy;@", "d/m/yy;@", "dd/mm/yy;@", "[$-816]d/mmm;@",
                        "[$-816]d/mmm/yy;@", "[$-816]dd/mmm/yy;@", "[$-816]mmm/yy;@", "[$-816]mmmm\\ yy;@",
                        "[$-816]d\\ \"de\"\\ mmmm\\ \"de\"\\ yyyy;@", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@",
                        "d/m/yy\\ h:mm;@", "[$-816]mmmmm;@", "[$-816]mmmmm/yy;@", "d/m/yyyy;@",
                        "[$-816]d/mmm/yyyy;@" } },
                {"TimePatterns", new String[] { "[$-F400]h:mm:ss\\ AM/PM", "h:mm;@",
                        "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@",
                        "[h]:mm:ss;@", "[$-409]d/m/yy\\ h:mm AM/PM;@", "d/m/yy\\ h:mm;@" } },
                {"SpecialPatterns", new String[] { "0000", "0000\\-000", "[<=999999999]###\\ ###\\ ###;\\(###\\)\\ ###\\ ###\\ ###", "000000000" } },
                { "CustomPatterns", new String[] { } },
                {"DateInputPattern", new String[] { "d/m;@", "d/mmm", "d/m/yy;@", "d/m/yyyy", "dd/mm/yy;@", "d/m/yyyy", "[$-416]d\\-mmm;@", "d/mmm",
                        "[$-416]d\\-mmm\\-yy;@", "d/mmm/yy", "[$-416]dd\\-mmm\\-yy;@", "d/mmm/yy",
                        "[$-416]mmm\\-yy;@", "mmm/yy", "[$-416]mmmm\\-yy;@", "mmm/yy",
                        "[$-416]d\\ mmmm\\,\\ yyyy;@", "d/mmm/yy", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@", "d/m/yyyy hh:mm", "d/m/yy\\ h:mm;@", "d/m/yyyy hh:mm",
                        "d/m/yyyy;@", "d/m/yyyy", "h:mm;@", "hh:mm", "[$-409]h:mm\\ AM/PM;@", "h:mm AM/PM",
                        "h:mm:ss;@", "hh:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss AM/PM", "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss",
                        "[$-409]d/m/yy\\ h:mm AM/PM;@", "d/m/yyyy hh:mm", "d\\-m\\-yy\\ hh:mm:ss;@", "dd/mm/yyyy\\ hh:mm:ss",
                        "yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy" } },
                {"FormulaElements", new String[] { ";", "\\", ";" } },
                {"DefaultAccountPatternType", new String[] { "1", "0" } },
                { "LogicalValues", new String[] { "FALSO", "VERDADEIRO" } },
                { "ErrorValues", new String[] { "#DIV/0!", "#N/D", "#NOME?", "#NULO!", "#N\u00daM!", "#REF!", "#VALOR!" } },
        };
    }
}
