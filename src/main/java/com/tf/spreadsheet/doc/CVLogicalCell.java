/*
 * Boolean cell of type 3. Its content text uses the LogicalValues strings, while display goes
 * through the cell's number format and the book's format handler.
 */
package com.tf.spreadsheet.doc;



import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVAbstractCell;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.formula.LogicalValues;

public class CVLogicalCell extends CVAbstractCell {

	private boolean value;
	
    public CVLogicalCell(CVBook book, boolean value, short nformat) {
        super(book, nformat);
        this.value = value;
    }

    protected CVLogicalCell(CVLogicalCell cell) {
        super(cell);
        this.value = cell.value;
    }
    
    public short getType() {
    	return 3;
    }
    
    public final boolean isLogicalCell() {
        return true;
    }
    
    public Object clone() {
        return new CVLogicalCell(this);
    }
    
    public final Object getCellData(CVBook book) {
        return new Boolean(value);
    }

    public final boolean getCellLogicalData() {
        return value;
    }
    
    public final String getCellContent(CVBook book) {
        // The content text comes from LogicalValues, not from the number format.
        return (value ? LogicalValues.getTrue() : LogicalValues.getFalse());
    }
    
    public final char[] getDispCharArray(final CVBook book){
		final Format f = (Format)book.getFormatStrMgr().get(getNumberFormatStringIndex(book));
		final CVFormatHandler cvfh = book.getFormatHandler();
		// Display applies the cell's number format to the boolean value.
		return cvfh.format(f.getFormat(), value);
	}
    
    public final void setCellData(CVBook book, boolean v, short nformat) {
        // Updates the format through the superclass, then the value.
        super.setCellData(book, nformat);
        value = v;
    }

}
