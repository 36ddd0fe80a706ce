/*
 * Represents a formula cell whose last computed result is packed into one 64-bit long, with string
 * results kept separately in resultString. getType decodes that long, and every typed accessor and
 * the content and display methods branch on the decoded type. A long whose top 16 bits are all set
 * is a tagged non-number: its low 4 bits give the kind and bits 16–23 carry the error code or
 * logical flag. Any other bit pattern is the raw IEEE bits of a double. Such a tag is a NaN
 * pattern, so finite doubles never collide with it.
 */
package com.tf.spreadsheet.doc;



import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVAbstractCell;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;

public class CVFormulaCell extends CVAbstractCell {

    /** Formula bytes. */
	protected byte[] formula;

    /** Cell value. */
	protected long result;

    /** String formula value. */
	protected String resultString;

    /** Row index. */
	protected int rowIndex;

    /** Column index. */
	protected short colIndex;
    

    protected CVFormulaCell() {}
    /**
     * Constructs a cell.
     *
     * @param cell The cloning source.
     */
    protected CVFormulaCell(final CVFormulaCell cell) {
        super(cell);

        // The source's formula must be non-null. It is copied into a new array, so a clone can
        // change its bytes without touching the source.
        this.formula = new byte[cell.formula.length];
        System.arraycopy(cell.formula, 0, this.formula, 0, cell.formula.length);

        this.result     		= cell.result;
        this.resultString      	= cell.resultString;
        this.rowIndex           = cell.rowIndex;
        this.colIndex           = cell.colIndex;
    }

    
    public short getType() {
    	return getType(result);
    }
    
    /**
     * Gets the cell type.
     *
     * <PRE> Cell Type
     * number   33
     * error     4
     * logical   3
     * string    2
     * empty     0
     * other     8
     * </PRE>
     *
     * @param result the result value.
     * @return The cell type.
     *
     */
    public static short getType(final long result) {
        // Example: 0xFFFF000000010001L has the top 16 bits set and low nibble 1, so it is type 3.
        // The bits of 2.0 (0x4000000000000000L) fail the mask and give type 33.
        if ((result & 0xFFFF000000000000L) == 0xFFFF000000000000L) {
            // Only low nibbles 0 to 3 are mapped. Nibbles 4 to 15 all report the catch-all type 8.
            switch ((int)(result & 0x000000000000000FL)) {
                case 0 : return 2;
                case 1 : return 3;
                case 2 : return 4;
                case 3 : return 0;
                default : return 8;
            }
        } else
            return 33;
    }

    
    /*
     * Returns whether this cell is an error cell.
     */
    public final boolean isErrorCell() {
    	return getType() == 4;
    }
    
        
    /*
     * Returns whether this cell is a logical cell.
     */
    public final boolean isLogicalCell() {
    	return getType() == 3;
    }

    
    /*
     * Returns whether this cell is a numeric cell.
     */
    public final boolean isNumericCell() {
    	return getType() == 33;
    }

    
    /*
     * Returns whether this cell is a text cell.
     */
    public final boolean isTextCell() {
    	return getType() == 2;
    }
    

    public Object clone() {
        return new CVFormulaCell(this);
    }

	public final Object getCellData(final CVBook book) {

		// Boxes the decoded result by type. Empty and catch-all results give null.
		switch (getType()) {
			case 33:
				return new Double(getCellDoubleData());
			case 4:
				return CVErr.getErr(getCellErrorData());
			case 3:
				return new Boolean(getCellLogicalData());
			case 2:
				return resultString;
			default:
				return null;
		}
	}
	
	public String getCellContent(CVBook book) {

		switch (getType()) {
			case 33 :
				return String.valueOf(getCellDoubleData());
			case 4 :
		        return new String(CVErr.getErrorChars(getCellErrorData()));
			case 3 :
				return (getCellLogicalData() ? LogicalValues.getTrue() : LogicalValues.getFalse());
			case 2 :
				return resultString;
			// Empty and catch-all results give an empty string here, unlike getCellData.
			default :
				return "";
		}
	}

    public double getCellDoubleData() {
    	// Tagged results return 0 instead of reinterpreting their bits, which would produce NaN.
    	return (getType() == 33 ? Double.longBitsToDouble(result) : 0);
    }

	public String getCellTextData(final CVBook book) {
		// Only string results read resultString; every other type defers to the superclass text.
		return (getType() == 2 ? resultString : super.getCellTextData(book));
	}
	
	public String getCellTextData(final CVBook book, final boolean isIncludeStrPrefix) {
		return (getType() == 2 ? resultString : super.getCellTextData(book, isIncludeStrPrefix));
	}

    public byte getCellErrorData() {
    	return getCellErrorData(result);
    }

    public static byte getCellErrorData(final long result) {
        // The error code sits in bits 16–23. For example, 0xFFFF000000070002L is type 4 with code
        // 7. Non-error results give the sentinel 0xFF, which is -1 as a byte.
        return (getType(result) == 4? (byte)((result & 0x0000000000FF0000L) >> 16) : (byte)0xFF);
    }

    public boolean getCellLogicalData() {
    	return getCellLogicalData(result);
    }

    public static boolean getCellLogicalData(final long result) {
        // True only when bits 16–23 are exactly 1, as in 0xFFFF000000010001L. A flag byte of 0, or
        // any other value, reads as false.
        return (getType(result) == 3? ((result & 0x0000000000FF0000L) == 0x0000000000010000L) : false);
    }

    public final boolean isFormulaCell() {
        return true;
    }

	/**
	 * Each typed branch fetches the cell's number format through its format index and formats the
	 * decoded value. Numeric results also respect the book's 1904 date option, errors show their
	 * raw error characters, and other types show nothing.
	 */
	public final char[] getDispCharArray(final CVBook book) {
		switch (getType()) {
			case 2 :
		        final Format fs = (Format)book.getFormatStrMgr().get(getNumberFormatStringIndex(book));
				final CVFormatHandler cvfh = book.getFormatHandler();
				return cvfh.format(fs.getFormat(), resultString);
				
			case 4 :
				return CVErr.getErrorChars(getCellErrorData());
				
			case 33 :
		        final Format fd = (Format)book.getFormatStrMgr().get(getNumberFormatStringIndex(book));
				final CVFormatHandler cvfhd = book.getFormatHandler();
				return cvfhd.format(fd.getFormat(), getCellDoubleData(), book.getOptions().is1904Date());
				
			case 3 :
		        final Format fb = (Format)book.getFormatStrMgr().get(getNumberFormatStringIndex(book));
				final CVFormatHandler cvfhb = book.getFormatHandler();
				return cvfhb.format(fb.getFormat(), getCellLogicalData());
			default :
		        return new char[0];
		}
	}



}
