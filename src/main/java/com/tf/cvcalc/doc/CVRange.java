package com.tf.cvcalc.doc;



import com.tf.spreadsheet.doc.BigSheetBounds;
import com.tf.spreadsheet.doc.RangeUnparser;
import com.tf.spreadsheet.doc.IMutableRange;
import com.tf.spreadsheet.doc.ISheetBounds;
import com.tf.cvcalc.base.util.CcObj;
import com.tf.spreadsheet.doc.formula.Classifiable;
import com.tf.cvcalc.doc.formula.PtgManager;

/**
 * A class which represents a certain range of a cell to be given in a formula.
 * It is useful to refer to a rectangle of cells with the four variables 
 * such as row1, col1 (meaning start cell) and row2, col2 (meaning end cell).
 * 
 *
 */
public class CVRange extends CcObj implements  CVDocConst, IMutableRange, Classifiable {
	/**
	 * 0 means no class type has been set yet; setClassType initializes it only then. Bits 0x60
	 * hold the kind: 0x20 reference, 0x40 value, 0x60 array.
	 */
	protected byte classType;

	/** A flag if row address in start point is absolute value */
	private boolean row1Abs = false;
	/** A flag if row address in end point is absolute value */
	private boolean row2Abs = false;
	/** A flag if col address in start point is absolute value */
	private boolean col1Abs = false;
	/** A flag if col address in end point is absolute value */
	private boolean col2Abs = false;

	/** row number in start point */
	private int row1;
	/** column number in start point */
	private short col1;
	/** row number in end point */
	private int row2;
	/** column number in end point */
	private short col2;

	/**
	 * Default constructor
	 *
	 */
	public CVRange() {
	}

    /**
	 * Constructor which receives 4 variables.
	 * 
	 * @param firstRow the row number in start point of this range 
	 * @param firstCol the column number in start point of this range
	 * @param lastRow  the row number in end point of this range
	 * @param lastCol  the column number in end point of this range
	 */
	public CVRange(int firstRow, int firstCol, int lastRow, int lastCol) {
		// No normalization here: a start after the end stays inverted. All four addresses stay
		// relative. Columns are cut to short, so values above 32767 wrap to negative.
		row1 = firstRow;
		col1 = (short) firstCol;
		row2 = lastRow;
		col2 = (short) lastCol;
	}

	/**
	 * Constructor for a range of a single cell.
	 * 
	 * @param row1Abs the flag which specifies if row address of this range is absolute value
	 * @param row     the row number of this range
	 * @param col1Abs the flag which specifies if col address of this range is absolute value
	 * @param col     the col number of this range
	 */
	public CVRange(boolean row1Abs, int row, boolean col1Abs, int col) {
		// A single cell is a range whose start and end share the same coordinates and absolute
		// flags.
		this(row1Abs, row, col1Abs, col, row1Abs, row, col1Abs, col);
	}

	/**
	 * Constructor which receives 8 variables.
	 * 
	 * @param row1Abs the flag which specifies if row address in start point of this range is absolute value
	 * @param row1    the row number in start point of this range
	 * @param col1Abs the flag which specifies if col address in start point of this range is absolute value
	 * @param col1    the column number in start point of this range
	 * @param row2Abs the flag which specifies if row address in end point of this range is absolute value
	 * @param row2    the row number in end point of this range
	 * @param col2Abs the flag which specifies if col address in end point of this range is absolute value
	 * @param col2    the column number in end point of this range
	 */
	public CVRange(boolean row1Abs, int row1, boolean col1Abs, int col1, boolean row2Abs, int row2, boolean col2Abs, int col2) {
		// Unlike the eight-argument set, this constructor does not normalize. Coordinates and
		// flags are stored exactly as given.
		this.row1 = row1;
		this.col1 = (short) col1;
		this.row2 = row2;
		this.col2 = (short) col2;
		this.row1Abs = row1Abs;
		this.row2Abs = row2Abs;
		this.col1Abs = col1Abs;
		this.col2Abs = col2Abs;
	}

