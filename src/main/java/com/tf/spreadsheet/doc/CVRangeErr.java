package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.formula.ErrorValues;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.cvcalc.doc.formula.PtgManager;

/**
 * A 2D range that acts as an error value. With only the default constructor it starts at 0,0 with
 * relative corners.
 */
public class CVRangeErr extends CVRange implements IErr {
	/**
	 * Get error value.
	 * @return error value
	 */
	public byte getValue() {
		return 3;
	}

	public byte getErrorValue() {
		// Same slot 3 lookup as getErrorChars.
		byte errChar = CHAR_INDEX[3];
		return ERROR_PTGS[errChar];
	}

	public char[] getErrorChars() {
		byte errChar = CHAR_INDEX[3];
		return ErrorValues.ERROR_CHARS[errChar];
	}

	/**
	 * Get the error string
	 * @return error String
	 */
	public String getErrorString() {
		return new String(getErrorChars());
	}

	public int compareTo(IErr o) {
		return 0;
	}


	/**
	 * Init class type when it does not init
	 * 
	 * @param classType class type (array, value or reference)
	 * @see com.tf.spreadsheet.doc.formula.Classifiable
	 */
	protected void initClassType(byte classType) {
		// Defaults to 42 or 43 by shape.
		if (!PtgManager.isPtgAreaErr(classType) && !PtgManager.isPtgRefErr(classType)) {
			if (isSingleCell()) {
				this.classType = 42;
			} else {
                this.classType = 43;
			}
		} else {
			this.classType = classType;
		}
	}
}
