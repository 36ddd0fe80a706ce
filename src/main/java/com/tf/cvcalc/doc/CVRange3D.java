package com.tf.cvcalc.doc;


import com.tf.spreadsheet.doc.CVRange3DErr;
import com.tf.spreadsheet.doc.formula.IErrorValues;
import com.tf.cvcalc.doc.formula.PtgManager;

/**
 * A class to represent a 3-dimensional range of a sheet in a workbook.
 * The range has the existing row and column variables, and the additional 2 variables which 
 * is for the sheets.
 * 
 *
 */
public class CVRange3D extends CVRange implements IErrorValues, IRange3D {
	/**
	 * This stays -1 unless set by the (xtiIndex, sheetRange) constructor or by setXtiIndex.
	 */
	protected short m_xtiIndex = -1;
	protected int m_nSheet1;
	protected int m_nSheet2;

	public CVRange3D() {
		super(0, 0, 0, 0);
		m_nSheet1 = m_nSheet2 = 0;
	}

    /**
     * Creates and returns a copy of this object, which is so-called shallow copy.
     * 
     * @return the copy of this object.
     */
    public Object clone() {
        // The copy keeps sheets, cells, flags and the external sheet index but not classType,
        // which starts at 0.
        CVRange3D ret = new CVRange3D(m_nSheet1, !isRow1Rel(), getRow1(), !isCol1Rel(), getCol1(), m_nSheet2, !isRow2Rel(), getRow2(), !isCol2Rel(), getCol2());
        ret.setXtiIndex(m_xtiIndex);
        return ret;
    }

	/**
	 * Creates an object with the given the state of range of sheets.
	 * 
	 * @param nSheet1 the sheet index of this range.
	 * @param row1 the row number in start point of this range.
	 * @param col1 the column number in start point of this range.
	 * @param row2 the row number in end point of this range.
	 * @param col2 the column number in end point of this range.
	 */
	public CVRange3D(int nSheet1, int row1, int col1, int row2, int col2) {
		super(row1, col1, row2, col2);
		this.m_nSheet1 = nSheet1;
		this.m_nSheet2 = nSheet1;
	}
	
	/**
	 * Creates an object with the given sheet index and the state of range.
	 * 
	 * @param nSheet	the sheet index of this range.
	 * @param row1Abs 	if row index in start point of the range is absolute reference.
	 * @param row1		the row number in start point of the range.
	 * @param col1Abs   if column index in start point of the range is absolute reference.
	 * @param col1		the column index in start point of the range.
	 */
	public CVRange3D(int nSheet, boolean row1Abs, int row1, boolean col1Abs, int col1) {
		super(row1Abs, row1, col1Abs, col1, row1Abs, row1, col1Abs, col1);
		// One sheet is stored as the same first and last index.
		this.m_nSheet2 = this.m_nSheet1 = nSheet;
	}

	/**
	 * Creates an object with the given three dimension range.
	 * 
	 * @param nSheet1	the first sheet index of the range.
	 * @param row1Abs 		if row index in start point of the range is absolute reference.
	 * @param row1		the row number in start point of the range.
	 * @param col1Abs   if column index in start point of the range is absolute reference.
	 * @param col1		the column index in start point of the range.
	 * @param nSheet2	the last sheet index of the range.
	 * @param row2Abs   if row index in end point of the range is absolute reference.
	 * @param row2		the row number in end point of the range.
	 * @param col2Abs   if column index in end point of the range is absolute reference.
	 * @param col2		the column index in end point of the range.
	 */
	public CVRange3D(int nSheet1,
					boolean row1Abs, int row1, boolean col1Abs, int col1, 
					
					int nSheet2,
					boolean row2Abs, int row2, boolean col2Abs, int col2) {
		super(row1Abs, row1, col1Abs, col1, row2Abs, row2, col2Abs, col2);
		this.m_nSheet1 = nSheet1;
		this.m_nSheet2 = nSheet2;
	}
	
