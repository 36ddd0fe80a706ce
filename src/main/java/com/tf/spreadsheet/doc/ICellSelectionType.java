package com.tf.spreadsheet.doc;

/**
 * The SELECT_* constants provides flags for the selection
 * specially selection on the contents like empty cells, cells
 * that contain numbers, text, formula, etc.
 * 
 */
public interface ICellSelectionType {
	
	/**
	 * Select anything except empty cells.
	 */
    public static final byte SELECT_NOT_EMPTY = (byte) 0x7e;    // 126;
	/**
	 * Select anything except empty and formula cells.
	 */
    public static final byte SELECT_NOT_CLEAN = (byte) 0x7c;    // 124;
    /**
	 * Select everything in the range.
	 */
    public static final byte SELECT_ALL = (byte) 127; // 1111111
	/**
	 * Select only empty cells.
	 */
    public static final byte SELECT_EMPTY = 0x0001;
	/**
	 * Select blank cells only. A blank cell is no empty, 
	 * it is a cell that contain a borders, diagonal borders.
	 */
    public static final byte SELECT_BLANK = 0x0002;
	/**
	 * Select any cells, except empty cells and cell containing formula.
	 */
    public static final byte SELECT_CLEAN = 0x0003;
	/**
	 * Select only the cells that contain numeric data types.
	 */
    public static final byte SELECT_NUMERIC = 0x0004;
	/**
	 * Select only the cells that contain text data types.
	 */
    public static final byte SELECT_TEXT = 0x0008;
    /**
	 * Select only the cells that contain logical data types.
	 */
    public static final byte SELECT_LOGICAL = 0x0010;
	/**
	 * Select only cells that contain error data types.
	 */
    public static final byte SELECT_ERROR = 0x0020;
	/**
	 * Select only the cells that contain formula in any of the types.
	 */
    public static final byte SELECT_FORMULA = 0x0040;
	/**
	 * This is not a valid selection value.
	 */
    public static final byte SELECT_NOT_ALL = 0;
}
