/*
 * Abstract base for numeric cells; subclasses override getCellDoubleData and, as CVIntCell does,
 * clone, getType and display. getCellContent builds edit text from the cell's basic format index.
 * Date/time formats with a valid serial number go through getDateType and getCellDateValue.
 * Percent formats keep percent notation, and all other cases use general number text.
 */
package com.tf.spreadsheet.doc;



import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVAbstractCell;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;

public abstract class CVNumberCell extends CVAbstractCell {

	public CVNumberCell(final CVBook book, final short nformat) {
		super(book, nformat);
	}
	
	public CVNumberCell(final CVAbstractCell cell) {
		super(cell);
	}
	
	public short getType() {
		return 1;
	}
	
	public Object clone() {
		return null;
	}

	public boolean isNumericCell() {
        return true;
    }

	public final String getCellContent(final CVBook book) {
		final Format format = (Format)book.getFormatStrMgr().get(getNumberFormatStringIndex(book));
		// get Basic Format index.
		final int basic = book.getFormatHandler().getBasicFormatIndex(format.getFormat());
		final double value = getCellDoubleData();
		
		// A date/time format whose value is invalid for the book's date system falls back to plain
		// general number text.
		if (CVFormatHandler.isDateTimeType(basic)) {
			if (SerialNumberConverter.isValidNumber(book.getOptions().is1904Date(), value)) {
				return getCellDateValue(book, value, basic);
			} else {
			    return Format.formatGeneral(value, false);
			}
		} else if (CVFormatHandler.isNumberType(basic)) {
			// Only percent formats pass true. Other number types fall through to the final general
			// format without percent.
			if (CVFormatHandler.isPercent(basic)) {
				return Format.formatGeneral(value, true);
			}
		}
	        
		return Format.formatGeneral(value, false);
	}

	public char[] getDispCharArray(final CVBook book){
		return null;
	}
	
	/**
	 * Returns the Date value string format.
	 * 
	 * @param book The book.
	 * @param value The number value.
	 * @param cellFormatIndex The format index.
	 * @return The Date or Time value string that has a appropriate format.
	 */
	private String getCellDateValue(final CVBook book, final double value, final int cellFormatIndex) {
		// Returns null when the chosen index matches none of the date, time or date-time checks.
		int formatIndex = getDateType(value, cellFormatIndex);
		
		if ( CVFormatHandler.isDate ( formatIndex ) ) {
			return book.getFormatHandler().formatDate(value, book.getOptions().is1904Date());
		} 
		if ( CVFormatHandler.isTime ( formatIndex ) ) {
			return book.getFormatHandler().formatTime(value, book.getOptions().is1904Date());
		}

		if ( CVFormatHandler.isDateAndTime ( formatIndex ) ) {
			return book.getFormatHandler().formatDateTime(value, book.getOptions().is1904Date());
		}
		
		return null;
	}
	
	/**
	 * Keeps the cell's own format index when it fits the value's shape; otherwise returns 4. Zero
	 * always keeps it. 0.5 keeps a time format but gives 4 under a date format. 45000 keeps a date
	 * format. 45000.25 always gives 4.
	 */
	private int getDateType(final double value, final int cellFormatIndex) {
		
		if(value == 0)
			return cellFormatIndex;
		
		// Strictly between -1 and 1 means the value has a fractional part only.
		if(value < 1 && value > -1){
			if( CVFormatHandler.isTime ( cellFormatIndex ) ) {
				return cellFormatIndex;
			} else {
				return 4;
			}
		} else if( value == (long) value ) {
			if( CVFormatHandler.isDate ( cellFormatIndex ) ) {
				return cellFormatIndex;
			} else {
				return 4;
		    }									
		} else {
			return 4;	
		}
	}

}
