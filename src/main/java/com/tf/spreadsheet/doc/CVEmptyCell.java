package com.tf.spreadsheet.doc;



import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVAbstractCell;
import com.tf.cvcalc.doc.CVRange;
/**
 * Cell which stores only format - Blank.
 * <br> - User cannot create/modify these objects.
 * <br> - never be displayed.
 * <br> - Merely space for placeholder that holds cell format(CVRange Set/Get).
 */

public class CVEmptyCell extends CVAbstractCell{


	/** it returns Blank char array,so zero length. */
	private char[] dispCharArray = new char[0];
	


    public CVEmptyCell( short fmtIndex) {

        super( fmtIndex);
    }


	public short getType()
	{

		// Type code -1 identifies an empty cell.
		return (short)-1;
	}


    public final boolean isEmptyCell() {
        return true;
    }

    /**
	 * Make and return the copy.
	 */
	public Object clone()
	{return this;}

	/** send empty to print */
	public char[] getDispCharArray(CVBook book)
	{
		// The same array is returned on every call, so callers must not write into it.
		return dispCharArray;
	}
	
	public String getCellTextData(CVBook book)
	{	
		// A new empty string is returned on each call.
		return new String();
	}
}