	/**
	 * Normalizes this range.
	 * The normalization ensures that r1 <= r2 and c1 <= c2. 
	 * 
	 */
	private void normalize() {
		// Rows and columns are normalized on their own. Each swap moves only the numbers, never
		// the absolute flags.
		normalizeRows();
		normalizeCols();
	}

	/**
	 * The normalization ensures that c1 <= c2. 
	 * 
	 */
	private void normalizeCols() {
		if (getCol1() > getCol2()) {
			// Only the numbers are swapped. col1Abs and col2Abs stay with the start and end slots.
			switchCols();
		}
	}

	/**
	 * The normalization ensures that r1 <= r2. 
	 * 
	 */
	private void normalizeRows() {
		if (getRow1() > getRow2()) {
			switchRows();
		}
	}

	/**
	 * Swaps column numbers in start point and end point.
	 * 
	 */
	private void switchCols() {
		short i = col1;
		col1 = col2;
		col2 = i;
	}

	/**
	 * Swaps rows numbers in start point and end point.
	 * 
	 */
	private void switchRows() {
		int i = row1;
		row1 = row2;
		row2 = i;
	}

	/**
	 * Constructs a new range with the same content.
	 * 
	 * @return new CVRange object with the same content of this object.
	 */
	public Object clone() {
		// The copy takes the coordinates and absolute flags but not classType, so the clone starts
		// with class type 0.
		return new CVRange(!isRow1Rel(), getRow1(), !isCol1Rel(), getCol1(), !isRow2Rel(), getRow2(), !isCol2Rel(), getCol2());
	}

	/**
	 * Indicates whether the specified cell is within the bounds of this range. 
	 *
	 * @param row	the row number of a cell
	 * @param col	the column number of a cell	
	 * @return	true	if the specified row and col are within the bounds of this range 
     *      	(inclusive); false otherwise.
	 */
	public final boolean contains(int row, int col) {
		return containsRow(row) && containsCol(col);
	}

	/**
     * Indicates whether the specified range is within the bounds of this range.  
     *
     * @param row1	the row number in start point of a range
     * @param col1	the column number in start point of a range
     * @param row2	the row number in end point of a range
     * @param col2	the column number in end point of a range
     * @return	true 	if the specified range is within the bounds
     * 		   	(inclusive); false otherwise.
     */
	public final boolean contains(int row1, int col1, int row2, int col2) {
		// Testing both corners is enough only while this range is normalized, since containsRows
		// and containsCols compare against row1/row2 and col1/col2 as stored.
		return contains(row1, col1) && contains(row2, col2);
	}

	/**
	 * Indicates whether the specified range is within the bounds of this range.  
	 *
	 * @param range	the target range to compare.	
     * @return	true 	if the range is within the bounds (inclusive); false otherwise.
     */
	public final boolean contains(CVRange range) {
		// Only coordinates are compared; absolute flags and class type play no part.
		return contains(range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());
	}

	/**
	 * Indicates whether the specified column number is within the bounds of this range.
	 *
	 * @param col	the column number to compare.
	 * @return	true	if the column number is within the bounds (inclusive);	
	 * 		  	false otherwise.
	 */
	public final boolean containsCol(int col) {
		return containsCols(col, col);
	}

	/**
     * Indicates whether the given column numbers are within the bounds of this range.  
     * The numbers must be greater than or equals to {@link com.tf.cvcalc.doc.CVRange#getCol1()} and less than or equals to 
     * {@link com.tf.cvcalc.doc.CVRange#getCol2()}.
     *
     * @param firstCol	the column number in 1st range
     * @param lastCol	the column number in 2nd range
     * @return	true 	if the given column numbers is within the bounds (inclusive);	
     * 			false otherwise.
     */
	public final boolean containsCols(int firstCol, int lastCol) {
		// Bounds are inclusive. For columns 2..5, containsCols(2, 5) is true and containsCols(1,
		// 5) is false.
		return this.col1 <= firstCol && this.col2 >= lastCol;
	}

	/**
	 * Indicates whether the specified row number is within the bounds of this range.
	 *
	 * @param row	the row number to compare.
	 * @return	true	if the row number is within the bounds (inclusive);	
	 * 		  	false otherwise.
	 */
	public final boolean containsRow(int row) {
		return containsRows(row, row);
	}

