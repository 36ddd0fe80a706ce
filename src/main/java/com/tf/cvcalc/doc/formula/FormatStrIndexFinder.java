package com.tf.cvcalc.doc.formula;



import com.tf.spreadsheet.doc.formula.FuncPtgNode;
import com.tf.spreadsheet.doc.formula.PtgNode;
import com.tf.spreadsheet.doc.formula.RefPtgNode;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.Function;

/**
 * Finds a format index for a formula, taken from an FFunction in it or else
 * from the cell format of a referenced cell.
 */
public class FormatStrIndexFinder {

    /** A workbook. */
    private CVBook book;

    /** A format string index. */
    private short formatIndex;

    /** Whether the format index was taken from an FFunction. */
    private boolean isInitialzedByFFuction;

    /** Construct a FormatStrIndexFinder with a workbook. */
    FormatStrIndexFinder(CVBook book) {
        this.book = book;
    }

    /**
     * Finds a reference node of a source cell.
     * 
     * @param node a PtgNode.
     */
    private void find(PtgNode node) {
        // Children are searched first, so a reference is only consulted if no FFunction below it
        // has been seen.
        for (int i = 0; i < node.getChildCount(); i++)
            find(node.getChild(i));

        if (node instanceof FuncPtgNode) {
            Function sdfun = ((FuncPtgNode) node).getFunction();

            // A later FFunction overwrites an index set by an earlier one.
            if (sdfun instanceof FFunction) {
                isInitialzedByFFuction = true;
                formatIndex = (short) ((FFunction) sdfun).getFormatIndex();
            }

        } else if (node instanceof RefPtgNode && !isInitialzedByFFuction
                && formatIndex == 0) {
            // Only the first referenced cell whose format is non-zero sets the index; the top-left
            // cell of a range is used.
            CVRange range = ((RefPtgNode) node).getRange();
            CVSheet sheet = book.getActiveSheet();

            if (range instanceof CVRange3D) {
                short xtiIndex = ((CVRange3D) range).getXtiIndex();
                CVXTI xti = (CVXTI) book.getXTIMgr().get(xtiIndex);

                // A 3D ref on the internal supbook uses the first sheet of its tab range; any
                // other ref uses the active sheet.
                if (xti.getIndexSupBook() == book.getSupBookMgr()
                        .getInternalSupbookIndex()) {
                    sheet = book.getSheet(xti.getIndexTabFirst());

                }
            }

            if (sheet != null)
                formatIndex = sheet.getCellFormat(range.getRow1(),
                        range.getCol1()).getFormat();
        }
    }

    /**
     * Finds a reference node of the source cell.
     * 
     * @param type a type code; only 100, 101 and 102 are searched.
     * @param node a PtgNode.
     */
    void find(int type, PtgNode node) {
        // For any other type code the index is left unchanged.
        switch (type) {
        case 100:
        case 101:
        case 102:
            find(node);
        }
    }

    /**
     * Resets the found format index.
     */
    void init() {
        // State accumulates across find calls, so this must run before each new formula.
        isInitialzedByFFuction = false;
        formatIndex = 0;
    }

    /**
     * Returns the found format index.
     * 
     * @return the format string index.
     */
    short getFormatIndex() {
        return formatIndex;
    }
}
