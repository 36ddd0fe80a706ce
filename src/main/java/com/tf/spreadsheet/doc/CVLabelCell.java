/*
 * Text cell that stores only an index into the book's shared string table and resolves the text on
 * every read. The flag on getCellTextData controls a leading apostrophe: passing false adds it
 * when the cell format has the string-prefix flag. getCellData and display pass true and get plain
 * text, while the one-argument getCellTextData and getCellContent pass false.
 */
package com.tf.spreadsheet.doc;



import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVAbstractCell;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Format;

public class CVLabelCell extends CVAbstractCell {

    private int sstIndex;
    
    public CVLabelCell(CVBook book, int i4, short nformat) {
        super(book, nformat);
        sstIndex = i4;
    }

    protected CVLabelCell(CVLabelCell cell) {
        super(cell);
        sstIndex = cell.sstIndex;
    }
    
    public short getType() {
    	return 2;
    }
    
    public final boolean isTextCell() {
        return true;
    }
    
    public Object clone() {
        return new CVLabelCell(this);
    }
    
	public final Object getCellData(final CVBook book) {
		return getCellTextData(book, true);
	}
	
	public final String getCellContent(final CVBook book) {
		return getCellTextData(book);
	}
    
    public final int getSharedStringTableIndexData() {
        return sstIndex;
    }
    
    public final String getCellTextData(final CVBook book) {
        return getCellTextData(book, false);
    }
        
    public final String getCellTextData(final CVBook book, final boolean incl) {
    	// Looked up on each call, so the result follows the table's current entry at this index.
    	final String str = book.getSharedStringTable().getText(sstIndex);
		// Example: with the prefix flag set, "abc" comes back as "'abc" when incl is false and as
		// "abc" when it is true.
		if (incl == false && ((CellFormat)book.getCellFormatMgr().get(super.cellFormatIndex)).isStrPrefix()) {
	        return "'"+str;
		} else {
	        return str;
		}
    }
    
	public final void setSharedStringTableIndex(final CVBook book, int nindex, final short nformat) {
        // Updates the format through the superclass before swapping the string index.
        super.setCellData(book, nformat);
        sstIndex = nindex;
	}
	
	public final char[] getDispCharArray(final CVBook book){
	    final Format f = (Format)book.getFormatStrMgr().get(getNumberFormatStringIndex(book));
		final CVFormatHandler cvfh = book.getFormatHandler();
		// Passes true, so displayed text never carries the apostrophe.
		return cvfh.format(f.getFormat(), getCellTextData(book, true));
	}

}
