package com.tf.spreadsheet.doc;

/**
 * 
 * This Interface stores and retrieves information of the range.  
 *
 */
public interface IRange {
	
	/**
	 * Returns the First Row Info.
	 * @return The First Row Info.
	 */
	public int getRow1();
	
	/**
	 * Returns the First Col Info.
	 * @return The First Col Info.
	 */
	public int getCol1();
	
	/**
	 * Returns the Last Row Info.
	 * @return The Last Row Info.
	 */
	public int getRow2();
	
	/**
	 * Returns the Last Col Info.
	 * @return The Last Col Info.
	 */
	public int getCol2();

}
