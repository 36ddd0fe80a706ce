/*
 * Supplies the built-in number format strings as a resource bundle. getContents turns the FORMATS
 * table into key/value rows: one "formatString" key per table index, plus a "formatStringCount"
 * row. A format is therefore found by the index it has in a workbook.
 */
package com.tf.spreadsheet.doc.format.locale;

import com.tf.common.util.TFListResourceBundle;

/**
 * The built-in number formats, by their index in a workbook (formatString0 is General). The
 * indexes 23 to 36 are reserved for other locales and read as General here.
 */
public class InternalFormat extends TFListResourceBundle {
    /**
     * Fifty entries, indexes 0 to 49. A format's position is its index, so entries cannot be
     * inserted or removed without moving every later key; for example, index 14 is "m/d/yyyy".
     */
    private static final String[] FORMATS = {
            "General", "0", "0.00", "#,##0", "#,##0.00",
            "\"$\"#,##0_);\\(\"$\"#,##0\\)", "\"$\"#,##0_);[Red]\\(\"$\"#,##0\\)",
            "\"$\"#,##0.00_);\\(\"$\"#,##0.00\\)", "\"$\"#,##0.00_);[Red]\\(\"$\"#,##0.00\\)",
            "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??", "m/d/yyyy", "d-mmm-yy", "d-mmm", "mmm-yy",
            "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss", "m/d/yyyy h:mm",
            "General", "General", "General", "General", "General", "General", "General",
            "General", "General", "General", "General", "General", "General", "General",
            "#,##0_);\\(#,##0\\)", "#,##0_);[Red]\\(#,##0\\)", "#,##0.00_);\\(#,##0.00\\)",
            "#,##0.00_);[Red]\\(#,##0.00\\)",
            "_(* #,##0_);_(* \\(#,##0\\);_(* \"-\"_);_(@_)",
            "_(\"$\"* #,##0_);_(\"$\"* \\(#,##0\\);_(\"$\"* \"-\"_);_(@_)",
            "_(* #,##0.00_);_(* \\(#,##0.00\\);_(* \"-\"??_);_(@_)",
            "_(\"$\"* #,##0.00_);_(\"$\"* \\(#,##0.00\\);_(\"$\"* \"-\"??_);_(@_)",
            "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@" };

    @Override
    public Object[][] getContents() {
        // One row more than FORMATS, for the count row at the front.
        Object[][] contents = new Object[FORMATS.length + 1][];
        // The count is stored as a string, like every other value in the table; here it is "50".
        contents[0] = new Object[] { "formatStringCount", String.valueOf(FORMATS.length) };
        for (int i = 0; i < FORMATS.length; i++) {
            // Example: i = 49 gives the key "formatString49" with the value "@".
            contents[i + 1] = new Object[] { "formatString" + i, FORMATS[i] };
        }
        return contents;
    }
}
