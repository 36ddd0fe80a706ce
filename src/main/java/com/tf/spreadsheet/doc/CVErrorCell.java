package com.tf.spreadsheet.doc;



import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVAbstractCell;
import com.tf.cvcalc.base.formula.CVErr;

	/**
	 * Errorvalued cell. 
	 * It is an implementation for "byte" typed error values.
	 * 
	 */
public class CVErrorCell extends CVAbstractCell
{
	/**
	 * An error code that CVErr turns into an Err object and display text.
	 */
	private byte value;
	
	/**
    * Constructs a CVErrorCell with the cell info and the value.
	 */
	public CVErrorCell(CVBook book, byte value, short fmtIndex)
	{
		super(book, fmtIndex);
		this.value = value;
	}

	
	/**
	 * Constructs a CVErrorCell for a copying.
	 */
	protected CVErrorCell(CVErrorCell errCell)
	{

		super(errCell);
		this.value = errCell.value;

	}

	
	/**
	 * Cell's value Type - Error code.
	 * @return the error code cell type
	 */
	public short getType()
	{
		// Type code 4 identifies an error cell.
		return (short)4;
	}
	

	/**
	 * An error cell holds an error value.
	 */
	public final boolean isErrorCell()
	{
		return true;
	}

	/**
	 * for the Copy.
	 */
	public Object clone()
	{
	    return new CVErrorCell(this);
	}

    /**
     * Gets a <code>Err</code> object to present the Error.
     * @return The Error object of the this cell.
     */
	public final Object getCellData( CVBook book)
	{
		// Returns the Err object for the code, not the raw byte.
		return CVErr.getErr(value);
	}
	  
    /**
     * Returns the String for the Cell Data.
     * @return String data
     */
	public final String getCellContent( CVBook book)
	{
		// The same text as getDispCharArray, as a String.
		return (new String(CVErr.getErrorChars(value)));
	}
	  
    /**
     * Gets the byte value of the CellDataId.
     * @return Byte value of the CellDataID
     */
    public final byte getCellErrorData()
    {
        return value;
    }
  

    /**
     * Sets the cell's data.
     * @param book it has the cell's data.
     * @param errorValue byte value of CellDataId
     * @param fmtIndex index of format cell style
     */
    public final void setCellData( CVBook book, byte errorValue, short fmtIndex)
	{
		// The format index is updated before the error code.
		super.setCellData( book, fmtIndex);
		this.value = errorValue;
	}

    /**
     * Return the display chars of the error value.
     * @return char[] Display data of the cell.
     */
    public final char[] getDispCharArray(CVBook book)
    {
        return CVErr.getErrorChars(value);
    }

}
