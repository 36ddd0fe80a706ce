/*
 * Represents one worksheet whose rows live in row blocks inherited from RowBlockContainer; each
 * cell read goes through get(r) or get(r, c) to a CVRow and its ICell. A cell's format index is
 * taken from the cell, then from the row if that row is formatted, then from the column info, and
 * otherwise from a default. Writes create rows on demand through newRow or getDesiredRow, and pack
 * or packAfterLoad later drops default blocks and trims the block array. Sheet type and visibility
 * share bits of m_btType, and changes to the name, visibility and selection are reported to the
 * owning book as property events.
 */
package com.tf.spreadsheet.doc;

import com.tf.cvcalc.doc.CVRow;


import com.tf.cvcalc.doc.CVColInfo;
import com.tf.cvcalc.doc.CVMergedCells;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

public class ASheet extends RowBlockContainer {

    /**
     * Public and not final, and copied into m_sDefaultRowHeight when a sheet is constructed, so
     * changing it affects only sheets built afterwards.
     */
    public static short DEFAULT_ROW_HEIGHT = 270;

    /**
     * Localized prefix for default sheet names; the constructor appends sheetIndex + 1, so index 0
     * gets the prefix followed by "1".
     */
    public static String SHEET_OBJ_NAME = ALocalizer.getMessage("ID_OBJECT_SHEET_NAME");

    private java.lang.String sheetDescription;

    /**
     * The low four bits hold the sheet type (getSheetType, setSheetType) and the bits under mask
     * 0x30 hold the state (getState, setState).
     */
    protected byte m_btType;

    private String m_strName = "";

    protected ABook book;

    /**
     * Index to the default cell format.
     * It affects the full range of the sheet except the special cell formats.
     */
    protected short cellFormatIndex;

    /**
     * Height given to every row that newRow or getDesiredRow creates.
     */
    protected short m_sDefaultRowHeight = DEFAULT_ROW_HEIGHT;

    protected AColInfoMgr m_ColInfos;

    protected int topRow;

    protected int leftCol;

    /**
     * Bit 4 is read by isShowZeroValues.
     */
    protected short m_sOptions = 668;

    private CVSelection selection;

    /** Merged cells on the sheet */
    private CVMergedCells m_MergedCells;

    /**
     * Passed to every row this sheet creates, through both newRow and getDesiredRow.
     */
    private boolean m_bDefaultUnSynced;

    /**
     * The table related information and functions are in this class.
     */
    private TableManager m_tableMgr = new TableManager();

    public ASheet(ABook book, int sheetIndex) {
        init(book, sheetIndex);
        this.m_strName = SHEET_OBJ_NAME + (sheetIndex + 1);
    }

    /**
     * Installs the book, a column-info manager that uses the book's font 0, a selection at 0,0 and
     * an empty merged-cell set; the constructor then overwrites the name.
     */
    protected void init(ABook book, int sheetIndex) {
        this.book = book;
        initColInfos(book);
        selection = new CVSelection(0, 0);
        m_MergedCells = new CVMergedCells();
    }

    public final String getName() {
        return m_strName;
    }

    public final byte getSheetType() {
        return (byte) (m_btType & 0x0F);
    }

    public void setSheetDescription(java.lang.String sheetDescription) {
        this.sheetDescription = sheetDescription;
    }

    public final boolean isCellLogical(int r, int c) {
        return get(r, c).isLogicalCell();
    }

    public final boolean isCellNumeric(int r, int c) {
        return get(r, c).isNumericCell();
    }

    public final boolean isEmptyCell(int r, int c) {
        return isEmptyCell(getCell(r, c));
    }

    /**
     * A null cell, a cell that reports empty and a cell of type 0 all count as empty, so callers
     * such as getCellNumericData can avoid reading data from them.
     */
    public final boolean isEmptyCell(ICell cell) {
        return (cell == null || cell.isEmptyCell() || cell.getType() == 0);
    }

    public final ICell getCell(int r, int c) {
        CVRow row = get(r);
        // A missing row yields CVRow.EMPTY_CELL rather than null.
        return row == null ? CVRow.EMPTY_CELL : row.get(c);
    }