	/**
     * Indicates whether the given row numbers are within the bounds of this range.  
     * The numbers must be greater than or equals to {@link com.tf.cvcalc.doc.CVRange#getRow1()} and less than or equals to 
     * {@link com.tf.cvcalc.doc.CVRange#getRow2()}.
     *
     * @param firstRow	the row number in 1st range
     * @param lastRow	the row number in 2nd range
     * @return	true 	if the given row numbers is within the bounds (inclusive);	
     * 			false otherwise.
     */
	public final boolean containsRows(int firstRow, int lastRow) {
		return this.row1 <= firstRow && this.row2 >= lastRow;
	}

	/**
	 * Indicates whether the two ranges contain the same columns.  
	 *
	 * @param col1	the column number in 1st range
	 * @param col2	the column number in 2nd range
	 * @return	true 	if the two ranges contain the same columns; 
	 * 			false otherwise.
	 */
	public final boolean equalCols(int col1, int col2) {
		// This is an exact match of both ends, not an overlap test.
		return this.col1 == col1 && this.col2 == col2;
	}

	/**
	 * Indicates whether the two ranges contain the same columns.  
	 *
	 * @param range		2nd range to compare. 
	 * @return	true 	if the two ranges contain the same columns; 
	 * 			false otherwise.
	 */
	public final boolean equalCols(CVRange range) {
		return equalCols(range.getCol1(), range.getCol2());
	}

	/**
	 * Indicates whether the two ranges contain the same rows.  
	 *
	 * @param row1	the row number in 1st range
	 * @param row2	the row number in 2nd range
	 * @return	true 	if the two ranges contain the same rows; 
	 * 			false otherwise.
	 */
	public final boolean equalRows(int row1, int row2) {
		return this.row1 == row1 && this.row2 == row2;
	}

	/**
	 * Indicates whether the two ranges contain the same rows.  
	 *
	 * @param range		2nd range to compare. 
	 * @return	true 	if the two ranges contain the same rows; 
	 * 			false otherwise.
	 */
	public final boolean equalRows(CVRange range) {
		return equalRows(range.getRow1(), range.getRow2());
	}

	/**
	 * Indicates whether this range and a certain range are equal to each other.
	 *
	 * @param comparer		2nd range to compare. 
	 * @return	true 	if the other range is equal to this; 
	 * 			false otherwise.
	 */
	public boolean equals(Object comparer) {
		boolean retval = false;
		if (comparer instanceof CVRange) {
			CVRange range = (CVRange) comparer;
			// Equality covers rows and columns only. Absolute flags and class type are ignored, so
			// $A$1 equals A1.
			retval = (this.equalRows(range) && this.equalCols(range));
		}

		return retval;
	}

	/**
	 * Extracts the part of Range which is above the last row of the Worksheet.
	 * 
	 * @param sheet the sheet with the range
	 * @return the range object of the part of this range which is above the last row of the sheet.
	 */
	public final CVRange extractRangeAboveLastRow(CVSheet sheet) {
		CVRange retval = null;

		// This returns the rows after the sheet's last row. Rows 5..20 with last row 10 give
		// 11..20. The result is null if the range fits within the last row, and a copy of the
		// whole range if it starts after the last row.
		if (getRow1() <= sheet.getLastRow()) {
			if (getRow2() <= sheet.getLastRow()) {
				retval = null;

			} else {
				// The split part is always fully absolute, whatever flags this range has.
				retval = new CVRange(true, sheet.getLastRow() + 1, true, getCol1(), true, getRow2(), true, getCol2());
			}
		} else {
			retval = (CVRange) this.clone();
		}

		return retval;
	}

	/**
	 * Extracts the part of Range which is beneath the first row of the Worksheet.
	 * 
	 * @param sheet the sheet with the range
	 * @return the range object of the part of this range which is beneath the first row of the sheet.
	 */

