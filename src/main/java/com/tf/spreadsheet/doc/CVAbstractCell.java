/*
 * Base class for cells that stores only a format index. Every type query answers false and each
 * data getter returns a neutral value (null, "", 0, -1 or false). Each data setter only records
 * the format index through setCellFormatIndex, so concrete cell types override what they actually
 * hold.
 */
package com.tf.spreadsheet.doc;



import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;

public abstract class CVAbstractCell implements ICell {

    public CVAbstractCell() { }

    /**
     * Calls the overridable setCellFormatIndex, so a subclass override runs before that subclass's
     * own field initializers.
     */
    public CVAbstractCell(CVBook book, short formatIndex) {
        setCellFormatIndex(book, formatIndex);
    }

    /**
     * Copies only the format index; subclasses copy their own data.
     */
    protected CVAbstractCell(CVAbstractCell copycell) {
        cellFormatIndex = copycell.cellFormatIndex;
    }

    public final short getCellFormatIndex() {
        return cellFormatIndex;
    }

    protected CVAbstractCell(short formatIndex) {
        cellFormatIndex = formatIndex;
    }
    
    public void setCellFormatIndex(CVBook book, short formatIndex) {
        this.cellFormatIndex = formatIndex;        
    }
    
    public boolean isEmptyCell() {
        return false;
    }

    public boolean isBlankCell() {
        return false;
    }

    public boolean isNumericCell() {
        return false;
    }

    public boolean isTextCell() {
        return false;
    }

    public boolean isLogicalCell() {
        return false;
    }

    public boolean isErrorCell() {
        return false;
    }

    public boolean isFormulaCell() {
        return false;
    }

    /**
     * A cell is default only when it is blank and carries format cxf; with isBlankCell false here,
     * the base class answers false unless a subclass overrides it.
     */
    public boolean isDefault(short cxf) {
        return isBlankCell() && cellFormatIndex == cxf;
    }

    public Object getCellData(CVBook book){
        return null;
    }

    public String getCellContent(CVBook book) {
        return "";
    }

    public double getCellDoubleData() {
        return 0;
    }

    public int getSharedStringTableIndexData() {
        return -1;
    }

    /**
     * Reads index -1 from the shared string table, which matches the -1 that
     * getSharedStringTableIndexData reports for cells without text.
     */
    public String getCellTextData(CVBook book) {
        return book.getSharedStringTable().getText(-1);
    }

    public String getCellTextData(CVBook book, boolean isIncludeHyperlinks) {
        return book.getSharedStringTable().getText(-1);
    }

    public byte getCellErrorData() {
        return -1;
    }

    public boolean getCellLogicalData() {
        return false;
    }

    /**
     * These data setters ignore the value and store only the format, routed through
     * setCellFormatIndex so that overrides see every change.
     */
    public void setCellData(CVBook book, short formatIndex) {
        setCellFormatIndex(book, formatIndex);
    }

    public void setCellData(CVBook book, double num, short formatIndex) {
        setCellFormatIndex(book, formatIndex);
    }

    public void setSharedStringTableIndex(CVBook book, int sstIndex,short formatIndex){
        setCellFormatIndex(book, formatIndex);
    }

    public void setCellData(CVBook book, boolean bError, short formatIndex) {
        setCellFormatIndex(book, formatIndex);
    }

    public void setCellData(CVBook book, byte bc, short formatIndex) {
        setCellFormatIndex(book, formatIndex);
    }

    public abstract Object clone();

    /**
     * Resolves this cell's format through the book's manager and returns that format's
     * number-format index.
     */
    protected final short getNumberFormatStringIndex(CVBook book) {
        CellFormat cf = (CellFormat)book.getCellFormatMgr().get(cellFormatIndex);
        return cf.getFormat();
    }

    protected short cellFormatIndex;
}
