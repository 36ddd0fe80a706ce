/*
 * Static helpers for the spreadsheet document: rounding a value the way its number format shows
 * it, splitting file names from paths, mapping sheets to xti indexes, and choosing the stronger of
 * two border codes.
 */
package com.tf.cvcalc.doc;

import com.tf.base.Debug;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

/**
 * all static methods for some common methods.
 */
public class CVDocUtility {
    /**
     * apply to number format
     * 
     */
    public static final double applyNumberFormat(CVBook book, double val, short fmtIndex) {
        // The precision comes from the format string behind the cell format: a value above -1
        // rounds to that many digits, -2 passes the value through the format handler's fractional
        // step, and any other value leaves it unchanged. Any exception is swallowed and the input
        // value is returned, with the stack trace printed only in debug mode.
        try {
            CellFormat formatSetting =
                    (CellFormat) book.getCellFormatMgr().get(fmtIndex);
            int precision =
                    book.getFormatStrMgr().getPrecision(formatSetting.getFormat());
            if (precision > -1) {
                val = CVBaseUtility.roundE(val, precision);
            } else if (precision == -2) {
                Format f = (Format) book.getFormatStrMgr().get(formatSetting.getFormat());
                 val = book.getFormatHandler().fractional(f.getFormat(), val);
            }

        } catch (Exception e) {
            if (Debug.isDebug()) {
                e.printStackTrace();
            }
        }

        return val;
    }

    /**
     * strip the given string starting from last slash or backslash. for URL-kind file description
     */
    public static String getNameExceptPath(String str) {
        // A string with no dot at all is returned unchanged, with no separator conversion.
        if (str == null || str.lastIndexOf('.') == -1) {
            return str;
        }

        str = str.replace('\\', '/');

        int index = str.lastIndexOf('/');

        // E.g. "C:\dir\a.xls" gives "a.xls"; with no slash the index is -1, so the whole string is
        // returned.
        return str.substring(index + 1);
    }

    /**
     * strip the given string starting from last '/' or '\' into '\'. for file system
     */
    public static String getPathExceptNameToBackSlash(String str) {
        String rtn = str;
        int index;
        if (rtn != null) {
            // E.g. "a/b/c.xls" gives "a\b", and "a\b\" loses its trailing separator; "a\b\c" stays
            // unchanged because no dot follows the last separator. Null, or a string without a
            // separator, comes back as is.
            rtn = rtn.replace('/', '\\');

            index = rtn.lastIndexOf('\\');
            if (index > -1) {
                if (index != rtn.length() - 1) {
                    int index2 = rtn.lastIndexOf('.');
                    if (index2 > index) {
                        rtn = rtn.substring(0, index);
                    }
                } else {
                    rtn = rtn.substring(0, index);
                }
            }
        }
        return rtn;
    }

    /**
     * strip the given string starting from last '/' or '\' into '/'
     */
    public static String getPathExceptNameToSlash(String str) {
        String rtn = str;
        int index;
        if (rtn != null) {
            // Works like the backslash version but with '/': "a\b\c.xls" gives "a/b".
            rtn = rtn.replace('\\', '/');

            index = rtn.lastIndexOf('/');
            if (index > -1) {
                if (index != rtn.length() - 1) {
                    int index2;
                    index2 = rtn.lastIndexOf('.');
                    if (index2 > index) {
                        rtn = rtn.substring(0, index);
                    }
                } else {
                    rtn = rtn.substring(0, index);
                }
            }
        }
        return rtn;
    }

    /**
     * get xti from sheet index
     * 
     * @param sheetIndex
     * @return xti
     */
    public static final int getXti(CVBook book, int sheetIndex) {
        // A negative sheet index gives -1 without consulting the book.
        return (sheetIndex < 0) ? -1 : book.getXTIMgr().getIndexOfInternal(sheetIndex);
    }

    /**
     * get xti of the sheet
     * 
     * @param sheet
     * @return xti
     */
    public static final int getXti(CVSheet sheet) {
        // A null sheet gives -1; otherwise the sheet's own book and index are used.
        return (sheet == null) ? -1 : sheet.getBook().getXTIMgr().getIndexOfInternal(
                sheet.getSheetIndex());
    }

    /**
     * if old is more priority than new
     * 
     * @param oldBorder
     * @param newBorder
     * @return true if old border is more priority than new border.
     */
    public static boolean isBorderPriorityHigh(byte oldBorder, byte newBorder) {
        // Checks the codes in a fixed order of precedence, strongest first: at each step the old
        // border wins if it holds the code, and the new one wins if it does. E.g. old 1 against
        // new 2 returns false, because 2 is checked before 1. Old wins when both are equal or when
        // neither is listed.
        if (oldBorder == 10)
            return true;
        if (newBorder == 10)
            return false;

        if (oldBorder == 3)
            return true;
        if (newBorder == 3)
            return false;

        if (oldBorder == 2)
            return true;
        if (newBorder == 2)
            return false;

        if (oldBorder == 42)
            return true;
        if (newBorder == 42)
            return false;

        if (oldBorder == 50)
            return true;
        if (newBorder == 50)
            return false;

        if (oldBorder == 66)
            return true;
        if (newBorder == 66)
            return false;

        if (oldBorder == 58)
            return true;
        if (newBorder == 58)
            return false;

        if (oldBorder == 1)
            return true;
        if (newBorder == 1)
            return false;

        if (oldBorder == 33)
            return true;
        if (newBorder == 33)
            return false;

        if (oldBorder == 25)
            return true;
        if (newBorder == 25)
            return false;

        if (oldBorder == 49)
            return true;
        if (newBorder == 49)
            return false;

        if (oldBorder == 57)
            return true;
        if (newBorder == 57)
            return false;

        if (oldBorder == 17)
            return true;
        if (newBorder == 17)
            return false;

        return true;
    }

}
