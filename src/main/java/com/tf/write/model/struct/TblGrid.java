/*
 * Wraps a non-empty array of column widths. The constructor rejects null or empty input with
 * IllegalArgumentException and keeps the caller's array rather than a copy, so later edits to that
 * array show here.
 */
package com.tf.write.model.struct;

import java.util.Arrays;

/**
 * Table grid Consist of an array of one or more integers which represent
 * the column widths of the table.
 *
 */

public class TblGrid {

	private int[] grids = null;

	public TblGrid(int[] tblGrid) {
		if (tblGrid == null || tblGrid.length < 1) {
			throw new IllegalArgumentException();
		}
		grids = tblGrid;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (this.getClass() == other.getClass()) {
			TblGrid that = (TblGrid) other;
			if (Arrays.equals(grids, that.grids))
				return true;
		}
		return false;
	}

	public int getGrid(int index) {
		if (index >= grids.length || index < 0) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return grids[index];
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[TblGrid : ");
		// Widths are joined with " ,", so {100, 200} prints as "[TblGrid : 100 ,200]".
		for (int i = 0; i < grids.length; ++i) {
			if (i != 0)
				buffer.append(" ,");
			buffer.append(String.valueOf(grids[i]));
		}
		buffer.append("]");
		return buffer.toString();
	}
}
