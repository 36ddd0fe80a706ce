/*
 * Static helpers with no shared state. They read a sheet, a cell or a cell format to serve display
 * and editing: they fix freeze settings, resolve formats and borders, and decide from alignment,
 * wrap and cell type whether text spills into neighbouring cells or wraps. Two helpers handle
 * plain strings: one splits text on a single character and one builds column titles from an index.
 */
package com.tf.thinkdroid.calc.util;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.ICell;

/**
 * 스프레드시트 관련 유틸리티
 */
public class CalcUtils
{
    /**
     * CVBook이 가지고 있는 오류 정보를 수정한다.
     */
    public static void correctInvalidInfos(CVBook wb)
    {
        // Each sheet of the book goes through the sheet version below.
        for (int i = 0, sz = wb.getSheetCount(); i < sz; ++i)
        {
            correctInvalidInfos(wb.getSheet(i));
        }
    }

    /**
     * 시트가 가지고 있는 오류 정보를 수정한다.
     */
    public static void correctInvalidInfos(CVSheet sheet)
    {
        // Only frozen sheets are checked.
        if (sheet.isFrozen())
        {
            int y = sheet.getY();
            int x = sheet.getX();
            
            // The column split at x holds when x > 0, getLeftCol is before x and getColLeft is at
            // or after x; the row split checks y the same way.
            boolean valid = x > 0 && sheet.getLeftCol() < x && sheet.getColLeft() >= x;
            boolean valid2 = y > 0 && sheet.getTopRow() < y && sheet.getRowTop() >= y;
            // The freeze is dropped only when neither split holds, and then x and y are reset to 0
            // as well. With x = 0 and y = 3 valid, the sheet stays frozen.
            if (!valid && !valid2)
            {
                sheet.setFrozen(false);
                sheet.setX(0);
                sheet.setY(0);
            }
        }
    }
    
    public static String getCellContent(CVSheet curSheet, int col, int row)
    {
        // The column is passed before the row, matching this method's own parameter order.
        ICell cell = curSheet.getCell(col, row);
        return cell.getCellContent(curSheet.getBook());
    }
    
    public static CellFormat getCombinedBorderFormat(CVSheet sheet, CellFormat targetFormat, int startColIndex, int startRowIndex, int endColIndex, int endRowIndex)
    {
        // The bottom and right borders start from the range's last cell, at endColIndex and
        // endRowIndex.
        CellFormat lastCellFormat = sheet.getCellFormat(endColIndex, endRowIndex);
        
        byte bottomStyle = lastCellFormat.getBottomStyle();
        byte bottomColor = lastCellFormat.getBottomColor();
        byte rightStyle = lastCellFormat.getRightStyle();
        byte rightColor = lastCellFormat.getRightColor();
        
        CellFormat clone = targetFormat.copy();
            
        // The right border survives only if every cell of the last row, from startColIndex up to
        // endColIndex, has the same right style and colour as the last cell. One mismatch sets
        // both values to 0.
        for (int ci = startColIndex; ci < endColIndex; ++ci)
        {
            CellFormat cellFormat = sheet.getCellFormat(ci, endRowIndex);
            
            if (rightStyle != cellFormat.getRightStyle() || rightColor != cellFormat.getRightColor())
            {
                rightStyle = 0;
                rightColor = 0;
                break;
            }
        }
        
        // The bottom border is checked the same way down the last column, from startRowIndex up to
        // endRowIndex.
        for (int ri = startRowIndex; ri < endRowIndex; ++ri)
        {
            CellFormat cellFormat = sheet.getCellFormat(endColIndex, ri);
            
            if (bottomStyle != cellFormat.getBottomStyle() || bottomColor != cellFormat.getBottomColor())
            {
                bottomStyle = 0;
                bottomColor = 0;
                break;
            }
        }
        
        // The four border values are set on the result of targetFormat.copy(), which is what the
        // method returns.
        clone.setBottomStyle(bottomStyle);
        clone.setBottomColor(bottomColor);
        clone.setRightStyle(rightStyle);
        clone.setRightColor(rightColor);

    	return clone;
    }
    
    public static int getLastViewableCol(CVSheet curSheet)
    {
        // A column counts as viewable if either of the two last-column values reaches it.
        return Math.max(curSheet.getLastCol(), curSheet.getLastCellCol());
    }
    
    public static int getLastViewableRow(CVSheet curSheet)
    {
        return Math.max(curSheet.getLastRow(), curSheet.getLastCellRow());
    }
    
