/*
 * Rewrites 3D cell and area references of an external name into the book's own sheet-index form.
 * Each field is read with the inherited cursor methods, and the index, rows and columns are
 * written in that order. BIFF7 input carries an ixals index resolved by convertExSheetIndex. BIFF8
 * input is resolved through the XTI manager with the supBookIndex last given to setVbaSheetIndex,
 * which is zero if it was never called.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.cvcalc.doc.CVBook;

public class CVExternFormulaImporter extends CVFormulaImporter {

    private int supBookIndex;

    public CVExternFormulaImporter(CVBook book, boolean is86or87) {
        super(book, is86or87);
    }

    /**
     * The reader passes the index of the supporting book whose external name is read next; its
     * 3D references are resolved against that book.
     */
    @Override
    public void setVbaSheetIndex(int vbaSheetIndex) {
        super.setVbaSheetIndex(vbaSheetIndex);
        supBookIndex = vbaSheetIndex;
    }

    /**
     * In BIFF7 the row words carry both relative flags and a 14-bit row, so a row word of 0xC005
     * gives row 5 with row and column both relative. In BIFF8 the column words carry the flags and
     * keep only their low eight bits, so 0x8003 gives column 3, row-relative.
     */
    protected final void writePtgArea3d() throws Exception {
        int rowFirst, colFirst, rowLast, colLast;
        int rowRelFirst = 0, colRelFirst = 0, rowRelLast = 0, colRelLast = 0;

        int nxti;

        if(isBiff7()) {
            final int ixals = readShort();
            // Eight bytes between ixals and the sheet indices are passed over unread.
            skip(8);

            final int sheetInd1 = readShort(), sheetIndL = readShort();

            // rows
            final int row1 = readRow(), rowL = readRow();
            rowRelFirst = (row1 & 0x8000) >> 15;
            rowRelLast  = (rowL & 0x8000) >> 15;
            rowFirst = row1 & 0x3fff;
            rowLast = rowL & 0x3fff;

            // cols; the relative flags are stored in the row fields
            final int col1 = readCol(),  colL = readCol();
            colRelFirst = (row1 & 0x4000) >> 14;
            colRelLast  = (rowL & 0x4000) >> 14;
            colFirst = col1;
            colLast = colL;

            nxti = convertExSheetIndex(ixals, sheetInd1, sheetIndL);

        } else {
            final int ixti = readShort();

            final int sheetInd1 = readShort();

            // rows
            rowFirst = readRow(); rowLast = readRow();

            // cols
            colFirst = readCol(); colLast = readCol();
            colRelFirst = (colFirst & 0x4000) >> 14;
            colRelLast  = (colLast  & 0x4000) >> 14;
            rowRelFirst = (colFirst & 0x8000) >> 15;
            rowRelLast  = (colLast  & 0x8000) >> 15;

            colFirst &= 0xff;
            colLast &= 0xff;

            nxti = m_book.getXTIMgr().getIndexOf(supBookIndex, ixti, sheetInd1);
        }
        write((short)nxti);
        writeRow(rowFirst, rowRelFirst, rowLast, rowRelLast);
        writeCol(colFirst, colRelFirst, colLast, colRelLast);
    }

    /**
     * Uses the same layouts as writePtgArea3d for a single cell: BIFF7 takes the flags from the
     * row word and masks it to 14 bits, while BIFF8 takes them from the column word and keeps its
     * low byte.
     */
    protected void writePtgRef3d() throws Exception {
        int rowRel = 0, colRel = 0; int row, col; int nxti;

        if(isBiff7()) {
            final int ixals = readShort();
            skip(8);
            final int sheetind = readShort(), sheetindL = readShort();

            // rows
            row = readRow(); col = readCol();

            colRel = (row & 0x4000) >> 14;
            rowRel = (row & 0x8000) >> 15;
            row = row & 0x3FFF;

            nxti = convertExSheetIndex(ixals, sheetind, sheetindL);

        } else {
            final int ixti = readShort();
            final int sheetind = readShort();

            row = readRow(); col = readCol();
            colRel = (col & 0x4000) >> 14;
            rowRel = (col & 0x8000) >> 15;
            col = col & 0xff;

            nxti = m_book.getXTIMgr().getIndexOf(supBookIndex, ixti, sheetind);
        }
        write((short)nxti);
        writeRow(row, rowRel);
        writeCol(col, colRel);
    }

}
