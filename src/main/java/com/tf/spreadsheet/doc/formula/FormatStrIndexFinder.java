/*
 * Walks a formula's token tree to pick a number-format index for the formula's result. Only node
 * ids 100, 101 and 102 start a search. The walk visits children before their parent, so the last
 * FFunction reached sets the index. A cell reference supplies its top-left cell's format only
 * while no FFunction has set the index and the index is still zero. Subtrees rooted at a
 * variable-argument function whose format-change policy is 1 are skipped. init resets the state
 * between searches.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.Function;

public class FormatStrIndexFinder {
    private CVBook book;
    private short formatIndex;
    private boolean isInitialzedByFFuction;

    FormatStrIndexFinder(CVBook book) {
        this.book = book;
    }

    void init() {
        isInitialzedByFFuction = false;
        formatIndex = 0;
    }

    /**
     * Any other node id leaves the flag and index as they were.
     */
    void find(int nodeId, PtgNode ptgNode) {
        switch (nodeId) {
            case 100:
            case 101:
            case 102:
                find(ptgNode);
                break;
            default:
                break;
        }
    }

    private void find(PtgNode ptgNode) {
        boolean isMath = false;
        if (ptgNode instanceof FuncVarPtgNode) {
            FuncVarPtgNode funcVarPtgNode = (FuncVarPtgNode)ptgNode;
            Function function = funcVarPtgNode.getFunction();

            if (function != null) {
                int policy = function.getFormatChangePolicy();
                isMath = (policy == 1) ? true : false;
            }
        }

        // A matching function skips its whole subtree, including the node itself.
        if (isMath) {
            return;
        }

        // Children are processed before the node itself, so a function's format overrides what its
        // arguments set.
        for (int i = 0; i < ptgNode.getChildCount(); i++) {
            PtgNode child = ptgNode.getChild(i);
            find(child);
        }

        if (ptgNode instanceof FuncPtgNode) {
            FuncPtgNode funcPtgNode = (FuncPtgNode)ptgNode;
            Function function = funcPtgNode.getFunction();
            if (function instanceof FFunction) {
                FFunction fFunction = (FFunction)function;
                isInitialzedByFFuction = true;
                formatIndex = (short)fFunction.getFormatIndex();
            }
        } else if (ptgNode instanceof RefPtgNode) {
            // References fill the index only while it is still zero. For example, if A1 has format
            // 0 and B1 has format 14, the result is 14; if A1 had format 10, B1 would be ignored.
            if (!isInitialzedByFFuction && formatIndex == 0) {
                RefPtgNode refPtgNode = (RefPtgNode)ptgNode;
                CVRange range = refPtgNode.getRange();

                // The active sheet is the default. A 3D reference through the internal supporting
                // book switches to the first sheet of its XTI entry, while external 3D references
                // keep the active sheet.
                CVSheet refSheet = book.getActiveSheet();

                if (range instanceof CVRange3D) {
                    CVRange3D range3D = (CVRange3D)range;
                    short xtiIndex = range3D.getXtiIndex();
                    CVXTI xti = (CVXTI)book.getXTIMgr().get(xtiIndex);
                    int supBookIndex = xti.getIndexSupBook();

                    // internal reference
                    if (supBookIndex == book.getSupBookMgr().getInternalSupbookIndex()) {
                        refSheet = book.getSheet(xti.getIndexTabFirst());
                    }
                }

                // Only the format of the range's top-left cell is used.
                if (refSheet != null) {
                    formatIndex = refSheet.getCellFormat(range.getRow1(), range.getCol1()).getFormat();
                }
            }
        }
    }
}
