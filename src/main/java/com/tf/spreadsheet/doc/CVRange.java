package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.Classifiable;
import com.tf.cvcalc.doc.formula.PtgManager;
import com.tf.cvcalc.base.util.CcObj;

/**
 * Rectangle of cells from row1,col1 to row2,col2, with an absolute flag per corner. Columns are
 * stored as short, so column values outside the short range wrap on the cast. Setters that
 * normalize keep row1 <= row2 and col1 <= col2. Constructors and the WithoutNormalize setters do
 * not.
 */
public class CVRange extends CcObj implements IMutableRange, Classifiable {
	private boolean row1Abs = false;
	private boolean row2Abs = false;
	private boolean col1Abs = false;
	private boolean col2Abs = false;
	private int row1;
	private short col1;
	private int row2;
	private short col2;

	protected byte classType;


	public CVRange() {
	}

	/**
	 * Stores the corners as given without normalizing, and leaves every corner relative.
	 */
	public CVRange(int row1, int col1, int row2, int col2) {
		super();
		this.row1 = row1;
		this.col1 = (short) col1;
		this.row2 = row2;
		this.col2 = (short) col2;
	}

	public CVRange(boolean row1Abs, int row1, boolean col1Abs, int col1, boolean row2Abs, int row2, boolean col2Abs, int col2) {
		super();
		this.row1 = row1;
		this.col1 = (short) col1;
		this.row2 = row2;
		this.col2 = (short) col2;
		this.row1Abs = row1Abs;
		this.row2Abs = row2Abs;
		this.col1Abs = col1Abs;
		this.col2Abs = col2Abs;
	}

	public CVRange(boolean rowAbs, int row, boolean colAbs, int col) {
		this(rowAbs, row, colAbs, col, rowAbs, row, colAbs, col);
	}

	/**
	 * get row1 from address
	 * @return int
	 */
	public final int getRow1() {
		return row1;
	}

	/**
	 * Set left-top row index
	 * @param rowIndex int 
	 */
	public final void setRow1(int rowIndex) {
		row1 = rowIndex;
		// If the new row1 passes row2, the two values swap. Rows 2..5 with setRow1(8) become rows
		// 5..8. The absolute flags stay where they are.
		normalizeRows();
	}
	
	/**
	 * Can leave row1 > row2. getRowCount then returns zero or less, and the contains checks fail.
	 */
	public void setRow1WithoutNormalize(int rowIndex) {
		row1 = rowIndex;
	}

	/**
	 * get col1 from address
	 * @return int
	 */
	public final int getCol1() {
		return col1;
	}

	/**
	 * Set left-top column index
	 * @param colIndex int
	 */
	public void setCol1(int colIndex) {
		col1 = (short) colIndex;
		normalizeCols();
	}
	
	public void setCol1WithoutNormalize(int colIndex) {
		col1 = (short) colIndex;
	}

	/**
	 * Get right-bottom row index
	 * @return int
	 */
	public final int getRow2() {
		return row2;
	}

	public final void setRow2(int rowIndex){
		row2 = rowIndex;
		normalizeRows();
	}
	
	public void setRow2WithoutNormalize(int rowIndex) {
		row2 = rowIndex;
	}

	/**
	 * Get right-bottom column index
	 * @return int
	 */
	public final int getCol2() {
		return col2;
	}

	/**
	 * Set right-bottom column index
	 * @param colIndex colIndex int
	 */
	public void setCol2(int colIndex) {
		col2 = (short) colIndex;
		normalizeCols();
	}
	
	public void setCol2WithoutNormalize(int colIndex) {
		col2 = (short) colIndex;
	}

	/**
	 * @param abs boolean true:$row1, false:row1
	 */
	public final void setRow1Abs(boolean abs) {
		row1Abs = abs;
	}

  /**
	 * @param abs boolean true:$row2, false:row2
	 */
	public final void setRow2Abs(boolean abs) {
		row2Abs = abs;
	}

	/**
	 * @param abs boolean true:$col1, false:col1
	 */
	public void setCol1Abs(boolean abs) {
		col1Abs = abs;
	}

  /**
	 * @param abs boolean true:$col2, false:col2
	 */
	public void setCol2Abs(boolean abs) {
		col2Abs = abs;
	}

	/**
	 * @param row1Abs boolean
	 * @param row1 int
	 * @param col1Abs boolean
	 * @param col1 int
	 */
	public void set(boolean row1Abs, int row1, boolean col1Abs, int col1) {
		// Collapses to a single cell. Both corners are equal, so no normalizing is needed.
		this.row1 = row1;
		this.col1 = (short) col1;
		this.row2 = this.row1;
		this.col2 = this.col1;
		this.row1Abs = row1Abs;
		this.row2Abs = row1Abs;
		this.col1Abs = col1Abs;
		this.col2Abs = col1Abs;
	}
	/**
	 * Clears all four absolute flags.
	 */
	public void set(int row1, int col1, int row2, int col2) {
		set(false, row1, false, col1, false, row2, false, col2);
	}

	public void set(int row, int col) {
		set(false, row, false, col, false, row, false, col);
	}

