/*
 * Walks every cell that a range covers, on one sheet or across a span of sheets that may belong to
 * an external book, and hands each cell to a RangeScanListener. scan first resolves the book and
 * the sheet span, then asks each loaded sheet for a cell selector built from the listener's
 * scan-item setting and the range corners.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.cvcalc.doc.CVXTIMgr;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.IErr;

/**
 * This class collect the cell's which have the value using the range information
 * and interator object.
 */
public class CellRangeScaner {

    /**
     * curBookIndex serves as the sheet index when the range is not 3D. An error range fails at
     * once with FunctionException code 3.
     */
    public void scan(CVBook book, int curBookIndex, CVRange range, RangeScanListener listener) throws FunctionException {
        if(range instanceof IErr){
            throw new FunctionException((byte) 3);
        }
        CVSupBookMgr supmgr = book.getSupBookMgr();
        CVXTIMgr xtims = book.getXTIMgr();

        int firstSheetIdx, lastSheetIdx;
        lastSheetIdx = firstSheetIdx = curBookIndex;
        CVBook selBook = book;
        CVSupBook supbook;

        // A 3D range resolves through its XTI entry to a supporting book and a first-to-last sheet
        // span; an external reference switches selBook to the loaded external book.
        if (range instanceof CVRange3D) {
            short xtiIdx = ((CVRange3D) range).getXtiIndex();
            CVXTI xti = (CVXTI)book.getXTIMgr().get(xtiIdx);
            supbook = (CVSupBook)supmgr.get(xti.getIndexSupBook());
            firstSheetIdx = xti.getIndexTabFirst();
            lastSheetIdx  = xti.getIndexTabLast();
            if(xtims.isExternalSupbook(xtiIdx)) {
                // is Extern Book
                selBook = supmgr.loadExternBook(supbook, xti.getIndexSupBook(), true);
            }
        } else {
            supbook = (CVSupBook) supmgr.get(book.getSupBookMgr().getInternalSupbookIndex());
        }

        // True when the range spans a single sheet; the same value is passed with every cell.
        boolean firstSheet = firstSheetIdx == lastSheetIdx;
        for (; firstSheetIdx <= lastSheetIdx; ++firstSheetIdx) {

            // Sheets that cannot be loaded are skipped without error.
            CVSheet aSheet = supmgr.loadExternalSheet(supbook, selBook, firstSheetIdx, range);
            if (aSheet == null) {
                continue;
            }
            
            RowBlockContainer.CellSelector it = aSheet.getCellSelector(listener.getScanItemInfo(), range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());
            while (it.hasNext()) {
                listener.scaned(firstSheet, it.next());
            }
        }
    } // end of scan

    public interface RangeScanListener {

        public byte getScanItemInfo();

        /**
         * An exception thrown here ends the scan at once and propagates to the caller of scan.
         */
        public void scaned(boolean firstSheet, ICell cell) throws FunctionException;
    }
}
