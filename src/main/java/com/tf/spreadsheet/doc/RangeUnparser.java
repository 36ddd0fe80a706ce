/*
 * Writes a range back as reference text in A1 or R1C1 form, using the same notation RangeParser
 * reads. getRangeString creates a buffer and passes the range's corners and flags to
 * setRangeToStringBuffer. That method picks a whole-column, whole-row, single-cell or two-corner
 * layout and emits each cell through setCellPosToStringBuffer and the row and column writers. In
 * R1C1 form the base row r and base column c turn relative parts into offsets.
 */
package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.formula.IErrorValues;
import com.tf.cvcalc.doc.formula.PtgManager;

public class RangeUnparser implements IErrorValues {

    /**
     * Uses the non-exact mode, so whole-row and whole-column ranges come out in their short form.
     */
    public static final String getRangeString(ISheetBounds ab, CVRange range, boolean rc, int r, int c) {
        return getRangeString(ab, range, rc, r, c, false);
    }

    public static final String getRangeString(ISheetBounds ab, CVRange range, boolean rc, int r, int c, boolean isExactMode) {
        final StringBuffer result = new StringBuffer(15);
        setRangeToStringBuffer(result, ab, range, rc, r, c, isExactMode);
        return result.toString();
    }

    protected static final void setCellPosToStringBuffer(StringBuffer sb, int rowIdx, int colIdx, boolean r1, boolean c1, boolean colMethod, int r, int c) {
        // R1C1 writes the row before the column ("R2C3"), while A1 writes the column letters first
        // ("C2").
        if (colMethod) {
            setRowPartToStringBuffer(sb, rowIdx, r1, colMethod, r);
            setColPartToStringBuffer(sb, colIdx, c1, colMethod, c);
        } else {
            setColPartToStringBuffer(sb, colIdx, c1, colMethod, c);
            setRowPartToStringBuffer(sb, rowIdx, r1, colMethod, r);
        }
    }

    protected static final void setRangeToStringBuffer(StringBuffer sb, ISheetBounds ab, CVRange range, boolean rc, int r, int c, boolean isExactMode) {
        // A null range appends nothing, so getRangeString then returns an empty string.
        if (range != null)
            setRangeToStringBuffer(sb, ab, range.getRow1(), range.getCol1(), range.isRow1Rel(), range.isCol1Rel(),
                range.getRow2(), range.getCol2(), range.isRow2Rel(), range.isCol2Rel(),
                rc, r, c, isExactMode, isRef(range));
    }

    protected static final void setRangeToStringBuffer(StringBuffer sb, ISheetBounds ab, int row1, int col1, boolean r1, boolean c1, int row2, int col2, boolean r2, boolean c2, boolean rc, int r, int c, boolean isExactMode, boolean isRef) {
        // The whole-column test comes first, so a range covering every row and every column is
        // written in column form, col1:col2.
        if (!isExactMode) {
            // entire column
            if (row1 == 0 && row2 == ab.getMaxRow()) {
                setColPartToStringBuffer(sb, col1, c1, rc, c);
                sb.append(':');
                setColPartToStringBuffer(sb, col2, c2, rc, c);
            }
            // entire row
            else if (col1 == 0 && col2 == ab.getMaxCol()) {
                setRowPartToStringBuffer(sb, row1, r1, rc, r);
                sb.append(':');
                setRowPartToStringBuffer(sb, row2, r2, rc, r);
            }
            // single cell
            else if (isRef && row1 == row2 && r1 == r2 && col1 == col2 && c1 == c2) {
                // A one-cell range prints as a single cell only when isRef accepts it and both
                // corners' flags agree; otherwise it falls to the two-corner form, e.g. "B2:B2".
                setCellPosToStringBuffer(sb, row1, col1, r1, c1, rc, r, c);
            }
            // normal range
            else {
                setCellPosToStringBuffer(sb, row1, col1, r1, c1, rc, r, c);
                sb.append(':');
                setCellPosToStringBuffer(sb, row2, col2, r2, c2, rc, r, c);
            }
        } else {
            // Exact mode never uses the short row or column forms; it only checks whether both
            // corners and their flags coincide.
            if (row1 == row2 && r1 == r2 && col1 == col2 && c1 == c2) {
                setCellPosToStringBuffer(sb, row1, col1, r1, c1, rc, r, c);
            } else {
                setCellPosToStringBuffer(sb, row1, col1, r1, c1, rc, r, c);
                sb.append(':');
                setCellPosToStringBuffer(sb, row2, col2, r2, c2, rc, r, c);
            }
        }
    }

    private static void setRowPartToStringBuffer(StringBuffer sb, int rowIdx, boolean rel, boolean colMethod, int r) {
        if (colMethod) {
            sb.append('R');
            // A relative row is written as an offset from r, and a zero offset leaves a bare 'R';
            // an absolute row is written one-based. Example: row 4 with r 6 gives "R[-2]".
            if (rel) {
                if (rowIdx - r != 0) {
                    sb.append('[');
                    sb.append(rowIdx - r);
                    sb.append(']');
                }
            } else {
                sb.append(rowIdx + 1);
            }
        } else {
            // In A1 form a false flag marks the part absolute with '$'.
            if (!rel) {
                sb.append('$');
            }
            sb.append(rowIdx + 1);
        }
    }

    private static void setColPartToStringBuffer(StringBuffer sb, int colIdx, boolean rel, boolean colMethod, int c) {
        if (colMethod) {
            sb.append('C');
            if (rel) {
                if (colIdx - c != 0) {
                    sb.append('[');
                    sb.append(colIdx - c);
                    sb.append(']');
                }
            } else {
                sb.append(colIdx + 1);
            }
        } else {
            if (!rel) {
                sb.append('$');
            }
            // Letters are produced least significant first, and each is inserted at the same
            // position after any '$', so they read most significant first. Example: column 27
            // inserts 'B' (27 % 26 = 1), becomes 27 / 26 - 1 = 0, then inserts 'A', giving "AB".
            int totLen = sb.length();
            while (colIdx >= ('Z' - 'A' + 1)) {
                sb.insert(totLen, (char) (colIdx % ('Z' - 'A' + 1) + 'A'));
                colIdx = colIdx / ('Z' - 'A' + 1) - 1;
            }
            sb.insert(totLen, (char) (colIdx + 'A'));
        }
    }

    /**
     * A range of class type 0 that is a single row and a single column counts as a reference.
     * Otherwise the class type must be one that PtgManager treats as a Ref, RefN or Ref3d token.
     */
    public static final boolean isRef(CVRange cvRange) {
        byte c = cvRange.getClassType();
        if (c == 0 && cvRange.isSingleRow() && cvRange.isSingleCol()) {
            return true;
        }
        return PtgManager.isPtgRef(c) || PtgManager.isPtgRefN(c) || PtgManager.isPtgRef3d(c);
    }
}