	/**
	 * The constructor with external sheet referencing index and range.
	 * 
	 * @param xtiIndex the External sheet referencing index.
	 * @param sheetRange the range on its own sheet.
	 */
    public CVRange3D(short xtiIndex, CVRange sheetRange) {
        // Only the xti index is taken here. Both sheet indexes keep their default of 0, and
        // classType is not copied from sheetRange.
        super(
                !sheetRange.isRow1Rel(), sheetRange.getRow1(), 
                !sheetRange.isCol1Rel(), sheetRange.getCol1(), 
                
                !sheetRange.isRow2Rel(), sheetRange.getRow2(), 
                !sheetRange.isCol2Rel(), sheetRange.getCol2());
        m_xtiIndex = xtiIndex;
    }
    
    /**
     * Indicates whether the given 3D range has the same external sheet index,
     * sheet indexes and cell range as this range.
     */
    public final boolean equals(CVRange3D comp){
		// Two ranges are equal only if the external sheet index and both sheet indexes match and
		// the rows and columns match. Absolute flags are still ignored.
		return this.getXtiIndex() == comp.getXtiIndex() && this.getFirstSheetIndex() == comp.getFirstSheetIndex() && this.getLastSheetIndex() == comp.getLastSheetIndex()
            && super.equals(comp);
    }
    
    public boolean equals(Object obj) {
        if (obj instanceof CVRange3D) {
            return equals((CVRange3D) obj);
        } else if (obj instanceof CVRange) {
            // When compared with a plain CVRange, only rows and columns count, so a 3D range can
            // equal a 2D range with the same cells.
            return super.equals(obj);
        } 
        return false;
    }
    
	public final int getFirstSheetIndex() {
		return m_nSheet1;
	}

	public final int getLastSheetIndex() {
		return m_nSheet2;
	}

	public final int getSheetCount() {
		// Sheets 2..4 give 3. Sheet indexes are never normalized, so reversed indexes give zero or
		// a negative count.
		return m_nSheet2 - m_nSheet1 + 1;
	}

    /* (non-Javadoc)
     * @see com.tf.cvcalc.doc.IRange3D#getXtiIndex()
     */
	public short getXtiIndex() {
		return m_xtiIndex;
	}
	
    /**
     * Initializes class type of this 3D range.
     * if the type is not specified by the given argument. 
     * @param classType
     */
    protected void initClassType(byte classType) {
		// Only a code PtgManager recognizes as a 3D area or ref is kept. Any other code is
		// replaced by 58 for a single cell or 59 otherwise.
		if (PtgManager.isPtgArea3d(classType) || PtgManager.isPtgRef3d(classType)) {
			this.classType = classType;

		} else if (isSingleCell()) {
			this.classType = 58;

		} else {
			this.classType = 59;
		}
	}
    
    /**
     * Indicates if this range is in the single sheet. 
     * 
     * @return true if it is in the single sheet.
     */
    public boolean isInSingleSheet() {
    	return this.m_nSheet1 == this.m_nSheet2;
    }
    
    public final boolean isSingleCell(){
    	// A single cell must also lie on one sheet. This also affects which default initClassType
    	// picks.
    	return this.isInSingleSheet() && super.isSingleCell();
    }
    
	public final void setFirstSheetIndex(int sheetIndex) {
		this.m_nSheet1 = sheetIndex;
	}

	public final void setLastSheetIndex(int sheetIndex) {
		this.m_nSheet2 = sheetIndex;
	}

	public final void setSheetIndex(int nSheetIndex1, int nSheetIndex2) {
		this.m_nSheet1 = nSheetIndex1;
		this.m_nSheet2 = nSheetIndex2;
	}
    
	public final void setSheetIndexies(int nSheet){
		this.m_nSheet1 = nSheet;
		this.m_nSheet2 = nSheet;
	}
	
	public void setXtiIndex(int xtiIndex) {
		// The value is cut to short, so values outside the short range wrap.
		m_xtiIndex = (short) xtiIndex;
	}

	/**
	 * Creates an error range with the same sheets, cells, external sheet index and class type.
	 */
	public Object toErrorRange() {
		// The new object's class type is still 0, so setClassType first runs its initialization
		// and then applies the kind bits taken from this range.
		CVRange3D ret = new CVRange3DErr(m_nSheet1, !isRow1Rel(), getRow1(), !isCol1Rel(), getCol1(), m_nSheet2, !isRow2Rel(), getRow2(), !isCol2Rel(), getCol2());
        ret.setXtiIndex(m_xtiIndex);
        ret.setClassType(getClassType());
        return ret;
	}

}