	/**
	 * set row1Abs, row1, col1Abs, col1, row2Abs, row2, col2Abs, col2 
	 * Switch row1 and row2 if row1 &gt; row2
	 * Switch col1 and col2 if col1 &gt; col2
	 */
	public void set(boolean row1Abs, int row1, boolean col1Abs, int col1, boolean row2Abs, int row2, boolean col2Abs, int col2) {
		this.row1 = row1;
		this.col1 = (short) col1;
		this.row2 = row2;
		this.col2 = (short) col2;
		this.row1Abs = row1Abs;
		this.row2Abs = row2Abs;
		this.col1Abs = col1Abs;
		this.col2Abs = col2Abs;
		// Only the values are swapped, never the flags. Rows 5 ($) and 2 become row1 = 2, still
		// flagged absolute.
		normalize();
	}

	/**
	 * copy clone range
	 * @param clone IMutableRange
	 */
	public void set(IMutableRange clone) {
		// Copies as given, without normalizing. The class type is not copied.
		row1 = clone.getRow1();
		col1 = (short) clone.getCol1();
		row2 = clone.getRow2();
		col2 = (short) clone.getCol2();
		row1Abs = !clone.isRow1Rel();
		row2Abs = !clone.isRow2Rel();
		col1Abs = !clone.isCol1Rel();
		col2Abs = !clone.isCol2Rel();
	}
	
	/**
	 * set rows 
	 */
	public void setRows(boolean row1Abs, int row1, boolean row2Abs, int row2){
		this.row1 = row1;
		this.row2 = row2;
		this.row1Abs = row1Abs;
		this.row2Abs = row2Abs;
		normalizeRows();
	}

	/**
	 * set cols
	 */ 
	public void setCols(int col1, int col2){
		setCols(false, col1, false, col2);
	}

	/**
	 * set cols
	 */ 
	public void setCols(boolean col1Abs, int col1, boolean col2Abs, int col2){
		this.col1 = (short) col1;
		this.col2 = (short) col2;
		this.col1Abs = col1Abs;
		this.col2Abs = col2Abs;
		normalizeCols();
	}


	public final boolean isRow1Rel() {
		return !row1Abs;
	}

	public final boolean isCol1Rel() {
		return !col1Abs;
	}

	public final boolean isRow2Rel() {
		return !row2Abs;
	}

	public final boolean isCol2Rel() {
		return !col2Abs;
	}

	public final int getRowCount() {
		// Inclusive count: rows 3..7 give 5.
		return row2-row1+1;
	}
	
	public final int getColCount() {
		return col2-col1+1;
	}
	
	public final boolean containsRow(int rowIdx) {
		return containsRows(rowIdx, rowIdx);
	}

	public final boolean containsRows(int row1, int row2) {
		// Compares bounds only, so it is correct only while this range is normalized.
		return this.row1<=row1 && this.row2>=row2;
	}

	public final boolean containsCol(int col) {
		return containsCols(col, col);
	}

	public final boolean containsCols(int col1, int col2) {
		return this.col1<=col1 && this.col2>=col2;
	}

	public final boolean equalRows(int row1, int row2) {
		return this.row1==row1 && this.row2==row2;
	}

	public final boolean equalCols(int col1, int col2) {
		return this.col1==col1 && this.col2==col2;
	}

	public final boolean equalRows(CVRange ref) {
		return equalRows(ref.getRow1(), ref.getRow2());
	}

	public final boolean equalCols(CVRange ref) {
		return equalCols(ref.getCol1(), ref.getCol2());
	}

	public final boolean contains(int rowIdx, int colIdx) {
		return containsRow(rowIdx) && containsCol(colIdx);
	}

	public final boolean intersects(CVRange ref) {
		// A disjoint pair leaves crossed bounds. Rows 0..2 and 5..9 give row1 = 5 and row2 = 2, so
		// the check below fails.
		CVRange intersected = new CVRange(0, 0, 0, 0);
		intersected.intersect(this, ref);
		return intersected.getRow1()<=intersected.getRow2() && intersected.getCol1()<=intersected.getCol2();
	}

	public final boolean isEntireCol(ISheetBounds sinfo) {
		return getRow1()==0 && getRow2()==sinfo.getMaxRow();
	}

	public final boolean isEntireRow(ISheetBounds sinfo) {
		return getCol1()==0 && getCol2()==sinfo.getMaxCol();
	}

	public final boolean isSingleRow() {
		return row1 == row2;
	}

	public final boolean isSingleCol() {
		return col1 == col2;
	}

	public boolean isSingleCell() {
		return isSingleRow() && isSingleCol();
	}

	private void switchRows() {
		int t = row1;
		row1 = row2;
		row2 = t;
	}

	private void switchCols() {
		short t = col1;
		col1 = col2;
		col2 = t;
	}

	/**
	 * switch row1 and row2 if row1 &gt; row2
	 * switch col1 and col2 if col1 &gt; col2
	 */
	private void normalize() {
		normalizeRows();
		normalizeCols();
	}

	private void normalizeRows() {
		if (getRow1() > getRow2()) {
			switchRows();
		}
	}

	private void normalizeCols() {
		if (getCol1() > getCol2()) {
			switchCols();
		}
	}

