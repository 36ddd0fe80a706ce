package com.tf.spreadsheet.doc;



import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVAbstractCell;
import com.tf.cvcalc.doc.CVRange;
	/**
	 * Class for internal display.
	 * <br> - User cannot create/modify these objects.
	 * <br> - never be displayed.
	 * <br> - Merely space for placeholder that holds cell format(CVRange Set/Get).
	 * 
	 */
public class CVBlankCell extends CVAbstractCell
{
	
	
	public CVBlankCell(CVBook book, short fmtIndex)
	{
		super(book, fmtIndex);
	}


	protected CVBlankCell(CVBlankCell blankCell)
	{

		super(blankCell);
		
	}

	
	public short getType()
	{

		// Type code 0 identifies a blank cell.
		return (short)0;
	}
	

	/** it returns Blank char array,so zero length. */
	public final char[] getDispCharArray(CVBook book)
	{
		// A new empty array is returned on each call.
		return new char[]{};
	}

public final boolean isBlankCell() {
	return true;
}

	/**
	 * Make and return the clone.
	 * @return Object clone
	 */
	public Object clone()
	{return new CVBlankCell( this);}
	
}
