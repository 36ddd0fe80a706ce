package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.format.Format;

/**
 * Cell for double value.
 * <br> It is implementation for double value (8byte).
 * 
 */
public class CVDoubleCell extends CVNumberCell {

    /** Value of this cell */
    private double value;

    /**
     * Constructs a CVDoubleCell with the given parameters.
     * @param book it has the cell's data.
     * @param value double
     * @param fmtIndex index of format cell style
     */
    public CVDoubleCell(CVBook book, double value, short fmtIndex)
    {
        super(book, fmtIndex);
        this.value = value;
    }

	
	/**
	 * Constructs a double value cell for a copying.
	 * @param doublevalueCell the copied class.
	 */
    protected CVDoubleCell(CVDoubleCell doublevalueCell)
	{

		super(doublevalueCell);
		value = doublevalueCell.value;
	}

	/**
	 * Cell's Value Type - Double.
	 * @return the double value cell type
	 */
	public short getType()
	{
		// Type code 33 identifies a double cell.
		return (short)33;
	}

	/**
	 * for the Copy.
	 */
	public Object clone()
	{
	    return new CVDoubleCell(this);
	}

    /**
     * Makes and Returns the Double value .
     * @return the Double value of the cell.
     */
    public final Object getCellData( CVBook book)
	{
		// A new Double is boxed on every call.
		return new Double(getCellDoubleData());
	}

    /**
     * Return double value this cell has.
     */
    public final double getCellDoubleData()
	{
		return value;
	}

	/**
	 * Sets the double value.
	 * @param book it has the cell's data.
	 * @param value double data
	 * @param fmtIndex index of format cell style
	 */
    public final void setCellData(CVBook book, double value, short fmtIndex)
	{
		// The format index is updated before the value.
		super.setCellData(book, fmtIndex);
		this.value = value;
	}


    /**
     * Return the formatted  in the  value this cell has.
     * This method is not only used for showing the cell text. 
     */
    public final char[] getDispCharArray(CVBook book)
    {
        int numFormatIndex = this.getNumberFormatStringIndex(book);
        // The cell style's number format is applied to the value. The workbook's 1904 date option
        // is passed so that date serials follow the book's date system.
        char[] destChar = book.getFormatHandler().format(
                ((Format) book.getFormatStrMgr().get(numFormatIndex)).getFormat(),
                this.getCellDoubleData(), book.getOptions().is1904Date());

        return destChar;
    }


}