	/**
	 * set this range to the common range of first and second
	 * @param first CVRange
	 * @param second CVRange
	 */
	public void intersect(CVRange first, CVRange second) {
		// Takes the larger start and the smaller end on each axis. The result is not normalized,
		// so an empty overlap stays visible as start > end. A corner is absolute only when it is
		// absolute in both inputs.
		col1 = (short) (first.getCol1() <= second.getCol1() ? second.getCol1() : first.getCol1());
		col1Abs = !first.isCol1Rel() && !second.isCol1Rel();
		col2 = (short) (first.getCol2() >= second.getCol2() ? second.getCol2() : first.getCol2());
		col2Abs = !first.isCol2Rel() && !second.isCol2Rel();
		row1 = first.getRow1() <= second.getRow1() ? second.getRow1() : first.getRow1();
		row1Abs = !first.isRow1Rel() && !second.isRow1Rel();
		row2 = first.getRow2() >= second.getRow2() ? second.getRow2() : first.getRow2();
		row2Abs = !first.isRow2Rel() && !second.isRow2Rel();
	}


	/**
	 * Clone object
	 * @return CVRange
	 */
	public CVRange clone() {
		return new CVRange(!isRow1Rel(), getRow1(), !isCol1Rel(), getCol1(),
						   !isRow2Rel(), getRow2(), !isCol2Rel(), getCol2());
	}

	/**
	 * equal when rows and columns are equal
	 * @return boolean
	 */
	public boolean equals(Object obj) {
		// Compares coordinates only. Absolute flags and class type are ignored.
		boolean equals = false;
		if (obj instanceof CVRange) {
			CVRange ref = (CVRange) obj;
			equals = equalRows(ref) && equalCols(ref);
		}
		return equals;
	}

	/**
	 * union
	 * @param ref CVRange
	 */
	public void union(CVRange ref) {
		// The min/max of two normalized ranges never crosses, so the normalizing setters do not
		// swap here.
		setRow1(Math.min(getRow1(), ref.getRow1()));
		setCol1(Math.min(getCol1(), ref.getCol1()));
		setRow2(Math.max(getRow2(), ref.getRow2()));
		setCol2(Math.max(getCol2(), ref.getCol2()));
	}

	/**
	 * @return java.lang.String
	 */
	public String toString() {
		return "[Range]"+
					 RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, this, false, 0, 0);
	}

	/** 
	 * Just set class type
	 * 
	 * @param classType class type (array, value or reference)
	 * @see com.tf.spreadsheet.doc.formula.Classifiable
	 */	
	public void setClassType(byte classType) {
		// On the first call (class type still 0), the subclass initClassType picks the base code.
		// Every call then rewrites only bits 0x60.
		if (this.classType == 0) {
			initClassType(classType);
		}
		// The whole byte is compared. 0x60 and above selects array, 0x40..0x5F selects value,
		// anything lower selects reference. Bytes 0x80 and above are negative in Java, so they
		// select reference.
		if (classType-96>=0) {
			toArray();
		} else if(classType-64>=0){
			toValue();
		} else {
			toReference();
		}
	}

	/**
	 * Init class type when it does not init
	 * 
	 * @param classType class type (array, value or reference)
	 * @see com.tf.spreadsheet.doc.formula.Classifiable
	 */
	protected void initClassType(byte classType) {
		// A code that PtgManager does not accept as an area or ref code is replaced by a default
		// chosen from the current shape. Coordinates must therefore be set before the first
		// setClassType.
		if (!PtgManager.isPtgArea(classType) && !PtgManager.isPtgRef(classType) 
	  	&& !PtgManager.isPtgAreaN(classType) && !PtgManager.isPtgRefN(classType)) {
			if (isSingleCell()) {
				this.classType = 36;
			} else {
                this.classType = 37;
			}
		} else {
			this.classType = classType;
		}
	}

	public void toArray() {
		// Keeps the low bits and replaces only bits 0x60. For example, 0x25 becomes 0x65.
		this.classType = (byte) ((this.classType & ~0x60) | 0x60);
	}

	public void toValue() {
		this.classType = (byte) ((this.classType & ~0x60) | 0x40);
	}

	public void toReference() {
		this.classType = (byte) ((this.classType & ~0x60) | 0x20);
	}

	public boolean isReference() {
		// Tests bits 0x60 only. An unset class type of 0 matches none of the three.
		return (this.classType & 0x60) == 32;
	}

	public boolean isValue() {
		return (this.classType & 0x60) == 64;
	}

	public boolean isArray() {
		return (this.classType & 0x60) == 96;
	}

	public byte getClassType() {
		return classType;
	}
	
	/**
	 * True only when all four corners are absolute.
	 */
	public boolean isAboluteReference() {
		return !isRow1Rel() && !isCol1Rel() && !isRow2Rel() && !isCol2Rel();
	}

	public final void setAbsoluteReference(boolean isAbsolute) {
		setRow1Abs(isAbsolute);
		setRow2Abs(isAbsolute);
		setCol1Abs(isAbsolute);
		setCol2Abs(isAbsolute);
	}
}
