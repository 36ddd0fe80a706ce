/*
 * Extends a cell range with a span of sheets and an external-sheet (xti) index, so a reference can
 * cover the same block of cells on several sheets. The span is stored as a first and last sheet
 * index, and an xti of -1 marks one that was not given. Equality, cloning and the error copy all
 * carry these fields along with the cell coordinates. isSingleCell is narrowed to one sheet, which
 * in turn decides the default class type chosen in initClassType.
 */
package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.IRange3D;
import com.tf.spreadsheet.doc.formula.IErrorValues;
import com.tf.cvcalc.doc.formula.PtgManager;

public class CVRange3D extends CVRange implements IRange3D, IErrorValues {
	/**
	 * Stored as a short. When it is -1, equals compares the sheet span instead.
	 */
	protected short m_xtiIndex;
	protected int   m_nSheet2;
	protected int	m_nSheet1;


	public CVRange3D() {
		super(0,0,0,0);
		m_xtiIndex = -1;
		m_nSheet1 = m_nSheet2 = 0;
	}

	public CVRange3D(int sheetIdx, boolean row, int rowIdx, boolean col, int colIdx) {
	     super(row, rowIdx, col, colIdx, row, rowIdx, col, colIdx);
	     setSheetIndexies(sheetIdx);
	     m_xtiIndex = -1;
	}

	/**
	 * Absolute flags are rebuilt by negating the source's isRel getters. Sheet indices are not set
	 * here, so both stay at 0.
	 */
	public CVRange3D(short xtiIndex, CVRange range) {
		super(!range.isRow1Rel(), range.getRow1(), !range.isCol1Rel(), range.getCol1(),
				  !range.isRow2Rel(), range.getRow2(), !range.isCol2Rel(), range.getCol2());
		m_xtiIndex = xtiIndex;
	}

	public CVRange3D(int sheetIdx1, boolean row1, int r1, boolean col1, int c1,
					int sheetIdx2, boolean row2, int r2, boolean col2, int c2) {
		super(row1, r1, col1, c1, row2, r2, col2, c2);
		m_nSheet1 = sheetIdx1;
	 	m_nSheet2 = sheetIdx2;
	 	m_xtiIndex =-1;
	}

	public final int getFirstSheetIndex() {
		return m_nSheet1;
	}

	public final void setFirstSheetIndex(int sheetIndex) {
		m_nSheet1 = sheetIndex;
	}

	public final int getLastSheetIndex() {
		return m_nSheet2;
	}

	public final void setLastSheetIndex(int sheetIndex) {
		m_nSheet2 = sheetIndex;
	}

	public final void setSheetIndexies(int sheetIndex) {
		m_nSheet1 = sheetIndex;
		m_nSheet2 = sheetIndex;
	}

	public final void setSheetIndex(int firstSheetIndex, int lastSheetIndex) {
		m_nSheet1 = firstSheetIndex;
		m_nSheet2 = lastSheetIndex;
	}

	/**
	 * Inclusive count: sheets 2 to 4 give 4 - 2 + 1 = 3.
	 */
	public final int getSheetCount() {
		return m_nSheet2 - m_nSheet1 + 1;
	}

	public boolean isInSingleSheet() {
		return m_nSheet1 == m_nSheet2;
	}

	/**
	 * A block that spans two sheets is not a single cell, even if its rows and columns each hold
	 * one index.
	 */
	public final boolean isSingleCell() {
		return isInSingleSheet() && super.isSingleCell();
	}

	/**
	 * @return short
	 */
	public short getXtiIndex() {
		return m_xtiIndex;
	}

	/**
	 * Sets the xtiIndex.
	 * @param xtiIndex The xtiIndex to set
	 */
	public void setXtiIndex(int xtiIndex) {
		m_xtiIndex = (short) xtiIndex;
	}

	public final boolean equals(CVRange3D obj) {
		// Matching xti or a matching sheet span is enough, on top of equal cells. Two ranges both
		// at xti -1 are compared by their sheets.
		return ((this.getXtiIndex() != -1 && this.getXtiIndex() == obj.getXtiIndex()) ||
			(this.getFirstSheetIndex() == obj.getFirstSheetIndex() && this.getLastSheetIndex() == obj.getLastSheetIndex())) && super.equals(obj);
	}

	/**
	 * A 3D argument uses the stricter overload above. A plain range is compared on its cells
	 * alone, ignoring sheets and xti.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof CVRange3D) ? equals((CVRange3D) obj) : ((obj instanceof CVRange) ? super.equals(obj) : false);
	}

	/**
	 * Copies the sheets, flags and xti. classType is not passed on here, unlike in toErrorRange.
	 */
	public CVRange3D clone(){
		CVRange3D ret = new CVRange3D(m_nSheet1, !isRow1Rel(), getRow1(), !isCol1Rel(), getCol1(),
										m_nSheet2, !isRow2Rel(), getRow2(), !isCol2Rel(), getCol2());
		ret.setXtiIndex(m_xtiIndex);
		return ret;
	}

	public Object toErrorRange() {
		CVRange3D ret = new CVRange3DErr(m_nSheet1, !isRow1Rel(), getRow1(), !isCol1Rel(), getCol1(),
										m_nSheet2, !isRow2Rel(), getRow2(), !isCol2Rel(), getCol2());
		ret.setXtiIndex(m_xtiIndex);
		ret.setClassType(getClassType());
		return ret;
	}

	/**
	 * Init class type when it does not init
	 * 
	 * @param classType class type (array, value or reference)
	 * @see com.tf.spreadsheet.doc.formula.Classifiable
	 */
	protected void initClassType(byte classType) {
		// Keeps the given code only when PtgManager recognises it as a 3D area or 3D ref.
		// Otherwise it picks 58 for a single cell and 59 for anything larger.
		if (!PtgManager.isPtgArea3d(classType) && !PtgManager.isPtgRef3d(classType)) {
			if (isSingleCell()) {
				this.classType = 58;
			} else {
                this.classType = 59;
			}
		} else {
			this.classType = classType;
		}
	}

	public String toString() {
		return m_nSheet1 + " " + super.toString();
	}
}
