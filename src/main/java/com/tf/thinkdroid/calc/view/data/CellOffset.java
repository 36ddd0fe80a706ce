package com.tf.thinkdroid.calc.view.data;

/**
 * <p>
 * The offset x, y of Column Header and Row Header.
 * </p> 
 */
public final class CellOffset {

	/**
	 * Row Offset
	 *
	 */
	public static final class Row {
		/** The index number of the row */
	    public int index;
		/** The offset y of the row */
	    public int offsetY;
	    
		@Override
		public String toString() {
			// Formats as index_offset, so row 3 at y 40 gives "3_40".
			return String.valueOf(index) + "_" + offsetY;
		}
	}

	/**
	 * Column Offset
	 *
	 */
	public static final class Col {
		/** The index number of the column */
	    public int index;
		/** The offset x of the column */
	    public int offsetX;

		@Override
		public String toString() {
			return String.valueOf(index) + "_" + offsetX;
		}
	}
}
