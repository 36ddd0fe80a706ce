/*
 * Carries references from one book into another by turning XTI and SupBook indexes of the source
 * book into indexes valid in the target. handleXti translates the XTI's SupBook through
 * handleSupbookIndex, then matches sheet names so the tab indexes point at the same sheets, and
 * returns the index of an equivalent XTI in the target. handleSupbookIndex keeps a cache so
 * repeated source indexes give the same answer within one context. Add-in SupBooks map to an
 * add-in SupBook, a SupBook whose file is the target book itself maps to the target's internal
 * SupBook, and the rest become external SupBooks keyed by file path, carrying sheet names and
 * cached cell values.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CVExternBookContext {

    protected CVBook fromBook;

    protected CVBook toBook;

    protected Map xtiMap;

    /**
     * Source SupBook index to target index, filled by handleSupbookIndex; the case mapped to the
     * target's internal SupBook is not stored.
     */
    private Map supbookMap;

    public CVExternBookContext(CVBook fromBook, CVBook toBook) {
        this.fromBook = fromBook;
        this.toBook = toBook;
        this.xtiMap = new HashMap();
        this.supbookMap = new HashMap();
    }

    public int handleXti(int xtiIndex) {
        // XTIのコピー
        CVXTI xti = (CVXTI) fromBook.getXTIMgr().get(xtiIndex);
        int supbookIndex = handleSupbookIndex(xti.getIndexSupBook());

        // 外部シートの変換
        CVSupBook fromSupBook = (CVSupBook) fromBook.getSupBookMgr().get(xti.getIndexSupBook());
        CVSupBook toSupBook = (CVSupBook) toBook.getSupBookMgr().get(supbookIndex);
        int sheetIndexFirst = xti.getIndexTabFirst();
        int sheetIndexLast = xti.getIndexTabLast();
        // Beyond the target's tab list, both names are added and the returned indexes used, e.g.
        // first and last tab 1 against a one-tab SupBook. A different first name adds both; a
        // different last name alone adds only the last; if both match the original indexes stay.
        if (xti.getIndexTabFirst() >= toSupBook.getTabCount()) {
            String sheetNameFirst = fromSupBook.getTabName(xti.getIndexTabFirst());
            String sheetNameLast = fromSupBook.getTabName(xti.getIndexTabLast());
            sheetIndexFirst = toSupBook.addTabName(sheetNameFirst);
            sheetIndexLast = toSupBook.addTabName(sheetNameLast);
        } else {
            String sheetNameFirst = fromSupBook.getTabName(xti.getIndexTabFirst());
            if (!sheetNameFirst.equals(toSupBook.getTabName(xti.getIndexTabFirst()))) {
                String sheetNameLast = fromSupBook.getTabName(xti.getIndexTabLast());
                sheetIndexFirst = toSupBook.addTabName(sheetNameFirst);
                sheetIndexLast = toSupBook.addTabName(sheetNameLast);
            } else {
                String sheetNameLast = fromSupBook.getTabName(xti.getIndexTabLast());
                if (!sheetNameLast.equals(toSupBook.getTabName(xti.getIndexTabLast()))) {
                    sheetIndexLast = toSupBook.addTabName(sheetNameLast);
                }
            }
        }

        CVXTI newXti = new CVXTI(supbookIndex, sheetIndexFirst, sheetIndexLast);
        return toBook.getXTIMgr().getIndexOf(newXti);
    }

    public int handleSupbookIndex(int supbookIndex) {
        // A cached answer is returned at once, so each source SupBook is translated at most once
        // per context, apart from the uncached internal case below.
        Integer value = (Integer) supbookMap.get(new Integer(supbookIndex));
        int newIndex;
        if (value != null) {
            // 既にこのマップにあるもの
            newIndex = value.intValue();
        } else {
            CVSupBook supbook = (CVSupBook) fromBook.getSupBookMgr().get(supbookIndex);
            if (supbook.isAddInFunction()) {
                // AddInFunctionは内部扱いして OK
                CVSupBook regSupBook = new CVSupBook(toBook);
                regSupBook.setAddInFunction(true);
                newIndex = toBook.getSupBookMgr().getIndexOf(regSupBook);
            } else {
                // 参照名前のファイルがすでに読み込まれているのか
                String fileName = fromBook.getXTIUnparser().getFilePath(supbookIndex);
                CVBook book = CVSupBookMgr.getBookInMemory(fileName);
                // 特別扱い
                if (fromBook.getSupBookMgr().getInternalSupbookIndex() == supbookIndex
                        || book != toBook) {
                    // Reached for the source's internal SupBook or for any file that is not the
                    // target book: the reference becomes an external SupBook in the target keyed
                    // by the file path, and an equal one found by findIndexOf is reused without
                    // copying anything.
                    CVEncodedUnicodeString fileUStr = toBook.getXTIParser().getUnicodeString(fileName);
    
                    CVSupBook regSupBook = new CVSupBook(toBook, -1, fileUStr);
                    newIndex = toBook.getSupBookMgr().findIndexOf(regSupBook);
                    if (newIndex == -1) {
                        // When the file is the source book itself its current sheet names are
                        // used; otherwise the SupBook's recorded tab names and cached sheets are
                        // carried over.
                        if (book == fromBook) {
                            regSupBook.setTabNames(fromBook.getSheetNameList());
                        } else {
                            // 外部Bookの内部Sheetの数値をセット
                            regSupBook.setTabNames(supbook.getTabNames());
                            HashMap sheetMap = supbook.getSheetMap();
                            Iterator itr = sheetMap.keySet().iterator();
                            while (itr.hasNext()) {
                                Integer sheetIndex = (Integer) itr.next();
                                CVSheet sheet = (CVSheet) sheetMap.get(sheetIndex);
                                CVSheet newSheet = new CVSheet(toBook, sheetIndex);
                                // Logical, numeric and error values are copied as they are, text
                                // is re-indexed through the target book's SST, and any other cell
                                // kind is skipped.
                                RowBlockContainer.CellSelector selector = sheet.getCellSelector((byte) 124);
                                while (selector.hasNext()) {
                                    ICell cell = selector.next();
                                    int row = selector.getRow();
                                    short col = selector.getCol();
                                    if (cell.isLogicalCell()) {
                                        newSheet.setCellData(row, col, cell
                                            .getCellLogicalData(), (short) 0);
                                    } else if (cell.isNumericCell()) {
                                        newSheet.setCellData(row, col, cell
                                            .getCellDoubleData(), (short) 0);
                                    } else if (cell.isTextCell()) {
                                        String text = cell.getCellTextData(fromBook);
                                        int sstIndex = toBook.getSSTIndex(text);
                                        newSheet.setCellData(row, col, sstIndex, (short) 0);
                                    } else if (cell.isErrorCell()) {
                                        newSheet.setCellData(row, col, cell
                                            .getCellErrorData(), (short) 0);
                                    }
                                }
                                regSupBook.setSheet(sheetIndex, newSheet);
                            }
                        }
                        newIndex = toBook.getSupBookMgr().getIndexOf(regSupBook);
                    }
                } else {
                    // 同じBookが外部ファイルを参照とする場合は
                    // 新しいインデックスは、internalのものを使う
                    newIndex = toBook.getSupBookMgr().getInternalSupbookIndex();
                    return newIndex; // mapには保存しない
                }
            }
            supbookMap.put(new Integer(supbookIndex), new Integer(newIndex));
        }
        return newIndex;
    }
}
