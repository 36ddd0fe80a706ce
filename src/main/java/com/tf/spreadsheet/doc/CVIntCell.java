/*
 * Numeric cell holding a 32-bit int and reporting type 17. Reads widen the int to double, and
 * writes truncate the incoming double back to int.
 */
package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.Format;

public class CVIntCell extends CVNumberCell {

    private int value;

    public CVIntCell(CVBook book, int i4, short nformat) {
        super(book, nformat);
        value = i4;
    }
    
    protected CVIntCell(CVIntCell cell) {
        super(cell);
        this.value = cell.value;
    }
    
    public short getType() {
    	return 17;
    }
    
    public Object clone() {
        return new CVIntCell(this);
    }
    
    public final Object getCellData(CVBook book) {
        return new Double(value);
    }

    public final double getCellDoubleData() {
        return value;
    }
    
    public final void setCellData(CVBook book, double num, short nformat) {
        super.setCellData(book, nformat);
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. Out-of-range values
        // clamp to the int limits, and NaN becomes 0.
        value = (int)num;
    }

    public final char[] getDispCharArray(final CVBook book) {
        final Format f = (Format)book.getFormatStrMgr().get(getNumberFormatStringIndex(book));
        final CVFormatHandler cvfh = book.getFormatHandler();
        // Formats through the cell's number format, honouring the book's 1904 date option.
        return cvfh.format(f.getFormat(), value, book.getOptions().is1904Date());
	    
	}
    
}