    public static CellFormat getProperCellFormat(ICell cell, CVSheet curSheet, CVRow row, CVColInfoMgr colInfoMgr, int ci)
    {
        // Index 0 counts as no format of the cell's own. It falls back to the row's format when
        // the row is formatted, otherwise to the format of column ci.
        short cellFormatIdx = curSheet.getCellFormatIndex(cell);
        if (cellFormatIdx == 0)
        {
            if (row.isFormatted())
            {
                cellFormatIdx = row.getCellFormatIndex();
            }
            else
            {
                cellFormatIdx = colInfoMgr.getColFormatIndex(ci);
            }
        }
        return curSheet.getCellFormat(cellFormatIdx);
    }
    
    public static boolean isLeftSpannable(ICell cell, CellFormat cellFormat)
    {
        // A merged cell never spans, whatever its alignment.
        if (cellFormat.isMerged())
        {
            return false;
        }
        
        int horizontalAlign = cellFormat.getHAlign();

        // This exact alignment value spans for any cell type and wrap setting. Otherwise only
        // unwrapped text cells can span, and only when a bit of 0x3000000 is set.
        if (horizontalAlign == 268435456)
        {
            return true;
        }

        if (!cell.isTextCell())
        {
            return false;
        }
        
        if (cellFormat.iswrap())
        {
            return false;
        }

        if ((horizontalAlign & 0x3000000) != 0)
        {
            return true;
        }

        return false;
    }
    
    public static boolean isRightSpannable(ICell cell, CellFormat cellFormat)
    {
        if (cellFormat.isMerged())
        {
            return false;
        }

        int horizontalAlign = cellFormat.getHAlign();

        if (horizontalAlign == 268435456)
        {
            return true;
        }

        if (!cell.isTextCell())
        {
            return false;
        }
        
        if (cellFormat.iswrap())
        {
            return false;
        }

        // On the right side, an alignment of 0 spans too, as does any bit of 0x1800000.
        if (horizontalAlign == 0 ||
        (horizontalAlign & 0x1800000) != 0)
        {
            return true;
        }

        return false;
    }

    public static boolean isVacantCell(ICell cell)
    {
        short type = cell.getType();
        // Both type -1 and type 0 count as vacant.
        return type == -1 || type == 0;
    }

    public static boolean isWrap(ICell cell, CellFormat cellFormat)
    {
        // Non-text cells never wrap.
        if (! cell.isTextCell())
        {
            return false;
        }
        
        int horizontalAlign = cellFormat.getHAlign();
        int verticalAlign = cellFormat.getVAlign();
        
    
        // This alignment value rules out wrapping before the wrap flag is even read. Otherwise the
        // flag or any of the four listed alignment values makes the text wrap.
        if (horizontalAlign == 67108864)
        {
            return false;
        }
        if (cellFormat.iswrap()    == true                    ||
            horizontalAlign      == 134217728 ||
            horizontalAlign      == 536870912 ||
            verticalAlign        == 2097152   ||
            verticalAlign        == 4194304)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * The delimiter is a plain char, not a regex, and empty pieces are kept, trailing ones
     * included, unlike String.split. "a,,b," split on ',' gives "a", "", "b", "". A string with no
     * delimiter comes back as a one-element array.
     */
    public static String[] split(String str, char delimeter)
    {
        String[] ret;
        int prev = str.indexOf(delimeter);
        
        if (prev < 0)
        {
            ret = new String[] {str};
        }
        else
        {
            int count = 0;
            // The first pass counts the delimiters so the array can be sized exactly at count + 1.
            do
            {
                ++count;
                prev = str.indexOf(delimeter, prev + 1);
            } while (prev >= 0);
            
            ret = new String[count + 1];
            
            int start = 0;
            // The second pass cuts the piece before each delimiter, and the remainder after the
            // last one fills the final slot.
            for (int i = 0; i < count; ++i)
            {
                int end = str.indexOf(delimeter, start);
                ret[i] = str.substring(start, end);
                start = end + 1;
            }

            ret[count] = str.substring(start);
        }
        
        return ret;
    }
    
    /**
     * Column indexes are 0-based: 0 to 25 give one letter, 26 to 701 give two and 702 upward gives
     * three.
     */
    public static String toColHeaderTitle(int col)
    {
        if (col < 26)
        {
            return String.valueOf((char)('A' + col));
        }
        
        char[] chars;
        if (col < 702)
        {
            chars = new char[2];
            // Subtracting 26, or 702 (26 + 26 × 26) for three letters, leaves a fixed-width
            // base-26 number. For 27 this gives 1, so the letters are 'A' and 'B', giving "AB";
            // 701 gives "ZZ" and 702 gives "AAA".
            col -= 26;
        }
        else
        {
            chars = new char[3];
            col -= 702;
        }

        // Digits are filled from the right, with the lowest base-26 digit last.
        for (int i = chars.length - 1; i >= 0; --i)
        {
            int mod = col % 26;
            chars[i] = (char)('A' + mod);
            col /= 26;
        }
        
        return new String(chars);
    }
}