    public final String getDisplayString(int r, int c) {
        String display = "";

        char[] dispCharArray = getDispCharArray(r, c);
        if (dispCharArray != null) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < dispCharArray.length; i++) {
                if (dispCharArray[i] == '\uffff') {
                    // some control code. skip next
                    i++;
                    if (dispCharArray[i] == '_')
                        i++;
                    else if (dispCharArray[i] == 'c')
                        i += 2;
                    else if (dispCharArray[i] == '*')
                        i++;
                } else {
                    buf.append(dispCharArray[i]);
                }
            }
            display = buf.toString();
        }
        return display;
    }

    /**
     * A missing row gives an empty array, which getDisplayString turns into "".
     */
    public final char[] getDispCharArray(int r, int c) {
        return ((get(r) == null) ? (new char[0]) : get(r).getDispCharArray(getBook(), c));
    }

    public ABook getBook() {
        return book;
    }

    public final CellFormat getCellFormat(int r, int c) {
        return getCellFormat(getCellFormatIndex(r, c));
    }

    /**
     * When there is no row, column info decides, and a column with no info yields 0 rather than
     * the sheet's cellFormatIndex. When the row exists but the cell is empty, a formatted row's
     * own index wins over the column. Example: no row and column info with index 5 gives 5; the
     * same column in a formatted row with index 9 gives 9.
     */
    public final short getCellFormatIndex(int r, int c) {
        short ifmt;
        CVRow row = get(r);
        if (row == null) {
            CVColInfo colInfo = getColInfoMgr().getColInfo(c);
            ifmt = (colInfo == null ? 0 : getColFormatIndex(colInfo));
        } else {
            ICell cell = row.get(c);
            if (cell.isEmptyCell()) {
                if (row.isFormatted()) {
                    ifmt = getRowFormatIndex(row);
                } else {
                    CVColInfo colInfo = getColInfoMgr().getColInfo(c);
                    ifmt = (colInfo == null ? 0 : getColFormatIndex(colInfo));
                }
            } else {
                ifmt = getCellFormatIndex(cell);
            }
        }
        return ifmt;
    }

    /**
     * Looks the index up in the book's CellFormatMgr, so the index must be valid for that book.
     */
    public final CellFormat getCellFormat(int formatIndex) {
        CellFormat cf = (CellFormat) ((CellFormat) getBook().getCellFormatMgr().get(formatIndex));
        return cf;
    }

    public AColInfoMgr getColInfoMgr() {
        return m_ColInfos;
    }

    public final short getColFormatIndex(CVColInfo colInfo) {
        return (colInfo == null ? getCellFormatIndex() : colInfo.getCellFormatIndex());
    }

    public final short getCellFormatIndex() {
        return cellFormatIndex;
    }

    /**
     * An empty or null cell falls back to the sheet-wide default index.
     */
    public final short getCellFormatIndex(ICell cell) {
        return (cell == null || cell.isEmptyCell() ?
                getCellFormatIndex() : cell.getCellFormatIndex());
    }

    public final short getRowFormatIndex(CVRow row) {
        return (row == null ? getCellFormatIndex() : row.getCellFormatIndex());
    }

    public final Object getCellData(int r, int c) {
        return get(r, c).getCellData(getBook());
    }

    /**
     * Linear search by identity through the book's sheets; returns -1 if the book does not hold
     * this instance.
     */
    public final int getSheetIndex() {
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i) == this) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Covers the container's first to last row across every column from 0 to the book's maximum
     * column.
     */
    public RowBlockContainer.CellSelector getCellSelector(byte rolSelecter) {
        return new RowBlockContainer.CellSelector(rolSelecter, getFirstRow(), (short) 0, getLastRow(), book.getMaxCol());
    }

    /**
     * The book's font at index 0 is handed to the column manager as its base font.
     */
    protected void initColInfos(ABook book) {
        m_ColInfos = new AColInfoMgr(book, this, (CellFont) book.getCellFontMgr().get(0));
    }

    /**
     * Empty cells read as 0 instead of querying the cell.
     */
    public final double getCellNumericData(int r, int c) {
        return isEmptyCell(r, c) ? 0 : get(r, c).getCellDoubleData();
    }

    public CVRow newRow(int rowIndex) {
        if (rowIndex < 0) {
            rowIndex = 0;
        }
        /**
         * use exist row block area
         * ex) 
         * Suppose that the firstIndex is 1 and the rowBlocks.length is 6 now,
         * firstIndex may be changed if you do newRow(2).
         *  01234567
         *   1234567
         * If you do newRow(5), ensureCapacity() makes it 9 size.
         *  01234567
         *   1234567
         *        8
         */
        final short idx = getRowBlockIndex(rowIndex);
        // No block array yet: let ensureCapacity build one for idx.
        if (rowBlocks == null) {
            ensureCapacity(idx);
        } else if ((idx - firstIndex) < 0) {
            // The block lies before the current window, so firstIndex is rebased to idx after
            // growing, which puts the new block at slot 0.
            ensureCapacity(idx);
            firstIndex = idx;
        } else if ((idx - firstIndex) >= rowBlocks.length) {
            // A zero-length array with firstIndex 0 holds no blocks, so it is rebased to idx
            // before growing instead of being stretched from block 0.
            if (firstIndex == 0 && rowBlocks.length == 0) {
                firstIndex = idx;
            }
            ensureCapacity(idx);
        }
        // Blocks are allocated lazily, only when a row inside them is first requested.
        if (rowBlocks[idx - firstIndex] == null) {
            rowBlocks[idx - firstIndex] = createRowBlock();
        }
        // Converts the sheet row into an offset within the block; the block returns the existing
        // row or creates one with this sheet's default height and unsynced flag.
        int rowIdx = getRowBlockStart(idx);
        return rowBlocks[idx - firstIndex].newRow(rowIndex - rowIdx, getDefaultRowHeight(), isDefaultUnSynced());
    }

    /**
     * Sets only a format. A formatted row or a non-empty cell takes the index directly. Otherwise,
     * with column info, nothing is written when the column already has ifmt. If the new row's own
     * index equals ifmt, the format is cloned and registered again through getIndexOf, and the
     * index returned is written. Without column info, nothing is written when both the resolved
     * index and the sheet default already equal ifmt; for example, with a sheet default of 0, no
     * row and ifmt 0.
     */
    public final void setCellData(int r, int c, short ifmt) {
        final CVRow row = get(r);
        if (row != null && row.isFormatted()) {
            row.setCellData(getBook(), c, ifmt);
        } else if (row != null && !row.get(c).isEmptyCell()) {
            row.setCellData(getBook(), c, ifmt);
        } else {
            final CVColInfo colFormat = m_ColInfos.getColInfo(c);
            if (colFormat != null) {
                if (colFormat.getCellFormatIndex() != ifmt) {
                    CVRow desiredRow = newRow(r);
                    if (desiredRow.getCellFormatIndex() == ifmt) {
                        CellFormatMgr cfMgr = getBook().getCellFormatMgr();
                        CellFormat cf = (CellFormat) cfMgr.get(ifmt).clone();
                        ifmt = (short) cfMgr.getIndexOf(cf, desiredRow.getCellFormatIndex());
                    }
                    desiredRow.setCellData(getBook(), c, ifmt);
                }
            } else if (getCellFormatIndex(r, c) != ifmt || getCellFormatIndex() != ifmt) {
                getDesiredRow(r).setCellData(getBook(), c, ifmt);
            }
        }
    }

    /**
     * These typed setters always go through getDesiredRow, so a missing row is created with format
     * index 0 before the value is stored.
     */
    public final void setCellData(int r, int c, int cNum, short cxf) {
        getDesiredRow(r).setCellData(getBook(), c, cNum, cxf);
    }

    public final void setCellData(int r, int c, boolean bError, short cxf) {
        getDesiredRow(r).setCellData(getBook(), c, bError, cxf);
    }

    public final void setCellData(int r, int c, byte bc, short cxf) {
        getDesiredRow(r).setCellData(getBook(), c, bc, cxf);
    }

    public final void setCellData(int r, int c, double num, short cxf) {
        getDesiredRow(r).setCellData(getBook(), c, num, cxf);
    }

    public final void setCellData(int r, int c, double num, short cxf, boolean bIsPercentage) {
        getDesiredRow(r).setCellData(getBook(), c, num, cxf, bIsPercentage);
    }

    /**
     * Creates the row through set with format index 0, the default height and the unsynced flag,
     * then reads it back with get.
     */
    protected final CVRow getDesiredRow(int rowIndex) {
        CVRow row = get(rowIndex);
        if (row == null) {
            set(rowIndex, createRow(getDefaultRowHeight(), (short) 0, isDefaultUnSynced()));
            row = get(rowIndex);
        }
        return row;
    }

    protected CVRow createRow(short height, short cellFormatIndex, boolean isDefaultUnSynced) {
        return new CVRow(height, cellFormatIndex, isDefaultUnSynced);
    }

    public final short getDefaultRowHeight() {
        return m_sDefaultRowHeight;
    }

    public final boolean isDefaultUnSynced() {
        return m_bDefaultUnSynced;
    }

    public final boolean isHiddenCol(int iCol) {
        return isHiddenCol(getColInfoMgr().getColInfo(iCol));
    }

    /**
     * Missing column info means the column is visible.
     */
    public final boolean isHiddenCol(CVColInfo colInfo) {
        return (colInfo == null ? false : colInfo.isHidden());
    }

    public final boolean isHiddenRow(int iRow) {
        return isHiddenRow(get(iRow));
    }

    /**
     * A missing row means the row is visible.
     */
    public final boolean isHiddenRow(CVRow row) {
        return (row == null ? false : row.isHidden());
    }

    public final boolean isCellText(int r, int c) {
        return get(r, c).isTextCell();
    }

    public final String getCellTextData(int r, int c, boolean isHyperlinksIncluded) {
        return get(r, c).getCellTextData(book, isHyperlinksIncluded);
    }

    public final boolean isCellError(int r, int c) {
        return get(r, c).isErrorCell();
    }

    /**
     * Empty cells report -1 without reading the cell.
     */
    public final byte getCellErrorData(int r, int c) {
        return (isEmptyCell(r, c) ? -1 : get(r, c).getCellErrorData());
    }

    /**
     * Empty cells report false without reading the cell.
     */
    public final boolean getCellLogicalData(int r, int c) {
        return (isEmptyCell(r, c) ? false : get(r, c).getCellLogicalData());
    }

    public final boolean isCellBlank(int r, int c) {
        return get(r, c).isBlankCell();
    }

    public final boolean isCellEmpty(int r, int c) {
        return get(r, c).isEmptyCell();
    }

    /**
     * Assigns the name first, then fires "sheetName" with null old and new values, so listeners
     * must read the name from the sheet.
     */
    public void setName(java.lang.String strName) {
        m_strName = strName;
        fireEvent("sheetName", null, null);
    }

    /**
     * Fires an event which meets the changed event
     * @param propertyName Name of the event
     * @param oldValue Object before change
     * @param newValue Changed object
     */
    protected void fireEvent(String propertyName, Object oldValue, Object newValue) {
    	// Every sheet event goes through the book, with this sheet as the source.
    	getBook().fireSheetEvent(this, propertyName, oldValue, newValue);
    }

    public final short getLastCol() {
        return getLastCol(0, book.getMaxRow());
    }

    /**
     * Starts from the last formatted column and raises it to the last column of any row in the
     * range. Example: formatted column 3 and rows ending at 2 and 7 give 7. With no rows, the
     * column manager's value is returned as is.
     */
    public final short getLastCol(int firstRow, int lastRow) {
        int c = getColInfoMgr().getLastFormattedCol();

        RowBlockContainer.RowSelector rowSelector = getRowSelector(firstRow, 0, lastRow, book.getMaxCol());
        while (rowSelector.hasNext()) {
            final CVRow row = rowSelector.next();
            if (row.getLastCol() > c) {
                c = row.getLastCol();
            }
        }
        return (short) c;
    }

    public final int getTopRow() {
        return topRow;
    }

    public final int getLeftCol() {
        return leftCol;
    }

    public final boolean isShowZeroValues() {
        return (m_sOptions & (1 << 4)) == (1 << 4);
    }

    public final CVMergedCells getMergedCells() {
        return m_MergedCells;
    }

    /**
     * The merged range is looked up only when the cell's format is flagged as merged. The stored
     * range is returned as a clone; otherwise a one-cell range at r, c is returned.
     */
    public final CVRange getActiveRange(int r, int c) {
        CVRange ret = null;
        CellFormat cf = getCellFormat(r, c);
        if (cf.isMerged()) {
            ret = getMergedCells().getMergeRange(r, c);
        }
        return (ret == null ? new CVRange(r, c, r, c) : (CVRange) ret.clone());
    }

    public float getZoomRatio() {
        return m_zoomRatio;
    }

    /**
     * Keeps the high nibble and ORs in btType, so 0x20 with type 0x02 becomes 0x22; bits of btType
     * above the low nibble would also be ORed into the byte.
     */
    public final void setSheetType(byte btType) {
        this.m_btType = (byte) ((m_btType & 0xF0) | btType);
    }

    /**
     * Returned without shifting, so the only possible values are 0x00, 0x10, 0x20 and 0x30.
     */
    public final byte getState() {
        return (byte) (m_btType & (0x30));
    }

    public final CVSelection getSelection() {
        return selection;
    }

    /**
     * Sets the selection.
     * The xti of the selection is always set to this sheet.
     * @param selection
     */
    public final void setSelection(CVSelection selection) {
        // The previous selection is cloned before being replaced, and that clone is what the event
        // reports as the old value.
        final CVSelection oldSelection = (selection != null ? (CVSelection) this.selection.clone() : null);
        this.selection = selection;
        // Ties the new selection to this sheet's xti before listeners are notified.
        this.selection.setXti(CVBaseUtility.getXti(this));
        _fireSelectionChange(oldSelection, selection);
    }
    
    public void _fireSelectionChange(CVSelection oldSelection, CVSelection newSeleciton) {
    	// Listeners must match the property name "selction" exactly as written.
    	fireEvent("selction", oldSelection, newSeleciton);
    }

    public final void setDefaultUnSynced(boolean unSynced) {
        m_bDefaultUnSynced = unSynced;
    }
    
    /**
     * Each block is shrunk before its isDefault check, so blocks left with only default rows are
     * nulled, and pack then trims the array around them.
     */
    public final void packAfterLoad() {
        if (rowBlocks != null) {
            for (int i = 0; i < rowBlocks.length; i++) {
                if (rowBlocks[i] != null) {
                    rowBlocks[i].shrink();
                    if (rowBlocks[i].isDefault()) {
                        rowBlocks[i] = null;
                    }
                }
            }
            pack();
        }        
    }
    
    /**
     * Example: five blocks with firstIndex 2 and non-default blocks only at slots 1 and 3 give pos
     * 1 and capa 3, so firstIndex becomes 3 and slots 1 to 3 are copied into a new array of length
     * 3.
     */
    public final void pack() {
        // Empty area
        if (getLastIndex() == -1) {
            return;
        }
        
        int pos, capa;
        // Every block was null or default, so the array is dropped and firstIndex reset to 0.
        if ((pos = getFirstSizeOfNotNull()) == rowBlocks.length) {
            // The ASheet has no object(format information) this area.
            firstIndex = 0;
            rowBlocks = null;
            return;
        }
        capa = getLastSizeOfNotNull();
        
        if (pos > 0 || capa < rowBlocks.length - 1) {
            firstIndex += pos;
            copyObjList(pos, 0, capa - pos + 1, capa, capa - pos + 1);
        }
    }

    /**
     * Nulls default blocks as it scans forward, and returns the array length when none remain.
     */
    private final int getFirstSizeOfNotNull() {
        final int size = rowBlocks.length;
        int i;
        for (i = 0; i < size; i++) {
            if (rowBlocks[i] != null) {
                if (!rowBlocks[i].isDefault()) {
                    return i;
                }
                rowBlocks[i] = null;
            }
        }
        return i;
    }

    /**
     * Scans backward, nulling default blocks, and returns -1 only when none remain; pack calls it
     * only after a non-default block was found.
     */
    private final int getLastSizeOfNotNull() {
        int i;
        for (i = rowBlocks.length - 1; i > -1; i--) {
            if (rowBlocks[i] != null) {
                if (!rowBlocks[i].isDefault()) {
                    return i;
                }
                rowBlocks[i] = null;
            }
        }
        return i;
    }

    /**
     * Copies the objects.
     * @param srcStart The first index of the source array.
     * @param destStart The destination array's index to copy(it will be the tmpObjList's destStart)
     * @param count the object count.
     * @param tailStart Startind index of the last segment of the rowBlocks array.
     * @param newLength new Length of the rows.
     */
    protected final void copyObjList(int srcStart, int destStart, int count, int tailStart, int newLength) {
        final ARowBlock[] tmpObjList = new ARowBlock[newLength];
        System.arraycopy(rowBlocks, srcStart, tmpObjList, destStart, count);
        if (destStart + count != tmpObjList.length && srcStart + count != rowBlocks.length) {
            System.arraycopy(rowBlocks, tailStart,
                    tmpObjList, newLength - (rowBlocks.length - tailStart),
                    rowBlocks.length - tailStart);
        }
        rowBlocks = tmpObjList;
    }

    /**
     * Clears the 0x30 bits with mask 0xCF, ORs in state, and notifies listeners with
     * "sheetVisibility".
     */
    public final void setState(byte state) {
        m_btType = (byte) ((m_btType & 0xCF) | state);
        fireEvent("sheetVisibility", null, null);
    }

    private int tabIndex;

    /**
     * The zoom ratio.
     */
    protected float m_zoomRatio = 1;
    
    public void setTabIndex(int idx) {
        tabIndex = idx;
    }
}
