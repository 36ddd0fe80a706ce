/*
 * Makes a 3D range that also acts as an error value. It keeps its parent's sheet span, cells and
 * xti, while every error getter reports one fixed entry from the error tables, reached through
 * index 3.
 */
package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.formula.ErrorValues;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.cvcalc.doc.formula.PtgManager;

public class CVRange3DErr extends CVRange3D implements IErr {
	public CVRange3DErr() {
	     super();
	}

	public CVRange3DErr(int firstSheet, boolean row1Abs, int row1, boolean col1Abs, int col1,
					int lastSheet, boolean row2Abs, int row2, boolean col2Abs, int col2) {
		 super(firstSheet, row1Abs, row1, col1Abs, col1, lastSheet, row2Abs, row2, col2Abs, col2);
	}

	/**
	 * Get error value.
	 * @return error value
	 */
	public byte getValue() {
		return 3;
	}

	public byte getErrorValue() {
		// Index 3 is mapped through CHAR_INDEX first, and that result selects the entry in
		// ERROR_PTGS. getErrorChars uses the same slot in ERROR_CHARS.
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

	/**
	 * Returns 0 for any argument, so every error compares equal to this one.
	 */
	public int compareTo(IErr o) {
		return 0;
	}

	/**
	 * Built as a CVRange3DErr so the copy stays an error range.
	 */
	public CVRange3DErr clone(){
		CVRange3DErr ret = new CVRange3DErr(m_nSheet1, !isRow1Rel(), getRow1(), !isCol1Rel(), getCol1(),
										m_nSheet2, !isRow2Rel(), getRow2(), !isCol2Rel(), getCol2());
		ret.setXtiIndex(m_xtiIndex);
		return ret;
	}
	
	/**
	 * Init class type when it does not init
	 * 
	 * @param classType class type (array, value or reference)
	 * @see com.tf.spreadsheet.doc.formula.Classifiable
	 */
	protected void initClassType(byte classType) {
		// Same rule as the parent, but for the error 3D codes, with 60 or 61 as the default.
		if (!PtgManager.isPtgAreaErr3d(classType) && !PtgManager.isPtgRefErr3d(classType)) {
			if (isSingleCell()) {
				this.classType = 60;
			} else {
                this.classType = 61;
			}
		} else {
			this.classType = classType;
		}
	}
}
