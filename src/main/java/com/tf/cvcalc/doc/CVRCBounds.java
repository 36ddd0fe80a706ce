/*
 * Holds two corners of a cell range, each a row and column with a short offset for each, set in
 * the constructor and exposed by getters.
 */
package com.tf.cvcalc.doc;

/**
 * Bounds of cell ranges, including offsets.
 */

public class CVRCBounds {
	// Constructors...
	//======================================================================
	public CVRCBounds(	int r1,
						int ro1,
						int c1,
						int co1,
						int r2,
						int ro2,
						int c2,
						int co2) {
		row1 = r1;
		// The cast narrows each offset to short, so values outside -32768..32767 wrap; for example
		// 40000 becomes -25536.
		rowOffset1 = (short)ro1;
		col1 = c1;
		colOffset1 = (short)co1;
		row2 = r2;
		rowOffset2 = (short)ro2;
		col2 = c2;
		colOffset2 = (short)co2;
	}
	// Public functions...
	//======================================================================
	public int getCol1() {
		return col1;
	}

	public int getCol2() {
		return col2;
	}

	public short getColOffset1() {
		return colOffset1;
	}

	public short getColOffset2() {
		return colOffset2;
	}

	public int getRow1() {
		return row1;
	}

	public int getRow2() {
		return row2;
	}

	public short getRowOffset1() {
		return rowOffset1;
	}

	public short getRowOffset2() {
		return rowOffset2;
	}

	public String toString() {
		// Bounds (0,0,2,5,3,0,4,0) print as "[CVRCBounds] r1:0 ro1:0 c1:2 co1:5 r2:3 ro2:0 c2:4
		// co2:0".
		StringBuffer sb = new StringBuffer("[CVRCBounds]");
		
		sb.append(" r1:");
		sb.append(row1);
		sb.append(" ro1:");
		sb.append(rowOffset1);
		sb.append(" c1:");
		sb.append(col1);
		sb.append(" co1:");
		sb.append(colOffset1);
		
		sb.append(" r2:");
		sb.append(row2);
		sb.append(" ro2:");
		sb.append(rowOffset2);
		sb.append(" c2:");
		sb.append(col2);
		sb.append(" co2:");
		sb.append(colOffset2);
		
		return sb.toString();
	}

	// Member variables
	int		row1;
	/**
	 * Like row1, these fields have package access, so code in this package can change them after
	 * construction.
	 */
	short 	rowOffset1;
	int		col1;
	short 	colOffset1;
	int		row2;
	short	rowOffset2;
	int 	col2;
	short 	colOffset2;
}