	public final CVRange extractRangeBeneathTopRow(CVSheet sheet) {
		CVRange retval = null;
		// This returns the rows before the sheet's first row, or null if the range starts at or
		// after it. Rows 2..8 with first row 5 give 2..4.
		if (getRow1() < sheet.getFirstRow()) {
			if (getRow2() < sheet.getFirstRow()) {
				// When the whole range lies above the first row, the copy keeps this range's own
				// absolute flags.
				retval = (CVRange) this.clone();
			} else {
				retval = new CVRange(true, getRow1(), true, getCol1(), true, sheet.getFirstRow() - 1, true, getCol2());
			}
		}

		return retval;
	}

	/**
	 * Extracts the part of Range which is between the top row and last row of the Worksheet.
	 * 
	 * @param sheet the sheet with the range
	 * @return the range object of the part of this range which is between the top row and last row of the sheet.
	 */
	public final CVRange extractRangeBetweenTopRowAndLastRow(CVSheet sheet) {
		CVRange retval = null;
		// This clips to the sheet's first..last rows, or returns null if there is no overlap. With
		// first 5 and last 10, rows 2..20 give 5..10, rows 6..8 give a copy, and rows 12..15 give
		// null.
		if (getRow1() < sheet.getFirstRow()) {
			if (getRow2() < sheet.getFirstRow()) {
				retval = null;
			} else {
				// Here row1 is already known to be above the first row, so only the end needs
				// clipping.
				if (sheet.getFirstRow() <= getRow2() && getRow2() <= sheet.getLastRow()) {
					retval = new CVRange(true, sheet.getFirstRow(), true, getCol1(), true, getRow2(), true, getCol2());
				} else {
					retval = new CVRange(true, sheet.getFirstRow(), true, getCol1(), true, sheet.getLastRow(), true, getCol2());
				}
			}
		} else if (sheet.getFirstRow() <= getRow1() && getRow1() <= sheet.getLastRow()) {
			if (getRow2() <= sheet.getLastRow()) {
				retval = (CVRange) this.clone();
			} else {
				retval = new CVRange(true, getRow1(), true, getCol1(), true, sheet.getLastRow(), true, getCol2());
			}
		} else 
		{
			retval = null;
		}

		return retval;
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.formula.Classifiable#getClassType()
	 */
	public byte getClassType() {
		return classType;
	}

	/**
	 * @return column number in start point.
	 */
	public final int getCol1() {
		return col1;
	}

	/**
	 * @return column number in end point.
	 */
	public final int getCol2() {
		return col2;
	}

	/**
	 * @return number of columns bounded by this range.
	 */
	public final int getColCount() {
		// This assumes a normalized range. Columns 3..5 give 3; an inverted range gives zero or a
		// negative count.
		return col2 - col1 + 1;
	}

	/**
	 * @return starting row number of the range
	 */
	public final int getRow1() {
		return row1;
	}

	/**
	 * @return ending row number of the range
	 */
	public final int getRow2() {
		return row2;
	}

	/**
	 * @return number of rows bounded by this range.
	 */
	public final int getRowCount() {
		// Rows 4..9 give 6. The same normalization assumption applies.
		return row2 - row1 + 1;
	}

	/**
	 * Initializes class type of this range.
	 * if the type is not specified by the given argument. 
	 * @param classType
	 */
	protected void initClassType(byte classType) {
		// A code PtgManager recognizes as an area or ref form is kept as given. Any other code is
		// replaced by 36 for a single cell or 37 otherwise.
		if (PtgManager.isPtgArea(classType) || PtgManager.isPtgRef(classType) || PtgManager.isPtgAreaN(classType) || PtgManager.isPtgRefN(classType)) {
			this.classType = classType;

		} else if (isSingleCell()) {
			this.classType = 36;

		} else {
			this.classType = 37;
		}
	}

	/**
	 * Intersects two ranges and stores the result in this range.
	 * 
	 * @param range1 the 1st range to intersect
	 * @param range2 the 2nd range to intersect
	 */
	public void intersect(CVRange range1, CVRange range2) {
		// The overlap is the larger start and the smaller end on each axis. Each field reads only
		// the same field of both inputs before writing it, so this range may also be passed as
		// range1 or range2.
		this.col1 = (short) ((range1.getCol1() > range2.getCol1()) ? range1.getCol1() : range2.getCol1());
		// The overlap is absolute on an edge only when both inputs are absolute there.
		this.col1Abs = !range1.isCol1Rel() && !range2.isCol1Rel();
		this.col2 = (short) ((range1.getCol2() < range2.getCol2()) ? range1.getCol2() : range2.getCol2());
		this.col2Abs = !range1.isCol2Rel() && !range2.isCol2Rel();
		// Disjoint inputs leave start greater than end. The result is not normalized, and
		// intersects(CVRange) relies on that.
		this.row1 = (range1.getRow1() > range2.getRow1()) ? range1.getRow1() : range2.getRow1();
		this.row1Abs = !range1.isRow1Rel() && !range2.isRow1Rel();
		this.row2 = (range1.getRow2() < range2.getRow2()) ? range1.getRow2() : range2.getRow2();
		this.row2Abs = !range1.isRow2Rel() && !range2.isRow2Rel();
	}

	/**
	 * Indicates whether the specified range region intersects this range.
	 * 
	 * @param row1 the row number in start point of the range
	 * @param col1 the column number in start point of the range
	 * @param row2 the row number in end point of the range
	 * @param col2 the column number in end point of the range
	 * @return true if specified range if totally or partly contained in this range;
	 *         false otherwise.
	 */
	public final boolean intersects(int row1, int col1, int row2, int col2) {
		// This is an inclusive overlap test, so sharing one edge row or column counts as
		// intersecting.
		return (this.getRow1() <= row2) && (this.getRow2() >= row1) && (this.getCol1() <= col2) && (this.getCol2() >= col1);
	}

	/**
	 * Indicates whether the specified range region intersects this range.
	 * 
	 * @param range the range to intersect with this range
	 * @return true if the range if totally or partly contained in this range;
	 *         false otherwise.
	 */
	public final boolean intersects(CVRange range) {
		// Starting values are irrelevant because intersect overwrites every coordinate.
		CVRange tmp = new CVRange(0, 0, 0, 0);
		tmp.intersect(this, range);
		// An empty overlap shows up as an inverted axis. Rows 1..3 and 5..8 give row1 5 and row2
		// 3, so the result is false.
		return (tmp.getRow1() <= tmp.getRow2()) && (tmp.getCol1() <= tmp.getCol2());
	}

	/**
	 * Indicates whether all four addresses of this range are absolute.
	 * 
	 * @return true if no address of this range is relative.
	 */
	public boolean isAboluteReference() {
		return !isRow1Rel() && !isCol1Rel() && !isRow2Rel() && !isCol2Rel();
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.formula.Classifiable#isArray()
	 */
	public boolean isArray() {
		// The array kind has both 0x60 bits set.
		return (classType & 0x60) == 96;
	}

	public final boolean isCol1Rel() {
		// Relative is stored as the inverse of the absolute flag; the default false means
		// relative.
		return !col1Abs;
	}

	public final boolean isCol2Rel() {
		return !col2Abs;
	}
	
	/**
	 * Indicates whether the range is entire column(s)
	 * @return <code>true</code> if and only if the starting row of the range is 0 and the ending row is maximum 
	 * @see com.tf.cvcalc.doc.CVRange#getRow1()
	 * @see com.tf.cvcalc.doc.CVRange#getRow2()
	 */
	public final boolean isEntireCol(ISheetBounds bounds) {
		// The end row must equal the bounds' maximum row exactly. Starting at row 0 alone is not
		// enough.
		return this.getRow1() == 0 && bounds.getMaxRow() == this.getRow2();
	}

	/**
	 * Indicates whether the range is entire row(s)
	 * @return <code>true</code> if and only if the starting column of the range is 0 and the ending column is maximum 
	 * @see com.tf.cvcalc.doc.CVRange#getCol1()
	 * @see com.tf.cvcalc.doc.CVRange#getCol2()
	 */
	public final boolean isEntireRow(ISheetBounds bounds) {
		return this.getCol1() == 0 && bounds.getMaxCol() == this.getCol2();
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.formula.Classifiable#isReference()
	 */
	public boolean isReference() {
		return (classType & 0x60) == 32;
	}

	public final boolean isRow1Rel() {
		return !row1Abs;
	}

	public final boolean isRow2Rel() {
		return !row2Abs;
	}

	/**
	 * Indicate whether the range is a single cell.
	 * 
	 * @return true if the range is a single cell.
	 */
	public boolean isSingleCell() {
		return isSingleRow() && isSingleCol();
	}

	/**
	 * Indicate whether the range has only one single column.
	 * 
	 * @return true if the range has only one single column.
	 */
	public final boolean isSingleCol() {
		return col1 == col2;
	}

	/**
	 * Indicate whether the range has only one single row.
	 * 
	 * @return true if the range has only one single row.
	 */
	public final boolean isSingleRow() {
		return row1 == row2;
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.formula.Classifiable#isValue()
	 */
	public boolean isValue() {
		return (classType & 0x60) == 64;
	}

	/**
	 * Indicates whether the range nearly covers entire column(s)
	 * @return <code>true</code> if and only if the range ends at the maximum row and starts at a row
	 *         other than 0 within the upper half of the sheet. 
	 * @see com.tf.cvcalc.doc.CVRange#getRow1()
	 * @see com.tf.cvcalc.doc.CVRange#getRow2()
	 */
	public final boolean isVirtualEntireCol(ISheetBounds bounds) {
		// With a maximum row of 99, a range ending at 99 qualifies when it starts at row 1 through
		// 50 (99/2 + 1). A start at 0 is excluded because that is isEntireCol.
		return this.getRow1() != 0
				&& bounds.getMaxRow() == this.getRow2()
				&& this.getRow1() <= (bounds.getMaxRow()/2 + 1);
	}

	/**
	 * Indicates whether the range is whole sheet
	 * @return <code>true</code> if and only if it's entire column and row
	 * @see com.tf.cvcalc.doc.CVRange#isEntireCol(ISheetBounds)
	 * @see com.tf.cvcalc.doc.CVRange#isEntireRow(ISheetBounds)
	 */
	public final boolean isWholeSheet(ISheetBounds bounds) {
		// Both tests are always evaluated with the non-short-circuit &. The result is the same as
		// with &&.
		return isEntireCol(bounds) & isEntireRow(bounds);
	}

	/**
	 * Sets all content of the range.
	 * 
	 * @param row the row number of the range
	 * @param col  the column number of the range
	 */
	public void set(int row, int col) {
		set(false, row, false, col, false, row, false, col);
	}

	/**
	 * Sets all content of the range.
	 * 
	 * @param row1 the row number in start point of the range
	 * @param col1  the column number in start point of the range
	 * @param row2 the row number in end point of the range
	 * @param col2  the column number in end point of the range
	 */
	public void set(int row1, int col1, int row2, int col2) {
		set(false, row1, false, col1, false, row2, false, col2);
	}

	/**
	 * Sets all content of the range.
	 * 
	 * @param range from which all data is copied
	 */
	public void set(IMutableRange range) {
		// This copies coordinates and flags but does not normalize and does not touch classType.
		row1 = range.getRow1();
		col1 = (short) range.getCol1();
		row2 = range.getRow2();
		col2 = (short) range.getCol2();
		row1Abs = !range.isRow1Rel();
		row2Abs = !range.isRow2Rel();
		col1Abs = !range.isCol1Rel();
		col2Abs = !range.isCol2Rel();
	}


	/**
	 * Sets all content of the range.
	 * 
	 * @param row1Abs the flag which specifies if row address in start point of this range is absolute value
	 * @param row the row number of the range
	 * @param col1Abs the flag which specifies if col address in start point of this range is absolute value
	 * @param col  the column number of the range
	 */
	public void set(boolean row1Abs, int row, boolean col1Abs, int col) {
		row1 = row;
		col1 = (short) col;
		// row2 and col2 are read back from the fields just written, so both corners hold the same,
		// already short-cut column.
		row2 = row1;
		col2 = col1;
		this.row1Abs = row1Abs;
		this.row2Abs = row1Abs;
		this.col1Abs = col1Abs;
		this.col2Abs = col1Abs;
	}

	/**
	 * Sets all content of the range.
	 * 
	 * @param row1Abs the flag which specifies if row address in start point of this range is absolute value
	 * @param row1    the row number in start point of the range
	 * @param col1Abs the flag which specifies if col address in start point of this range is absolute value
	 * @param col1    the column number in start point of the range
	 * @param row2Abs the flag which specifies if row address in end point of this range is absolute value
	 * @param row2    the row number in end point of the range
	 * @param col2Abs the flag which specifies if col address in end point of this range is absolute value
	 * @param col2    the column number in end point of the range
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
		// Normalization swaps only the numbers. The flags given for start and end stay in the
		// start and end slots even if the coordinates trade places.
		normalize();
	}

	/**
	 * Sets all flags which specify if address value is absolute or relative value.
	 * 
	 * @param value the flag value as absolute address 
	 */
	public final void setAbsoluteReference(boolean value) {
		setRow1Abs(value);
		setRow2Abs(value);
		setCol1Abs(value);
		setCol2Abs(value);
	}

	/**
	 * Sets class type of this range.
	 * 
	 * @param classType the class type to set.
	 */
	public void setClassType(byte classType) {
		// The first call fixes the base type through initClassType. Later calls change only the
		// 0x60 kind bits.
		if (this.classType == 0) {
			initClassType(classType);
		}
		// The argument is compared as a value, not masked. A byte of 96 or more gives array,
		// 64..95 gives value, and anything lower, including negatives, gives reference.
		if (classType - 96 >= 0) {
			toArray();

		} else if (classType - 64 >= 0) {
			toValue();

		} else {
			toReference();
		}
	}

	/**
	 * Sets column number in start point of this range.
	 * 
	 * @param col column number to set in the start point
	 */
	public void setCol1(int col) {
		this.col1 = (short) col;
		// Setting a start past the end swaps them. Columns 2..5 after setCol1(8) become 5..8, so
		// the new value lands in col2.
		normalizeCols();
	}

	/**
	 * Sets the flag which specifies if address of this range is absolute in column.
	 * 
	 * @param value the flag to set
	 */
	public void setCol1Abs(boolean value) {
		col1Abs = value;
	}

	/**
	 * Sets column number in start point of this range not to normalize.
	 * 
	 * @param col column number to set in the start point
	 */
	public void setCol1WithoutNormalize(int col) {
		// No normalization here, so callers that set both ends this way must leave col1 <= col2
		// themselves for contains and the counts.
		this.col1 = (short) col;
	}
	/**
	 * Sets column number in end point of this range.
	 * 
	 * @param col column number to set in the end point.
	 */
	public void setCol2(int col) {
		this.col2 = (short) col;
		normalizeCols();
	}

	/**
	 * Sets the flag which specifies if address of this range is absolute in column.
	 * 
	 * @param value the flag to set
	 */
	public void setCol2Abs(boolean value) {
		col2Abs = value;
	}

	/**
	 * Sets column number in end point of this range not to normalize.
	 * 
	 * @param col column number to set in the end point.
	 */
	public void setCol2WithoutNormalize(int col) {
		this.col2 = (short) col;
	}

	/**
	 * Sets start and end point column number of this range 
	 * 
	 * @param col column number to set as start and end point
	 */
	public void setCols(int col) {
		// Unlike the other setters, this one also resets both column addresses to relative.
		col1 = (short) col;
		col2 = (short) col;
		col1Abs = false;
		col2Abs = false;
	}

	/**
	 *  Sets start and end point column number of this range 
	 * 
	 * @param firstCol column number to set in the start point
	 * @param lastCol  column number to set in the end point
	 */
	public void setCols(int firstCol, int lastCol) {
		setCols(false, firstCol, false, lastCol);
	}

	/**
	 *  Sets start and end point column number of this range 
	 * 
	 * @param col1Abs the flag which specifies if the start column is absolute
	 * @param col1 column number to set in the start point
	 * @param col2Abs the flag which specifies if the end column is absolute
	 * @param col2 column number to set in the end point
	 */
	public void setCols(boolean col1Abs, int col1, boolean col2Abs, int col2) {
		this.col1 = (short) col1;
		this.col2 = (short) col2;
		this.col1Abs = col1Abs;
		this.col2Abs = col2Abs;
		normalizeCols();
	}

	/**
	 * Sets row number in start point of this range.
	 * 
	 * @param row number to set in the start point.
	 */
	public final void setRow1(int row) {
		this.row1 = row;
		// A start past the end is swapped, so the given row may end up as row2.
		normalizeRows();
	}

	/**
	 * Sets the flag which specifies if row of this range is absolute.
	 * 
	 * @param value the flag to set
	 */
	public final void setRow1Abs(boolean value) {
		row1Abs = value;
	}

	/**
	 * Sets row number in start point of this range not to normalize.
	 * 
	 * @param row number to set in the start point.
	 */
	public void setRow1WithoutNormalize(int row) {
		// This may leave row1 > row2. Counts, contains and the extract methods all assume the rows
		// are in order.
		this.row1 = row;
	}

	/**
	 * Sets row number in end point of this range.
	 * 
	 * @param row number to set in the end point.
	 */
	public final void setRow2(int row) {
		this.row2 = row;
		normalizeRows();
	}

	/**
	 * Sets the flag which specifies if row of this range is absolute.
	 * 
	 * @param value the flag to set
	 */
	public final void setRow2Abs(boolean value) {
		row2Abs = value;
	}

	/**
	 * Sets row number in end point of this range not to normalize.
	 * 
	 * @param row number to set in the end point.
	 */
	public void setRow2WithoutNormalize(int row) {
		this.row2 = row;
	}

	/**
	 * Sets start and end point row number of this range 
	 * 
	 * @param row number to set as start and end point
	 */
	public void setRows(int row) {
		// Both row addresses are reset to relative as well.
		row1 = row;
		row2 = row;
		row1Abs = false;
		row2Abs = false;
	}

	/**
	 * Sets start and end point row number of this range 
	 * 
	 * @param firstRow number to set in the start point
	 * @param lastRow number to set in the end point
	 */
	public void setRows(int firstRow, int lastRow) {
		setRows(false, firstRow, false, lastRow);
	}

	/**
	 * Sets start and end point row number of this range 
	 * 
	 * @param row1Abs the flag which specifies if the start row is absolute
	 * @param row1 number to set as start point
	 * @param row2Abs the flag which specifies if the end row is absolute
	 * @param row2 number to set as end point
	 */
	public void setRows(boolean row1Abs, int row1, boolean row2Abs, int row2) {
		this.row1 = row1;
		this.row2 = row2;
		this.row1Abs = row1Abs;
		this.row2Abs = row2Abs;
		normalizeRows();
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.formula.Classifiable#toArray()
	 */
	public void toArray() {
		// Only the 0x60 bits are cleared and set; all other bits of classType are kept.
		classType = (byte) ((classType & ~0x60) | 0x60);
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.formula.Classifiable#toReference()
	 */
	public void toReference() {
		classType = (byte) ((classType & ~0x60) | 0x20);
	}

	public String toString() {
		// The text always uses BigSheetBounds, whatever sheet bounds the range is actually used
		// with.
		return "[Range]" + RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, this, false, 0, 0);
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.formula.Classifiable#toValue()
	 */
	public void toValue() {
		classType = (byte) ((classType & ~0x60) | 0x40);
	}

	/**
	 * Unions this range with a certain range.
	 * 
	 * @param range the range to union with this range
	 */
	public void union(CVRange range) {
		// Each step takes the min or max with the current value, so a normalized range never swaps
		// here. Absolute flags and classType are left as they were.
		this.setRow1(Math.min(this.getRow1(), range.getRow1()));
		this.setCol1(Math.min(this.getCol1(), range.getCol1()));
		this.setRow2(Math.max(this.getRow2(), range.getRow2()));
		this.setCol2(Math.max(this.getCol2(), range.getCol2()));
	}
}
