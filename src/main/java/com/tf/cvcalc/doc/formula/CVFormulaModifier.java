package com.tf.cvcalc.doc.formula;

import com.tf.base.Debug;
import com.tf.cvcalc.base.formula.PtgTokens;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVDocConst;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVXTIMgr;

/**
 * Static utilities that read and rewrite the tokens of a formula byte array.
 */
public class CVFormulaModifier implements PtgTokens, CVDocConst {

    /**
     * Update all refs and areas in the given formula when a cell is copy. Only
     * relative refs and areas are updated.
     * 
     * @param book a CVBook.
     * @param formula a formula.
     * @param oldRow a row of the copied cell.
     * @param oldCol a column of the copied cell.
     * @param colDelta a column index added to all relative refs/areas in a
     *            formula.
     * @param rowDelta a row index added to all relative refs/areas in a
     *            formula.
     * @param inter true to transpose the refs/areas around the copied cell.
     */
    
    public static final void copyRef(CVBook book, byte[] formula, int oldRow,
            int oldCol, int colDelta, int rowDelta, boolean inter) {
        // Copies are rewritten in place token by token; each branch must consume exactly its
        // token's operand bytes so the next read lands on a ptg byte.
        CVByteReadWriter formulaData = new CVByteReadWriter(book, formula);
        // The first short holds the token byte count, and tokens start after that 2-byte prefix.
        // For example, a count of 7 puts the tokens at positions 2 to 8, and the loop stops at 9.
        int endPtg = formulaData.readShort() + 2;

        // Any exception ends the walk early; it is printed and the method returns normally,
        // leaving the tokens already rewritten as they are.
        try {
            while (formulaData.getPos() < endPtg) {
                byte ptg = formulaData.readByte();

                if (PtgManager.isPtgRef(ptg)) {
                    updateRelativeRef(book.getXTIMgr(), formulaData, oldRow,
                            oldCol, colDelta, rowDelta, false, inter);

                } else if (PtgManager.isPtgArea(ptg)) {
                    updateRelativeArea(book.getXTIMgr(), formulaData, oldRow,
                            oldCol, colDelta, rowDelta, false, inter);

                } else if (PtgManager.isPtgRef3d(ptg)) {
                    updateRelativeRef(book.getXTIMgr(), formulaData, oldRow,
                            oldCol, colDelta, rowDelta, true, inter);

                } else if (PtgManager.isPtgArea3d(ptg)) {
                    updateRelativeArea(book.getXTIMgr(), formulaData, oldRow,
                            oldCol, colDelta, rowDelta, true, inter);

                } else if (PtgManager.isPtgName(ptg)) {
                    // operand
                    formulaData.movePos(2); // ptg

                } else {
                    // A token that skipElsePtg does not recognise advances nothing, so its operand
                    // bytes would then be read as ptgs.
                    skipElsePtg(formulaData, ptg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the refs and areas of a formula that point into sheet sheetIndex (2D ones only when
     * the formula stands on that sheet) when count rows or columns are inserted at index, or
     * -count deleted from index, in the columns (rows) or rows from bandFirst to bandLast: an area
     * that spans index grows or shrinks, and a ref or an area wholly deleted or pushed off the
     * sheet becomes a PtgRefErr or PtgAreaErr token. Areas not wholly in the band stay.
     */
    public static final void shiftRef(CVBook book, byte[] formula, int sheetIndex,
            boolean onSheet, boolean rows, int index, int count, int bandFirst, int bandLast) {
        CVByteReadWriter formulaData = new CVByteReadWriter(book, formula);
        int endPtg = formulaData.readShort() + 2;
        int lastDeleted = index - count - 1; // below index for an insert
        int max = rows ? book.getMaxRow() : book.getMaxCol();
        try {
            while (formulaData.getPos() < endPtg) {
                byte ptg = formulaData.readByte();
                boolean ref = PtgManager.isPtgRef(ptg) || PtgManager.isPtgRef3d(ptg);
                boolean is3d = PtgManager.isPtgRef3d(ptg) || PtgManager.isPtgArea3d(ptg);
                if (!ref && !is3d && !PtgManager.isPtgArea(ptg)) {
                    skipPtg(formulaData, ptg);
                    continue;
                }
                CVRange3D range = new CVRange3D();
                boolean mine = is3d ? !formulaData.readRef3DSheet(range)
                        && range.getFirstSheetIndex() == sheetIndex
                        && range.getLastSheetIndex() == sheetIndex : onSheet;
                int pos = formulaData.getPos();
                if (ref) {
                    formulaData.readRef(range);
                } else {
                    formulaData.readArea(range);
                }
                int first = rows ? range.getRow1() : range.getCol1();
                int last = ref ? first : rows ? range.getRow2() : range.getCol2();
                if (!mine || last < index || (rows ? range.getCol1() : range.getRow1()) < bandFirst
                        || (rows ? range.getCol2() : range.getRow2()) > bandLast) {
                    continue;
                }
                int end = formulaData.getPos();
                if (first >= index) {
                    first = first > lastDeleted ? first + count : index;
                }
                last = Math.min(last > lastDeleted ? last + count : index - 1, max);
                if (first > last) {
                    // PtgRef/PtgArea 0x24/0x25 become 0x2A/0x2B, PtgRef3d/PtgArea3d 0x3A/0x3B
                    // become 0x3C/0x3D, in each class.
                    formulaData.setPos(pos - (is3d ? 3 : 1));
                    formulaData.write((byte) (ptg + (is3d ? 2 : 6)));
                } else {
                    // rows come first in a ref (row, col) and an area (row1, row2, col1, col2)
                    formulaData.setPos(pos + (rows ? 0 : ref ? 4 : 8));
                    formulaData.writePtgRowCol(first, rows ? range.isRow1Rel() : range.isCol1Rel());
                    if (!ref) {
                        formulaData.writePtgRowCol(last, rows ? range.isRow2Rel() : range.isCol2Rel());
                    }
                }
                formulaData.setPos(end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips PtgAttr.
     */
    private static void skipAttrPtg(CVByteReadWriter formulaData) {
        byte ptg = formulaData.readByte();
        // CHOOSE carries an operand count short followed by (count + 1) shorts. For example, 3
        // operands skip 8 more bytes. Every other attr has 2 bytes of data.
        if (ptg == 0x04) { // Attrs.tAttrChoose : CHOOSE method
            int numOperands = formulaData.readShort();
            formulaData.movePos((numOperands + 1) * 2);

        } else {
            formulaData.movePos(2);
        }
    }

    /**
     * Skip PtgConstant-like Ptgs.
     */
    private static void skipConstantPtg(CVByteReadWriter formulaData, byte ptg) {
        // A ptg code not listed here advances nothing.
        if (ptg == 0x17) { // PtgStr
            // 2 byte length + sizeof bytes
            formulaData.movePos(formulaData.readShort());

        } else if (ptg == 0x1C || ptg == 0x1D) { // PtgErr, PtgBool
            // 1 byte
            formulaData.movePos(1);

        } else if (ptg == 0x1E) { // PtgInt
            // 2 byte
            formulaData.movePos(2);

        } else if (ptg == 0x1F) { // PtgNum
            // 8 byte
            formulaData.movePos(8);

        }
    }

    /**
     * Skips the data of ptgs other than refs, areas and names.
     */
    private static void skipElsePtg(CVByteReadWriter formulaData, byte ptg) {
        // These constant and attr sizes repeat skipConstantPtg and skipAttrPtg and must stay equal
        // to them.
        if (PtgManager.isPtgConstant(ptg)) {
            if (ptg == 0x17) { // PtgStr
                // 2 byte length + sizeof bytes
                formulaData.movePos(formulaData.readShort());

            } else if (ptg == 0x1C || ptg == 0x1D) { // PtgErr, PtgBool
                // 1 byte
                formulaData.movePos(1);

            } else if (ptg == 0x1E) { // PtgInt
                // 2 byte
                formulaData.movePos(2);

            } else if (ptg == 0x1F) { // PtgNum
                // 8 byte
                formulaData.movePos(8);

            }
        } else if (ptg == 0x19) { // PtgAttr
            byte attrptg = formulaData.readByte();
            if (attrptg == 0x04) { // Attrs.tAttrChoose : CHOOSE method
                int numOperands = formulaData.readShort();
                formulaData.movePos((numOperands + 1) * 2);

            } else {
                formulaData.movePos(2);
            }
        } else if (PtgManager.isPtgFunc(ptg)) {
            formulaData.movePos(2);

        } else if (PtgManager.isPtgFuncVar(ptg)) {
            formulaData.movePos(3);

        } else if (PtgManager.isPtgArray(ptg)) {
            formulaData.movePos(7);

        } else if (PtgManager.isPtgExternName(ptg)) {
            formulaData.movePos(4);

        } else if (PtgManager.isPtgMemArea(ptg)) {
            formulaData.movePos(2);

        } else if (PtgManager.isPtgRefErr(ptg)) {
            // The error forms keep the operand size of the token they replace: 8 for a ref, 10 for
            // a 3D ref.
            formulaData.movePos(8);

        } else if (PtgManager.isPtgRefErr3d(ptg)) {
            formulaData.movePos(10);

        } else if (PtgManager.isPtgAreaErr(ptg)) {
            formulaData.movePos(16);

        } else if (PtgManager.isPtgAreaErr3d(ptg)) {
            formulaData.movePos(18);

        }
    }

    /**
     * Skips formula PTG.
     */
    public static void skipPtg(CVByteReadWriter formulaData, byte ptg)
            throws Exception {
        // A row or a column takes 4 bytes, so a ref takes 8 and an area 16. A 3D form adds a
        // 2-byte xti index.
        if (PtgManager.isPtgConstant(ptg))
            skipConstantPtg(formulaData, ptg);

        else if (ptg == 0x19) { // PtgAttr
            skipAttrPtg(formulaData);

        } else if (PtgManager.isPtgArray(ptg)) {
            formulaData.movePos(7);

        } else if (PtgManager.isPtgFunc(ptg)) {
            formulaData.movePos(2);

        } else if (PtgManager.isPtgFuncVar(ptg)) {
            formulaData.movePos(3);

        } else if (PtgManager.isPtgName(ptg)) {
            formulaData.movePos(2);

        } else if (PtgManager.isPtgRef(ptg)) {
            formulaData.movePos(8);

        } else if (PtgManager.isPtgArea(ptg)) {
            formulaData.movePos(16);

        } else if (PtgManager.isPtgMemArea(ptg)) {
            formulaData.movePos(2);

        } else if (PtgManager.isPtgMemErr(ptg)) {
            // The mem, N and MemNoMem forms below advance nothing, so their operand bytes are read
            // as following tokens.
            if (Debug.isDebug())
                System.out.println("not implemented => PtgMemErr");

        } else if (PtgManager.isPtgMemNoMem(ptg)) {
            if (Debug.isDebug())
                System.out.println("not implemented => PtgMemNoMem");

        } else if (PtgManager.isPtgMemFunc(ptg)) {
            if (Debug.isDebug())
                System.out.println("not implemented => PtgMemFunc");

        } else if (PtgManager.isPtgRefErr(ptg)) {
            formulaData.movePos(8);

        } else if (PtgManager.isPtgAreaErr(ptg)) {
            formulaData.movePos(16);

        } else if (PtgManager.isPtgRefN(ptg)) {
            if (Debug.isDebug())
                System.out.println("not implemented => ptgRefN");

        } else if (PtgManager.isPtgAreaN(ptg)) {
            if (Debug.isDebug())
                System.out.println("not implemented => PtgAreaN");

        } else if (PtgManager.isPtgMemAreaN(ptg)) {
            if (Debug.isDebug())
                System.out.println("not implemented => PtgMemAreaN");

        } else if (PtgManager.isPtgMemNoMemN(ptg)) {
            if (Debug.isDebug())
                System.out.println("not implemented => PtgMemNoMemN");

        } else if (PtgManager.isPtgNameX(ptg)) {
            formulaData.movePos(4);

        } else if (PtgManager.isPtgRef3d(ptg)) {
            formulaData.movePos(10);

        } else if (PtgManager.isPtgArea3d(ptg)) {
            formulaData.movePos(18);

        } else if (PtgManager.isPtgRefErr3d(ptg)) {
            formulaData.movePos(10);

        } else if (PtgManager.isPtgAreaErr3d(ptg)) {
            formulaData.movePos(18);

        } else { // not implmented types...
            // Any code reaching here advances nothing; only codes outside 0x01 to 0x1B are
            // printed.
            if (Debug.isDebug())
                if (ptg < 0x01 || ptg > 0x1B)
                    if (Debug.isDebug())
                        System.out.println("not implemented =>"
                                + Integer.toHexString(ptg));

        }
    }

    /**
     * Converts the relative RefN/AreaN tokens of a formula into normal
     * Ref/Area tokens anchored at the given row and column. The relative flag
     * of an index is bit 0x8000 of the short following it.
     */
    public static final byte[] toNormalFormula(CVBook book, byte[] formula,
            int trow, int lcol) {
        CVByteReadWriter formulaData = new CVByteReadWriter(book, formula);
        int endPtg = formulaData.readShort() + 2;

        while (formulaData.getPos() < endPtg) {
            byte ptg = formulaData.readByte();

            if (PtgManager.isPtgRefN(ptg)) {
                // The operand is four shorts (row, row flag, column, column flag), 8 bytes in all.
                // The column is kept as a byte.
                short row = (short) formulaData.readShort();
                boolean row1Rel = (formulaData.readShort() & 0x8000) == 0x8000 ? true : false;
                byte col = (byte) formulaData.readShort();
                boolean col1Rel = (formulaData.readShort() & 0x8000) == 0x8000 ? true : false;

                if (row1Rel) {
                    // For example, a relative row of 2 anchored at trow 10 becomes row 12.
                    row += trow;
                }

                if (col1Rel) {
                    col += lcol;
                }

                // Steps back over the 8 operand bytes plus the ptg byte to rewrite the token code.
                formulaData.movePos(-9);
                // Each RefN code maps to the Ref code 0x08 lower: 0x2c to 0x24, 0x4c to 0x44, 0x6c
                // to 0x64.
                if (ptg == 0x2c) { // ptgRefN
                    formulaData.write((byte) 0x24);
                } else if (ptg == 0x4c) { // ptgRefNV
                    formulaData.write((byte) 0x44);
                } else if (ptg == 0x6c) { // ptgRefNA
                    formulaData.write((byte) 0x64);
                }
                formulaData.write(row);
                // Only bit 0x8000 is written back; any other bits of the flag short become 0.
                formulaData.write((short) (row1Rel ? 0x8000 : 0));
                formulaData.write(col);
                // Only the low byte of the column short is rewritten; the high byte is kept as
                // read.
                formulaData.movePos(1);
                formulaData.write((short) (col1Rel ? 0x8000 : 0));

            } else if (PtgManager.isPtgAreaN(ptg)) {
                // Eight shorts are read: a value and a flag for row1, row2, col1 and col2, 16
                // bytes in all.
                short row1 = (short) formulaData.readShort();
                boolean row1Rel = (formulaData.readShort() & 0x8000) == 0x8000 ? true : false;

                int row2 = (short) formulaData.readShort();
                boolean row2Rel = (formulaData.readShort() & 0x8000) == 0x8000 ? true : false;

                byte col1 = (byte) formulaData.readShort();
                boolean col1Rel = (formulaData.readShort() & 0x8000) == 0x8000 ? true : false;

                short col2 = (byte) formulaData.readShort();
                boolean col2Rel = (formulaData.readShort() & 0x8000) == 0x8000 ? true : false;

                if (row1Rel) {
                    row1 += trow;
                }

                if (row2Rel) {
                    row2 = (short) (row2 + trow);
                }

                if (col1Rel) {
                    col1 += lcol;
                }

                if (col2Rel) {
                    col2 = (byte) (col2 + lcol);
                }

                // A row2 or col2 of -1 after the shift is widened to the book's maximum.
                if (row2 == -1) {
                    row2 = book.getMaxRow();
                }

                if (col2 == -1) {
                    col2 = book.getMaxCol();
                }

                // Steps back over the 16 operand bytes plus the ptg byte; AreaN codes map 0x08
                // lower, as refs do.
                formulaData.movePos(-17);
                if (ptg == 0x2d) { // ptgAreaN
                    formulaData.write((byte) 0x25);
                } else if (ptg == 0x4d) { // ptgAreaNV
                    formulaData.write((byte) 0x45);
                } else if (ptg == 0x6d) { // ptgAreaNA
                    formulaData.write((byte) 0x65);
                }

                // Each end is written as one 4-byte field, replacing its value and flag shorts and
                // keeping its flag.
                formulaData.writePtgRowCol(row1, row1Rel);
                formulaData.writePtgRowCol(row2, row2Rel);
                formulaData.writePtgRowCol(col1 & 0xFF, col1Rel);
                formulaData.writePtgRowCol(col2 < 0 ? col2 & 0xFF : col2, col2Rel);

            } else {
                try {
                    CVFormulaModifier.skipPtg(formulaData, ptg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return formulaData.getByteArray();
    }

    /**
     * Update a relative area in a formula when copy.
     * 
     * @param oldRow a row of the copied cell.
     * @param oldCol a column of the copied cell.
     * @param colDelta a relative column index added to the area index.
     * @param rowDelta a relative row index added to the area index.
     */
    private static void updateRelativeArea(CVXTIMgr xtiMgr,
            CVByteReadWriter formulaData, int oldRow, int oldCol, int colDelta,
            int rowDelta, boolean is3d, boolean inter) {
        int row1;
        int row2;
        int col1;
        int col2;
        boolean row1Rel;
        boolean row2Rel;
        boolean col1Rel;
        boolean col2Rel;

        CVRange3D range = new CVRange3D();
        if (is3d) {
            formulaData.readArea3d(range);
            // Areas on an external supbook are left unchanged; the read has already moved past the
            // operand.
            if (xtiMgr.isExternalSupbook(range.getXtiIndex()))
                return;
        } else {
            formulaData.readArea(range);
        }

        row1 = range.getRow1();
        row2 = range.getRow2();
        col1 = range.getCol1();
        col2 = range.getCol2();
        row1Rel = range.isRow1Rel();
        row2Rel = range.isRow2Rel();
        col1Rel = range.isCol1Rel();
        col2Rel = range.isCol2Rel();

        // The second corner gets its own deltas because transposing moves it differently from the
        // first.
        int row2Delta = rowDelta;
        int col2Delta = colDelta;
        if (inter) {
            // transpose the area around the copied cell
            int x = col1 - oldCol;
            int y = row1 - oldRow;
            int w = col2 - col1;
            int h = row2 - row1;

            rowDelta += x;
            rowDelta -= y;
            colDelta += y;
            colDelta -= x;

            row2Delta = rowDelta - h + w;
            col2Delta = colDelta - w + h;
        }

        if (row1Rel) {
            row1 += rowDelta;
        }

        if (row2Rel) {
            row2 += row2Delta;
        }

        if (col1Rel) {
            col1 += colDelta;
        }

        if (col2Rel) {
            col2 += col2Delta;
        }

        // Only negative ends turn the token into an error; no upper bound is checked for areas.
        // The operand bytes stay as they were.
        if (row1 < 0 || col1 < 0 || row2 < 0 || col2 < 0) {
            if (is3d) {
                // Steps back 18 operand bytes plus the ptg byte, then moves forward past the
                // operand again.
                formulaData.movePos(-19);
                formulaData.write((byte) 0x3D); // PtgAreaErr3d
                formulaData.movePos(18);

            } else {
                formulaData.movePos(-17);
                formulaData.write((byte) 0x2B); // PtgAreaErr
                formulaData.movePos(16);
            }

        } else {
            boolean new_row1Rel;
            boolean new_row2Rel;
            boolean new_col1Rel;
            boolean new_col2Rel;
            boolean writeRow1;
            boolean writeRow2;
            boolean writeCol1;
            boolean writeCol2;

            // an inverted pair is always rewritten, with the flags exchanged
            if (row1 > row2) {
                int swap = row1;
                row1 = row2;
                row2 = swap;
                writeRow1 = true;
                writeRow2 = true;
                new_row1Rel = row2Rel;
                new_row2Rel = row1Rel;

            } else {
                writeRow1 = row1Rel;
                writeRow2 = row2Rel;
                new_row1Rel = row1Rel;
                new_row2Rel = row2Rel;
            }

            if (col1 > col2) {
                int swap = col1;
                col1 = col2;
                col2 = swap;
                writeCol1 = true;
                writeCol2 = true;
                new_col1Rel = col2Rel;
                new_col2Rel = col1Rel;

            } else {
                writeCol1 = col1Rel;
                writeCol2 = col2Rel;
                new_col1Rel = col1Rel;
                new_col2Rel = col2Rel;
            }

            // Returns to the start of the four 4-byte fields; in 3D tokens the xti index before
            // them is kept.
            formulaData.movePos(-16);

            // Ends that are absolute and not inverted are skipped, keeping their stored bytes.
            if (writeRow1) {
                formulaData.writePtgRowCol(row1, new_row1Rel);
            } else {
                formulaData.movePos(4);
            }

            if (writeRow2) {
                formulaData.writePtgRowCol(row2, new_row2Rel);
            } else {
                formulaData.movePos(4);
            }

            if (writeCol1) {
                formulaData.writePtgRowCol(col1, new_col1Rel);
            } else {
                formulaData.movePos(4);
            }

            if (writeCol2) {
                formulaData.writePtgRowCol(col2, new_col2Rel);
            } else {
                formulaData.movePos(4);
            }
        }
    }

    /**
     * Update a relative reference in a formula when a cell is copied.
     * 
     * @param oldRow a row of the copied cell.
     * @param oldCol a column of the copied cell.
     * @param colDelta a relative column index added to the reference index.
     * @param rowDelta a relative row index added to the reference index.
     */

    private static void updateRelativeRef(CVXTIMgr xtiMgr,
            CVByteReadWriter formulaData, int oldRow, int oldCol, int colDelta,
            int rowDelta, boolean is3d, boolean inter) {
        int row1;
        int col1;
        boolean row1Rel;
        boolean col1Rel;

        CVRange3D range = new CVRange3D();
        if (is3d) {
            // A 3D ref on an external supbook is left unchanged, past its operand.
            formulaData.readRef3d(range);
            if (xtiMgr.isExternalSupbook(range.getXtiIndex()))
                return;
        } else {
            formulaData.readRef(range);
        }

        row1 = range.getRow1();
        col1 = range.getCol1();
        row1Rel = range.isRow1Rel();
        col1Rel = range.isCol1Rel();

        // For example, with the copied cell at row 0, column 0 and zero deltas, C1 (row 0, column
        // 2) gives x=0, y=2 and moves to row 2, column 0, which is A3.
        if (inter) {
            // transpose the reference around the copied cell
            int x = row1 - oldRow;
            int y = col1 - oldCol;

            rowDelta -= x;
            rowDelta += y;
            colDelta -= y;
            colDelta += x;
        }

        if (row1Rel) {
            row1 += rowDelta;
        }

        if (col1Rel) {
            col1 += colDelta;
        }

        // Unlike areas, refs are also bounded by the reader's maximum row and column.
        if (row1 < 0 || row1 > formulaData.getMaxRow() || col1 < 0
                || col1 > formulaData.getMaxCol()) {
            if (is3d) {
                // Steps back 10 operand bytes plus the ptg byte, then moves forward past the
                // operand again.
                formulaData.movePos(-11);
                formulaData.write((byte) 0x3C); // PtgRefErr3d
                formulaData.movePos(10);

            } else {
                formulaData.movePos(-9);
                formulaData.write((byte) 0x2A); // PtgRefErr
                formulaData.movePos(8);
            }

        } else {
            // Back to the row field; absolute fields are skipped, keeping their stored bytes.
            formulaData.movePos(-8);
            if (row1Rel) {
                formulaData.writePtgRowCol(row1, row1Rel);
            } else {
                formulaData.movePos(4);
            }

            if (col1Rel) {
                formulaData.writePtgRowCol(col1, col1Rel);
            } else {
                formulaData.movePos(4);
            }
        }
    }
}
